package ai.dordevik.anurasdk.output.dispatch5

import ai.dordevik.anurasdk.output.descriptors.ActionRecord
import ai.dordevik.anurasdk.output.descriptors.CoroutineHolder
import ai.dordevik.anurasdk.output.items.ChildItemHolder
import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder
import ai.dordevik.anurasdk.output.support.Handle
import ai.dordevik.anurasdk.output.support.HandleCallbacks
import android.widget.Toast
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.feature.pulse.back.history.ui.fragment.PulseHistoryFragment
import com.base.subscribe.bean.ProductEntity
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.sequences.`SequencesKt___SequencesKt$minus$2`
import kotlin.sequences.`SequencesKt___SequencesKt$minus$3`
import kotlin.sequences.`SequencesKt___SequencesKt$minus$4`
import kotlin.text.`MatcherMatchResult$groups$1`

// Runs one of several single-argument callbacks on target, selected by kind.
class DispatchLambda(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    /**
     * The casts fix each kind's contract: a target or argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(param0: Any?): Any? {
        when (kind) {
            0 -> return TypeReference.a(target as TypeReference, param0 as KTypeProjection)
            1 -> return `SequencesKt___SequencesKt$minus$2`.a(target as Array<Any?>, param0)
            2 -> return `SequencesKt___SequencesKt$minus$3`.a(target as Collection<Any?>, param0)
            3 -> return `SequencesKt___SequencesKt$minus$4`.a(target as List<Any?>, param0)
            4 -> return `MatcherMatchResult$groups$1`.c(target as `MatcherMatchResult$groups$1`, param0 as Int)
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
            6 -> return HandleCallbacks.onSingle(target as Handle, param0 as Throwable?)
            7 -> return HandleCallbacks.onAll(target as Array<Handle>, param0 as Throwable?)
            8 -> {
                val offset = param0 as Int
                val fragment = target as PulseHistoryFragment
                // The binding must still be set; once it is cleared, the !! throws.
                val layoutParams = fragment._binding!!.spacer.layoutParams
                layoutParams.height = offset
                // Assigning layoutParams back, rather than only editing height, makes the view
                // request a new layout.
                fragment._binding!!.spacer.layoutParams = layoutParams
                return Unit
            }
            9 -> return ProductEntity.storeTimerTag(param0 as String, target as Array<String>)
            10 -> {
                (target as ReviewRewardActivity).setSpacerHeight(param0 as Int)
                return Unit
            }
            11 -> return ChildItemHolder.onRecord(target as ChildItemHolder, param0 as ActionRecord)
            else -> return CoroutineHolder.onIndex(target as CoroutineHolder, param0 as Int)
        }
    }
}
