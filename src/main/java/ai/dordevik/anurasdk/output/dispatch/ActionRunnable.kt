package ai.dordevik.anurasdk.output.dispatch

import ai.dordevik.anurasdk.core.internal.MeasurementPipelineBase
import ai.dordevik.anurasdk.core.internal.MeasurementPipelineImpl
import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.utils.DCResult

import android.text.TextUtils
import android.view.View

import androidx.camera.camera2.internal.ExposureControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter
import androidx.recyclerview.widget.RecyclerView

import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The same slot pattern with an added int index. Each kind casts first and second itself, and
 * wrong types throw ClassCastException.
 */
class ActionRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * This overload takes index before second but stores the same fields, so both argument orders
     * build identical tasks.
     */
    constructor(
        first: Any?,
        index: Int,
        second: Any?,
        kind: Int,
    ) : this(first, second, index, kind)

    override fun run() {
        // Every kind above 6, and any negative kind, runs the MeasurementPipelineImpl branch.
        when (kind) {
            0 -> {
                val control = first as ExposureControl
                val completer = second as CallbackToFutureAdapter.Completer<Void?>
                val exposureState = index

                // The index is passed first here, ahead of the control and the completer.
                ExposureControl.a(exposureState, control, completer)
            }

            1 -> {
                val recyclerView = first as RecyclerView
                val pageIndex = index
                val target = second as PulseResultReportFragmentNew

                // Falls back to the layout manager when no view holder is bound at that position.
                // If neither finds a view, the task does nothing.
                val vh = recyclerView.findViewHolderForAdapterPosition(pageIndex)
                val child = vh?.itemView ?: recyclerView.getLayoutManager()?.findViewByPosition(pageIndex) ?: return

                // The width is fixed to the RecyclerView's width and the height is left
                // unspecified, so the child reports the height its content needs. For example,
                // 1080 px wide measuring 640 sets the pager to 640.
                val pw = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
                val ph = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                child.measure(pw, ph)

                val h = child.measuredHeight
                // A zero height leaves the pager's current height unchanged.
                val targetHeight = if (h > 0) h else null

                if (targetHeight != null) {
                    // binding must be non-null when this runs; if it has been cleared, !! throws.
                    val vp = target.binding!!.viewPager2
                    val lp = vp.getLayoutParams()
                    // The layout params are reassigned only when the height differs, so an
                    // unchanged height triggers no new layout request.
                    if (lp.height != targetHeight) {
                        lp.height = targetHeight
                        vp.setLayoutParams(lp)
                    }
                }
            }

            2 -> {
                val writer = first as DeviceProfileWriter
                val profile = second
                val resultCode = index

                // The result code is passed ahead of the profile.
                DeviceProfileWriter.a(writer, resultCode, profile)
            }

            3 -> {
                val holder = first as BindingHolder<*>
                val url = second as String?
                // The emptiness check's result is not used
                TextUtils.isEmpty(url)
                (holder.fourth as LoadCallback).onLoaded(index)
            }

            4 -> {
                val listeners = first as CopyOnWriteArraySet<*>
                val eventId = index
                val event = second as ListenerSet.Event<Any?>?
                ListenerSet.a(listeners, eventId, event)
            }

            5 -> {
                val dispatcher = first as DrmSessionEventListener.EventDispatcher
                val eventListener = second as DrmSessionEventListener?
                val eventType = index
                DrmSessionEventListener.EventDispatcher.c(dispatcher, eventListener, eventType)
            }

            6 -> {
                val pipeline = first as MeasurementPipelineBase
                val results = second as MeasurementResults?
                val callbackType = index
                MeasurementPipelineBase.c(pipeline, results, callbackType)
            }

            else -> {
                val pipeline = first as MeasurementPipelineImpl
                val result = second as DCResult?
                val callbackType = index
                MeasurementPipelineImpl.Q(pipeline, result, callbackType)
            }
        }
    }
}
