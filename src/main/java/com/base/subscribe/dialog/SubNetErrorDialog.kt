/*
 * Network-error dialog with cancel and retry buttons that neither the back key nor an outside
 * touch can close, so the user must press a button. Each button's click goes to
 * NetErrorDialogClickHandler, which receives this dialog and that button's index.
 */
package com.base.subscribe.dialog

import ai.dordevik.anurasdk.output.subscribe2.NetErrorDialogClickHandler
import ai.dordevik.anurasdk.output.subscribe2.ViewClickBinder

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.base.subscribe.R

class SubNetErrorDialog(context: Context, val retryCallback: () -> Unit) : Dialog(context, R.style.AppDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Together with the outside-touch flag above, this leaves the two buttons bound below as
        // the user's only way out.
        setCancelable(false)
        setContentView(R.layout.net_error_dialog_layout)

        // handler index 0: cancel button, 1: retry button
        val tv_cancel = findViewById<AppCompatTextView>(R.id.net_error_tv_cancel)
        ViewClickBinder.bindClick(tv_cancel, NetErrorDialogClickHandler(this, 0))

        val tv_retry = findViewById<AppCompatTextView>(R.id.net_error_tv_retry)
        ViewClickBinder.bindClick(tv_retry, NetErrorDialogClickHandler(this, 1))
    }
}
