/*
 * Hosts the subscription page built from the aijkjcy_activity_subscribe layout. On a fresh start
 * it clears the retain-dialog flags, both in RetainDialogState and in the retain_dialog_state
 * preferences, and resets the chosen product and channel in PayChannelSettings; a recreated
 * activity skips that reset. fromGuide and paySuccess survive recreation through
 * onSaveInstanceState, and finish sends InstanceHolder.INSTANCE on the config store's event
 * channel unless paySuccess is true.
 */
package com.velsaren.monitor.feature.user.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.RetainDialogState
import ai.dordevik.anurasdk.output.dvpay.PayChannelSettings
import ai.dordevik.anurasdk.output.dvpay.PayLauncher
import ai.dordevik.anurasdk.output.holder.InstanceHolder
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velsaren.monitor.R

class UserPurchaseActivity : EdgeToEdgeActivity() {

    // 支付模块
    var paySuccess: Boolean = false
    /**
     * Read from the saved state first and otherwise from the launching intent's from_guide extra.
     */
    var fromGuide: Boolean = false

    override fun finish() {
        if (!paySuccess) {
            // trySend never suspends, so finish is not held up; a value the channel cannot take at
            // once is not delivered, since the result is ignored.
            AppBootstrap.configStore.eventChannel.trySend(InstanceHolder.INSTANCE)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 进入付费页时清理脏状态
        if (savedInstanceState == null) {
            RetainDialogState.cancelPayRetainShown = false
            RetainDialogState.skipNextCancelPayPrompt = false
            // runCatching keeps any failure while writing the preferences from aborting onCreate.
            runCatching {
                // A missing app context becomes null here, so the preferences step is skipped
                // rather than thrown.
                val preferences = try {
                    val context = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                    context.getSharedPreferences("retain_dialog_state", Context.MODE_PRIVATE)
                } catch (e: Exception) {
                    null
                }
                preferences?.let {
                    val editor = it.edit()
                    editor.putBoolean("cancel_pay_retain_shown", false)
                    editor.putBoolean("skip_next_cancel_pay_prompt", false)
                    editor.apply()
                }
            }
            PayChannelSettings.selectedProduct = null
            PayChannelSettings.savedChannel = null
        }
        // After recreation the saved value wins even if the intent extra differs; on a first start
        // the bundle is null, so the extra, default false, is used.
        fromGuide = savedInstanceState?.getBoolean("from_guide", false)
            ?: intent.getBooleanExtra("from_guide", false)
        // On a first start this is false, so leaving without a payment sends the event in finish.
        paySuccess =
            savedInstanceState?.getBoolean("pay_success", false) ?: false
        setContentView(R.layout.aijkjcy_activity_subscribe)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("from_guide", fromGuide)
        outState.putBoolean("pay_success", paySuccess)
    }

    companion object {
        /** The subscription page's entry under the name VipClickListener gives it: DeviceSupport's. */
        @JvmStatic
        fun openPurchasePage(context: Context) = DeviceSupport.openPurchasePage(context)
    }
}
