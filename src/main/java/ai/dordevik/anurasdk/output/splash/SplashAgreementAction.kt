/*
 * Acts as a no-argument callback for SplashActivity whose branch is fixed by the variant given at
 * construction. The accepting branches store consent, call AppBootstrap.initSdks, log an analytics
 * event and then open the main page, while the rest finish the activity.
 */
package ai.dordevik.anurasdk.output.splash

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import androidx.core.content.edit
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.feature.splash.ui.activity.SplashActivity

// Variants 0 and 2 accept the privacy policy and continue; the others close the splash screen.
class SplashAgreementAction(
    private val activity: SplashActivity,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                val tag = SplashActivity.defaultFlag
                val prefs = PrefsHelper.sp
                // Consent is written before initSdks runs, and edit {} applies the change in
                // memory at once and saves it to disk asynchronously.
                prefs.edit { putBoolean("agree_privacy_policy", true) }
                val app = PulseApplication.instance
                AppBootstrap.initSdks()
                AnalyticsEvents.logEvent("event_agree_agreement", null)
                activity.goToMainPage()
            }
            1 -> {
                val tag = SplashActivity.defaultFlag
                activity.finish()
            }
            2 -> {
                val tag = SplashActivity.defaultFlag
                val prefs = PrefsHelper.sp
                prefs.edit { putBoolean("agree_privacy_policy", true) }
                val app = PulseApplication.instance
                AppBootstrap.initSdks()
                AnalyticsEvents.logEvent("event_agree_agreement", null)
                activity.goToMainPage()
            }
            else -> {
                // Any variant other than 0, 1 or 2 lands here and acts like variant 1.
                val tag = SplashActivity.defaultFlag
                activity.finish()
            }
        }
    }
}
