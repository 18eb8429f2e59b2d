package com.velsaren.monitor.feature.splash.ui.activity

import ai.dordevik.anurasdk.output.V4.c
import ai.dordevik.anurasdk.output.payment2.k
import ai.dordevik.anurasdk.output.base.a
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.velsaren.monitor.MainActivity
import com.tools.pay.PaySdk

class SplashActivity: a() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed only on Android 12 and later, and before super.onCreate
        // as the splash screen library requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
        val isAgreed = ai.dordevik.anurasdk.output.O4.a.a()
            .getBoolean("agree_privacy_policy", false)
        if (isAgreed) {
            goToMainPage()
        } else {
            // After recreation the fragment manager restores the dialog under this tag, so it is
            // reused rather than shown a second time.
            val existing = supportFragmentManager
                .findFragmentByTag("UserAgreementDialog") as? c
            if (existing != null) {
                // A restored fragment is a new instance without i and j, so both are set again.
                existing.i = ai.dordevik.anurasdk.output.U4.a(this, 0)
                existing.j = ai.dordevik.anurasdk.output.U4.a(this, 1)
            } else {
                val dialog = c()
                dialog.i = ai.dordevik.anurasdk.output.U4.a(this, 2)
                dialog.j = ai.dordevik.anurasdk.output.U4.a(this, 3)
                dialog.show(supportFragmentManager, "UserAgreementDialog")
            }
        }
    }

    fun goToMainPage() {
        val userFlowDef = k.a
        // Non-VIP users open MainActivity with KEY_GO_TO_SUB_PAGE set to true.
        if (PaySdk.isVip()) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("KEY_GO_TO_SUB_PAGE", false)
            })
        } else {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("KEY_GO_TO_SUB_PAGE", true)
            })
        }
        // Finishing removes the splash from the back stack.
        finish()
    }
}
