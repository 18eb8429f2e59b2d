package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.goodrating.ApiException
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers

/**
 * Runs the submit block on the IO dispatcher, marks the reward as claimed, runs the follow-up
 * work and reports the outcome. The activity's submitting flag is cleared in every case.
 */
suspend fun SubmitRewardLambda(activity: ReviewRewardActivity) {
    try {
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            PostReactiveReviewLambda()
        }
        activity.showRewardState(RewardEvent.CLAIMED)

        // Stored as the enum ordinal, so reordering RewardEvent changes the persisted value.
        PrefsHelper.saveReviewRewardState(RewardEvent.CLAIMED.ordinal)
        PrefsHelper.flush()

        try {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                PrefetchConfigLambda()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The reward is already claimed and stored; a failed follow-up fetch does not change that.
        }

        AnalyticsEvents.logEvent(
            "event_member_issue_success",
            null,
        )
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of falling into the generic Exception
        // handler below.
        throw e
    } catch (e: ApiException) {
        AnalyticsEvents.logEvent(
            "event_member_issue_fail",
            mapOf("code" to e.errorCode.toString(), "msg" to (e.errorMessage ?: "")),
        )

        // Only 9310 and 9401 get specific messages; other API codes get the generic failure.
        val msg = when (e.errorCode) {
            9310 -> activity.getString(R.string.aijkjcy_review_reward_already_participated)
            9401 -> activity.getString(R.string.aijkjcy_review_reward_grant_failed)
            else -> activity.getString(R.string.aijkjcy_review_reward_submit_failed)
        }
        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        // Non-API failures log code -1, apart from server error codes.
        AnalyticsEvents.logEvent(
            "event_member_issue_fail",
            mapOf("code" to "-1", "msg" to (e.message ?: "unknown")),
        )
        android.widget.Toast.makeText(
            activity,
            R.string.aijkjcy_review_reward_submit_failed,
            android.widget.Toast.LENGTH_SHORT,
        ).show()
    } finally {
        // Runs after success, failure or cancellation, so another submit is possible.
        activity.isSubmitting = false
    }
}
