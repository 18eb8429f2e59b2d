/*
 * Lets one object serve either as an activity-result callback or as a track-info factory for
 * DefaultTrackSelector, holding four untyped values and an integer kind. Each path casts the
 * stored values to the types its delegate needs, so a value of the wrong type passed at
 * construction shows up only as a ClassCastException when the callback fires.
 */
package ai.dordevik.anurasdk.output.callbacks4

import android.graphics.Point
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.tools.pay.common.ResultLauncherCreator
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * 合并的回调：按 kind 分发 ActivityResult，或创建轨道信息
 */
class LauncherCallback(
    val target: Any?,
    val channelName: Serializable?,
    val indexes: Serializable?,
    val point: Any?,
    val kind: Int
) : ActivityResultCallback<Any>, DefaultTrackSelector.TrackInfo.Factory<Nothing> {
    /**
     * Passes the stored parameters, string, int array and point, plus the group index, track group
     * and int array it is given, to DefaultTrackSelector.d, and casts the returned list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(i: Int, trackGroup: TrackGroup, iArr: IntArray): List<Nothing> {
        return DefaultTrackSelector.d(
            target as DefaultTrackSelector.Parameters,
            channelName as String,
            indexes as IntArray,
            point as Point,
            i,
            trackGroup,
            iArr
        ) as List<Nothing>
    }

    override fun onActivityResult(result: Any) {
        when (kind) {
            // Kind 0 goes to the intent-sender handler. Every other value, negatives included,
            // goes to the ordinary activity-result handler with the same casts.
            0 -> ResultLauncherCreator.onIntentSenderResult(
                target as Function1<*, *>,
                channelName as Ref.ObjectRef<*>,
                indexes as Ref.ObjectRef<*>,
                point as ComponentActivity,
                result as ActivityResult
            )
            else -> ResultLauncherCreator.onActivityResult(
                target as Function1<*, *>,
                channelName as Ref.ObjectRef<*>,
                indexes as Ref.ObjectRef<*>,
                point as ComponentActivity,
                result as ActivityResult
            )
        }
    }
}
