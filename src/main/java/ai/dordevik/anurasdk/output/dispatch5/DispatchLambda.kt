package ai.dordevik.anurasdk.output.dispatch5

import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder
import android.widget.Toast
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity

// Runs one of several single-argument callbacks on target, selected by kind.
class DispatchLambda(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    /**
     * The casts fix each kind's contract: a target or argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(param0: Any?): Any? {
        when (kind) {
            // Kinds 0-4 were kotlin-stdlib's own lambdas (TypeReference, Sequences.minus,
            // MatcherMatchResult.groups), 6 and 7 kotlinx-coroutines' handler callbacks, 11 and above
            // kotlinx-serialization's descriptor lambdas: the libraries hold them. Kinds 8 (the history
            // page's spacer) and 9 (the sku timer tag kept in an array) are lambdas Kotlin makes from
            // PulseHistoryFragment and the subscribe SDK's own code.
            5 -> {
                val success = param0 as Boolean
                // Only true posts the status, shows the toast and closes the activity. False
                // leaves the screen as it is.
                if (success) {
                    // postValue hands the update to the main thread, so this line may run on
                    // another thread.
                    StatusLiveDataHolder.statusLiveData.postValue(true)
                    Toast.makeText(target as CameraFoodRecordActivity, (target as CameraFoodRecordActivity).getString(R.string.aijkjcy_diet_add_food_success), Toast.LENGTH_SHORT)
                        .show()
                    (target as CameraFoodRecordActivity).finish()
                }
                return Unit
            }
            10 -> {
                (target as ReviewRewardActivity).setSpacerHeight(param0 as Int)
                return Unit
            }
        }
        return Unit
    }
}
