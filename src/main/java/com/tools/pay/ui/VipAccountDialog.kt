package com.tools.pay.ui

import ai.dordevik.anurasdk.output.dialogs.VipDialogClickListener
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tools.pay.PaySdk
import com.tools.pay.R

/**
 * The pay SDK's account dialog: the user's ID and membership, as the member page shows them; its
 * primary button opens the subscription records, its secondary one closes it.
 */
class VipAccountDialog(activity: Activity) : Dialog(activity) {
    init {
        val user = PaySdk.userFlow.value
        val state = when {
            user == null -> context.getString(R.string.pay_sdk_not_vip)
            !user.isVip -> "ID：" + user.bizId.ifEmpty { user.id } + "\n" + context.getString(R.string.pay_sdk_not_vip)
            user.isForeverVip -> "ID：" + user.bizId.ifEmpty { user.id } + "\n" + context.getString(R.string.pay_sdk_whole_life_vip)
            else -> "ID：" + user.bizId.ifEmpty { user.id } + "\n" + context.getString(R.string.pay_sdk_expire_date) + "  " + user.expireTime
        }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 24)
            addView(TextView(activity).apply { text = state })
            addView(Button(activity).apply {
                setText(R.string.pay_sdk_sub_list)
                setOnClickListener(VipDialogClickListener(this@VipAccountDialog, 0))
            })
            addView(Button(activity).apply {
                setText(R.string.str_close)
                setOnClickListener(VipDialogClickListener(this@VipAccountDialog, 1))
            })
        })
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(dialog: VipAccountDialog, v: View) {
            dialog.dismiss()
            PaySdk.openSubscribeRecordPage(dialog.context)
        }

        @JvmStatic
        fun onSecondaryClick(dialog: VipAccountDialog, v: View) = dialog.dismiss()
    }
}
