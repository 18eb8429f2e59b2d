/*
 * Handles clicks on the review reward screen and picks the behaviour from the action code it was
 * built with. Codes 0 to 3 close the screen, open an app store page, start the screenshot upload
 * or reset the photo. Any other code claims the reward on a lifecycle coroutine. Flags on the
 * activity gate the upload and claim paths so that repeated taps do nothing.
 */
package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.LoginLauncher
import ai.dordevik.anurasdk.output.device2.DeviceInfo2
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReviewRewardClickListener(
    @JvmField val activity: ReviewRewardActivity,
    @JvmField val action: Int

) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            CLOSE -> {
                activity.finish()
            }

            GO_POSITIVE_REVIEWS -> {
                AnalyticsEvents.logEvent("event_go_positive_reviews_button_click", null)
                // The flag is written before the store opens, so it is set even if the launch
                // below fails.
                val prefs = PrefsHelper.getSharedPrefs()

                val editor = prefs.edit()
                editor.putBoolean("review_reward_gone_to_rate", true)
                editor.apply()
                val packageName = activity.packageName

                val intent: Intent?
                // The first operand is the build flavor.
                if ("common" == "huawei" && DeviceInfo2.huaweiMarketAvailable.value as Boolean) {
                    intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
                    intent.setPackage("com.huawei.appmarket")

                    intent.putExtra("APP_PACKAGENAME", packageName)

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else if ("common" == "common" && DeviceInfo2.xiaomiMarketAvailable.value as Boolean) {
                    intent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName"))

                    intent.setPackage("com.xiaomi.market")

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    intent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName"))

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If no app can take the intent, the exception is swallowed, and the upload state
                // is shown either way.
                try {
                    activity.startActivity(intent)
                } catch (ignore: Exception) {
                }
                activity.showUploadActiveState()
            }

            UPLOAD_SCREENSHOT -> {
                // Taps are ignored until the upload area is ready and while rewardClaimed is set;
                // UploadScreenshotCoroutine clears that flag when it finishes.
                if (!activity.uploadAreaReady || activity.rewardClaimed) {
                    return
                }

                AnalyticsEvents.logEvent("event_upload_screenshot_button_click", null)
                if (!UserSession.isLoggedIn()) {
                    with(LoginLauncher) {
                        // The lambda given to launchLogin opens the gallery, so in this case the
                        // picker is not launched directly.
                        activity.launchLogin(activity, "review_reward") { activity.openGallery() }
                    }
                    return
                }
                val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                activity.photoPickerLauncher.launch(request)
            }

            CHANGE_PHOTO -> {
                activity.showRewardState(RewardEvent.DEFAULT)
                activity.showUploadActiveState()
            }

            else -> if (!activity.reviewSubmitted) {
                // Set before the coroutine starts, so a second tap while the grant runs does
                // nothing; it is never reset here.
                activity.reviewSubmitted = true
                AnalyticsEvents.logEvent("event_member_claim_now_button_click", null)
                // lifecycleScope cancels this work if the activity is destroyed first. A null
                // result reaches onVipGrantCompleted as the string "null".
                activity.lifecycleScope.launch {
                    val userId = withContext(Dispatchers.IO) {
                        IoWorkCoroutine().run()
                    }
                    activity.onVipGrantCompleted(userId.toString())
                }
            }
        }
    }

    /**
     * The else branch in onClick catches every action value other than these four.
     */
    private companion object {
        const val CLOSE = 0
        const val GO_POSITIVE_REVIEWS = 1
        const val UPLOAD_SCREENSHOT = 2
        const val CHANGE_PHOTO = 3
    }
}
