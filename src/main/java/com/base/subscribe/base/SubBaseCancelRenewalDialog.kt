package com.base.subscribe.base

import android.app.Dialog
import android.content.Context
import android.view.View
import com.base.subscribe.R

/** Asks before cancelling auto-renewal; its confirm button runs the cancel set by setOnClickCancelRenewal. */
abstract class SubBaseCancelRenewalDialog(context: Context) : Dialog(context) {
    private var onClickCancelRenewal: (() -> Unit)? = null

    fun setOnClickCancelRenewal(action: () -> Unit) {
        onClickCancelRenewal = action
    }

    override fun onStart() {
        super.onStart()
        findViewById<View>(R.id.confirm_cancel_renewal)?.setOnClickListener { onClickCancelRenewal?.invoke() }
    }
}
