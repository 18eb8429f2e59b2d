/*
 * Packs many unrelated deferred actions into one Runnable type, where the integer kind picks what
 * run does and how the stored target is cast. Callers build it with a kind and a target, or with a
 * bare Function0, which maps to kind 20 and simply invokes the function. Most branches hand the
 * cast target to a static helper or call a single method on it. Branches 17 and 24 carry their own
 * logic, delivering a task result to listeners and requesting the next page of notices.
 */
package ai.dordevik.anurasdk.output.dispatch3

import ai.dordevik.anurasdk.core.internal.MeasurementPipelineImpl
import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import ai.dordevik.anurasdk.output.logging.AppLog2
import ai.dordevik.anurasdk.output.result.ResultListener
import ai.dordevik.anurasdk.output.result.ResultTask
import ai.dordevik.anurasdk.output.support.TaskHolder

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.SilentAudioStream
import androidx.camera.video.internal.encoder.Encoder
import androidx.constraintlayout.helper.widget.Carousel
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import com.base.subscribe.base.SubBaseRenewalFragment
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.search.SearchBar
import com.google.android.material.timepicker.MaterialTimePicker
import com.callaren.phonelogin.PhoneLoginHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Kind must match the runtime type of target for its branch, or run fails with a
 * ClassCastException. Any kind outside 0 to 26, negatives included, falls through to the
 * FullyDrawnReporter branch.
 */
class RunnableDispatcher(val kind: Int, val target: Any) : Runnable {
    /**
     * Convenience constructor that pins kind to 20, the branch that invokes target as a Function0.
     */
    constructor(function0: Function0<*>)  : this(20, function0)

    override fun run() {
        when (kind) {
            0 -> DualSurfaceProcessorNode.a((target as DualSurfaceProcessorNode))
            // Executes the held task on whatever thread calls run.
            1 -> (target as TaskHolder).task.execute()
            2 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            3 -> DefaultAnalyticsCollector.R((target as DefaultAnalyticsCollector))
            4 -> SearchBar.b((target as SearchBar))
            5 -> PhoneLoginHelper.a((target as FrameLayout))
            6 -> PhoneLoginHelper.a((target as ViewGroup))
            7 -> DefaultAudioSink.b((target as DefaultAudioSink))
            8 -> ProcessCameraProvider.b((target as ProcessCameraProvider))
            // Finishing the recording now stands in AiScanVideoHelper.finishRecording.
            9 -> (target as AiScanVideoHelper).finishRecording()
            10 -> Recorder.j((target as Encoder))
            11 -> VideoCapture.d<VideoOutput>((target as VideoCapture<VideoOutput>))
            12 -> SilentAudioStream.a((target as AudioStream.AudioStreamCallback))
            13 -> MaterialTimePicker.b((target as MaterialTimePicker))
            14 -> MeasurementPipelineImpl.S((target as MeasurementPipelineImpl))
            15 -> DownloadHelper.b((target as DownloadHelper))
            // Only signals completion on the screen flash listener.
            16 -> (target as ImageCapture.ScreenFlashListener).onCompleted()
            17 -> {
                // Deliver the finished result to the success or failure listeners
                val task = target as ResultTask
                // Nothing is delivered while the task has no result. A non-null value goes to the
                // success listeners; otherwise the result's exception goes to the failure
                // listeners.
                val result = task.result
                if (result != null) {
                    val value = result.value
                    if (value != null) {
                        // The listeners are copied into a fresh list while the task's lock is
                        // held, and the copy is iterated. The loop therefore walks a fixed
                        // snapshot even if a listener changes the original list during the
                        // callback.
                        synchronized(task) {
                            val arrayList = ArrayList(task.successListeners)
                            for (i in arrayList.indices) {
                                (arrayList.get(i) as ResultListener<Any?>).onResult(value)
                            }
                        }
                    } else {
                        val error = result.exception
                        synchronized(task) {
                            val arrayList = ArrayList(task.failureListeners)
                            if (arrayList.isEmpty()) {
                                // With no failure listener registered, the error is logged as a
                                // warning rather than dropped silently.
                                AppLog2.warn("Lottie encountered an error but no failure listener was added:", error)
                            } else {
                                for (i in arrayList.indices) {
                                    (arrayList.get(i) as ResultListener<Any?>).onResult(error)
                                }
                            }
                        }
                    }
                }
            }
            18 -> DefaultPreloadManager.h((target as DefaultPreloadManager))
            19 -> Carousel.a((target as Carousel))
            // The function's return value is ignored.
            20 -> (target as Function0<*>).invoke()
            21 -> PlaybackVideoGraphWrapper.b((target as PlaybackVideoGraphWrapper))
            22 -> SphericalGLSurfaceView.a((target as SphericalGLSurfaceView))
            23 -> SubBaseRenewalFragment.invokeShowLoading((target as SubBaseRenewalFragment))
            24 -> {
                val refreshLayout = target as SmartRefreshLayout
                // When W is non-null, its target is cast to the notice centre activity to load
                // more messages; otherwise h is called with 2000 and false.
                val refreshListener = refreshLayout.W
                if (refreshListener != null) {
                    // Load the next page of notices
                    val activity = refreshListener.target as NoticeCenterActivity
                    val viewModel = activity.viewModel.value
                    // The pre-increment stores the new page before loading it: page 1 becomes 2
                    // and loadMessages(2) is called, so the next pull continues from page 3.
                    viewModel.loadMessages(++viewModel.page)
                } else {
                    refreshLayout.h(2000, false)
                }
            }
            // Asks the activity to rebuild its options menu.
            25 -> (target as ComponentActivity).invalidateMenu()
            26 -> ComponentDialog.a((target as ComponentDialog))
            else -> FullyDrawnReporter.a((target as FullyDrawnReporter))
        }
    }
}
