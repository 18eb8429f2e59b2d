package com.base.subscribe.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.base.subscribe.R

/** The renewal agreement dialog of a product page: its confirm button agrees and runs onConfirm, its close button only closes. */
abstract class SubBaseProtocolDialog : DialogFragment() {
    var onConfirm: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.sub_confirm)?.setOnClickListener {
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
        view.findViewById<View>(R.id.sub_cancel)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    /** Shows the dialog unless one with [tag] is already there or the state is saved. */
    fun safelyShowDialog(manager: FragmentManager, tag: String) {
        if (manager.findFragmentByTag(tag) == null && !manager.isStateSaved && !manager.isDestroyed) {
            show(manager, tag)
        }
    }
}
