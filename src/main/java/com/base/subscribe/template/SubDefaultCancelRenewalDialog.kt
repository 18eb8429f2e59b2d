/*
 * Shows the default cancel-auto-renewal dialog: it inflates its layout, ignores back presses and
 * outside taps, and closes when the cancel view is tapped.
 */
package com.base.subscribe.template

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseCancelRenewalDialog

class SubDefaultCancelRenewalDialog(context: Context) : SubBaseCancelRenewalDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_auto_renewal_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // initView must run after setContentView, because findViewById on the dialog needs the
        // layout already set.
        initView()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }
}
