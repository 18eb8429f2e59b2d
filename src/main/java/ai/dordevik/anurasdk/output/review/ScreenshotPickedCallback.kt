package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import kotlinx.coroutines.launch

/** The photo picker's answer on the review reward page (moved here from the click.ListenerAdapter hub, selector 26). */
class ScreenshotPickedCallback(private val activity: ReviewRewardActivity) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        // With a null Uri, nothing is claimed, saved or uploaded.
        val uri = result ?: return
        // The flag is set before anything else runs, so a repeated result neither shows
        // the reward again nor starts a second upload.
        if (!activity.rewardClaimed) {
            activity.rewardClaimed = true
            val event = RewardEvent.UPLOAD_SUCCESS
            activity.showRewardState(event)
            // Only the enum ordinal is stored, so reordering RewardEvent changes how
            // saved values are read back.
            PrefsHelper.saveReviewRewardState(event.ordinal)
            val contentResolver = activity.contentResolver
            // This is launched in the process lifecycle scope, so the upload is not
            // cancelled when this activity is destroyed.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                UploadScreenshotCoroutine(activity, contentResolver, uri).run()
            }
        }
    }
}
