package com.base.subscribe.base

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The dialog a product page shows after a payment succeeds; closing it runs dismissListener. */
abstract class SubBasePaySuccessDialog : DialogFragment() {
    var dismissListener: (() -> Unit)? = null
    private var consumeProduct = false
    private var renewal = false
    private var foreverVip = false

    /** The user's VIP state as the pay SDK reads it. */
    val isVipFlow: Flow<Boolean> = PaySdk.userFlow.map { it?.isVip == true }

    fun setConsumeProduct(consume: Boolean) { consumeProduct = consume }
    fun setRenewal(renew: Boolean) { renewal = renew }
    fun setForeverVip(forever: Boolean) { foreverVip = forever }

    /** The window style the dialog shows in, when set before it is shown. */
    var themeStyle = 0

    fun isShowing(): Boolean = dialog?.isShowing == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (themeStyle != 0) setStyle(STYLE_NO_TITLE, themeStyle)
    }

    /** Shows the dialog once; [onClose] runs when it is closed. */
    fun showDialog(manager: FragmentManager, onClose: () -> Unit) {
        dismissListener = onClose
        safelyShowDialog(manager, javaClass.simpleName)
    }

    fun safelyShowDialog(manager: FragmentManager, tag: String) {
        if (manager.findFragmentByTag(tag) == null && !manager.isStateSaved && !manager.isDestroyed) {
            show(manager, tag)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
