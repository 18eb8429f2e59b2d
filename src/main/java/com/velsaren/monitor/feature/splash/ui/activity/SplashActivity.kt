/*
 * Decides on launch whether to show the user agreement or go straight to the main screen, based on
 * the agree_privacy_policy flag in PrefsHelper's shared preferences. While the flag is unset, a
 * UserAgreementDialog tagged "UserAgreementDialog" is shown, or the one the fragment manager
 * restored is reused, and SplashAgreementAction objects serve as its agree and disagree actions.
 * goToMainPage starts MainActivity and finishes this screen.
 */
package com.velsaren.monitor.feature.splash.ui.activity

import ai.dordevik.anurasdk.output.agreement.UserAgreementDialog
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.splash.SplashAgreementAction
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.velsaren.monitor.MainActivity
import com.tools.pay.PaySdk

class SplashActivity: EdgeToEdgeActivity() {
    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called only on API 31 and up, and before super.onCreate as the
        // AndroidX splash screen requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
        // The default is false, so a missing key leads to the agreement dialog.
        val isAgreed = ai.dordevik.anurasdk.output.prefs2.PrefsHelper.getSharedPrefs()
            .getBoolean("agree_privacy_policy", false)
        if (isAgreed) {
            goToMainPage()
        } else {
            // Looking the dialog up by tag first keeps a recreated activity from adding a second
            // dialog over the restored one.
            val existing = supportFragmentManager
                .findFragmentByTag("UserAgreementDialog") as? UserAgreementDialog
            if (existing != null) {
                // A restored fragment is a new instance without its two actions, so both are set again.
                existing.onAgreeClick = SplashAgreementAction(this, 0)
                existing.onDisagreeClick = SplashAgreementAction(this, 1)
            } else {
                val dialog = UserAgreementDialog()
                dialog.onAgreeClick = SplashAgreementAction(this, 2)
                dialog.onDisagreeClick = SplashAgreementAction(this, 3)
                dialog.show(supportFragmentManager, "UserAgreementDialog")
            }
        }
    }

    /**
     * KEY_GO_TO_SUB_PAGE is the inverse of PaySdk.isVip(): a VIP user gets false and any other
     * user gets true; finish then drops the splash from the back stack.
     */
    fun goToMainPage() {
        val userFlowDef = PaySdk.userFlow
        if (PaySdk.isVip()) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("KEY_GO_TO_SUB_PAGE", false)
            })
        } else {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("KEY_GO_TO_SUB_PAGE", true)
            })
        }
        finish()
    }
}
