/*
 * Encodes the picked image on the IO dispatcher and hands the data URL to
 * ReviewRewardActivity.uploadScreenshot, showing a toast on the UI thread if a step fails.
 */
package ai.dordevik.anurasdk.output.review

import android.content.ContentResolver
import android.net.Uri
import android.widget.Toast
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadScreenshotCoroutine(
    private val activity: ReviewRewardActivity,
    private val resolver: ContentResolver?,
    private val uri: Uri
) {
    suspend fun run() {
        try {
            val dataUrl = withContext(Dispatchers.IO) {
                EncodeImageCoroutine(activity, resolver, uri).encode()
            }
            ReviewRewardActivity.uploadScreenshot(activity, dataUrl)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.runOnUiThread {
                Toast.makeText(activity, R.string.aijkjcy_review_reward_submit_failed, Toast.LENGTH_SHORT).show()
            }
        } finally {
            // Runs on every exit, so the upload gate in the click listener reopens after success,
            // failure or cancellation.
            activity.rewardClaimed = false
        }
    }
}
