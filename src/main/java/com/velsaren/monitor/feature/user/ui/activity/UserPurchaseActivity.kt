package com.velsaren.monitor.feature.user.ui.activity

import ai.dordevik.anurasdk.output.F8.I4
import ai.dordevik.anurasdk.output.F8.j6
import ai.dordevik.anurasdk.output.payment2.h
import ai.dordevik.anurasdk.output.base.a
import android.content.Context
import android.os.Bundle
import com.velsaren.monitor.R

class UserPurchaseActivity : a() {

    // 支付模块
    private var paySuccess: Boolean = false
    private var fromGuide: Boolean = false

    /**
     * Every close without paySuccess sends one event on h.c; trySend does not suspend and its
     * result is ignored.
     */
    override fun finish() {
        if (!paySuccess) {
            h.c.trySend(ai.dordevik.anurasdk.output.h5.a)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 进入付费页时清理脏状态
        if (savedInstanceState == null) {
            // Runs only on a fresh entry, so a recreated page keeps the state of the running
            // session.
            I4.a = false
            I4.b = false
            // Any failure here, including j6.a being unset before init, leaves the stored flags as
            // they are instead of crashing the page.
            runCatching {
                val preferences = try {
                    val context = j6.a ?: throw IllegalStateException("call init first")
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
            ai.dordevik.anurasdk.output.q4.a.c = null
            ai.dordevik.anurasdk.output.q4.a.d = null
        }
        // After recreation the saved value wins over the intent extra.
        fromGuide = savedInstanceState?.getBoolean("from_guide", false)
            ?: intent.getBooleanExtra("from_guide", false)
        // Defaults to false on a fresh entry.
        paySuccess =
            savedInstanceState?.getBoolean("pay_success", false) ?: false
        setContentView(R.layout.aijkjcy_activity_subscribe)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("from_guide", fromGuide)
        outState.putBoolean("pay_success", paySuccess)
    }
}
