/*
 * Dispatches one action per integer opcode. Each branch casts the untyped target and argument to
 * the types that opcode expects, then does one UI or background step. Opcodes 3 and 4 pass a JSON
 * response or a failure to the LoadCallback in a BindingHolder's fourth slot, and 9 queues a bound
 * IBinder on an OaidConnection. Opcodes 14 to 17 drive the front-camera measurement fragment's
 * prompts, errors, state changes and heart rate, and 26 to 28 adjust views. Any other value
 * finishes an AiScanVideoHelper recording. Callers must pair each opcode with matching target and
 * argument types, because a mismatch only surfaces as a ClassCastException inside run.
 */
package ai.dordevik.anurasdk.output.dispatch2

import ai.dordevik.anuracream.utils.DisplayUtil
import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.core.states.MeasurementState
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.limit.MeasureLimitUpdater
import ai.dordevik.anurasdk.output.limit.TrialLimitUpdater
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.output.frontcamera.DelayedAction
import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment
import ai.dordevik.anurasdk.output.subproducts.StartSnapScroller
import ai.dordevik.anurasdk.output.subproducts.VideoSurfaceListener
import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import ai.dordevik.anurasdk.output.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.oaid.OaidConnection

import android.graphics.Rect
import android.os.IBinder
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.TouchDelegate
import android.view.View
import android.view.ViewParent
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * All three values are fixed at construction and nothing else is kept between runs. Branches that
 * touch views must be run on the main thread, as Android views require.
 */
class ActionRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        // Opcodes without their own branch, including unused values, fall to the else branch and
        // are treated as a recording flush.
        when (opcode) {
            // The other opcodes (0-2, 5-8, 10-13, 19-25) were CameraX, media3 and window-library
            // runnables that R8 merged in; the real libraries on the class path hold them.
            3 -> ((target as BindingHolder).fourth as LoadCallback).handleResponse(argument as JSONObject)

            // The callback receives code 0 for any exception, so this path does not tell failure
            // kinds apart.
            4 -> {
                val holder = target as BindingHolder
                (argument as Exception).message
                (holder.fourth as LoadCallback).handleError(0)
            }

            // Any Throwable, including one from offer, is logged under the connection's tag and
            // does not propagate out of run.
            9 -> {
                val iBinder = argument as IBinder
                target as OaidConnection
                try {
                    System.currentTimeMillis()
                    target.binderQueue.offer(iBinder)
                } catch (th: Throwable) {
                    Log.e("OaidSerivceConnection", "onServiceConnected  " + th.message)

                }
            }

            14 -> {
                val target = target as RealFrontCameraMeasureFragment

                // The prompt text is read from the ObjectRef's element only when this runs, so the
                // caller can still change it after creating the runnable. It is shown only while
                // networkAvailable is true.
                if (target.networkAvailable) target.measurementView.setPromptMsg(
                    (argument as Ref.ObjectRef<*>).element as String
                )
            }

            15 -> {
                val error = target as AnuraError?

                error.toString()
                // Only Network errors are logged to analytics. Core errors and a null error skip
                // the event.
                if (error is AnuraError.Network)
                    AnalyticsEvents.logEvent(
                        "event_measure_error",
                        mapOf("error" to error.toString())
                    )

                val fragment = argument as RealFrontCameraMeasureFragment

                when (error) {
                    is AnuraError.Core -> {
                        // Core errors other than the two listed map to an empty string. They still
                        // reach clearMeasurementUi below.
                        val msg = when (error) {
                            AnuraError.Core.FACE_TRACKER_ERROR -> fragment.getString(R.string.aijkjcy_FACE_TRACKER_ERROR)
                            AnuraError.Core.CAMERA_NOT_SUPPORTED -> fragment.getString(R.string.aijkjcy_CAMERA_NOT_SUPPORTED_ERROR)
                            else -> ""
                        }
                        // If there is no error message, do not display anything.
                        if (msg.isNotBlank()) {
                            fragment.resetMeasurementUi()
                            fragment.measurementView.setPromptMsg(msg)
                        }
                    }

                    // This case uses a long Toast on the host activity instead of
                    // showErrorMessage. requireActivity throws if the fragment is detached.
                    AnuraError.Network.LICENSE_EXPIRED -> Toast.makeText(
                        fragment.requireActivity(),
                        fragment.resources.getString (R.string.aijkjcy_ERR_SERVER_CONNECTION),
                        Toast.LENGTH_LONG
                    ).show()

                    // Each Network case picks a string resource. For example,
                    // DFX_DISCONNECTED_ERROR and DFX_REQUEST_TIMEOUT both show
                    // ERR_SERVER_CONNECTION. A null error matches no case and shows
                    // ERR_MSG_MEASUREMENT_FAILED.
                    AnuraError.Network.LOW_SNR -> fragment.showErrorMessage(R.string.aijkjcy_ERR_MSG_SNR_SHORT)
                    AnuraError.Network.DFX_VALIDATION_ERROR -> fragment.showErrorMessage(R.string.aijkjcy_ERR_MSG_ANALYZER_FAILED)
                    AnuraError.Network.DFX_GENERAL_ERROR, AnuraError.Network.DFX_DISCONNECTED_ERROR -> fragment.showErrorMessage(
                        R.string.aijkjcy_ERR_SERVER_CONNECTION
                    )

                    AnuraError.Network.DFX_REQUEST_TIMEOUT -> fragment.showErrorMessage(R.string.aijkjcy_ERR_SERVER_CONNECTION)

                    AnuraError.Network.LICENSE_TOKEN_EXPIRED, AnuraError.Network.LICENSE_TOKEN_INVALID -> fragment.showErrorMessage(
                        R.string.aijkjcy_ERR_MSG_ANALYZER_FAILED
                    )

                    else -> fragment.showErrorMessage(R.string.aijkjcy_ERR_MSG_MEASUREMENT_FAILED)
                }
                // Runs after every branch above, so the measurement UI is cleared on every error,
                // even when nothing was displayed.
                fragment.clearMeasurementUi()
            }

            16 -> {
                val f = target as RealFrontCameraMeasureFragment
                val state = argument as MeasurementState
                // The network check is tested first. With the network down, Idle, Extracting, Hold
                // or ReadyToMeasure only shows the no-network message and leaves measurementState
                // unchanged, so the same state is handled normally once the network returns.
                when {
                    // if there's no network access set appropriate error message
                    !f.networkAvailable && state.run {
                        this == MeasurementState.Idle || this == MeasurementState.Extracting || this == MeasurementState.Hold || this == MeasurementState.ReadyToMeasure
                    } -> f.showErrorMessage(R.string.aijkjcy_ERR_CONSTRAINT_NO_NETWORK)

                    // if the measurement state changes
                    state != f.measurementState -> {
                        // pending is true only while Analyzing and is reset on the next change to
                        // any other state.
                        f.pending = state == MeasurementState.Analyzing

                        when (state) {
                            MeasurementState.Off -> f.resetMeasurementUi()

                            // Calibrating changes no UI but is still recorded as the current state
                            // below.
                            MeasurementState.Calibrating -> {
                            }

                            MeasurementState.Locked -> {
                                f.resetMeasurementUi()
                            }

                            MeasurementState.Idle -> {
                                f.resetMeasurementUi()
                                f.measurementView.setPromptMsg(f.resources.getString(R.string.aijkjcy_MEASURING_MSG_DEFAULT))
                            }

                            MeasurementState.Extracting -> {
                                f.resetMeasurementUi()
                                // Brightness is maximized here and restored when Analyzing begins.
                                DisplayUtil.maximizeScreenBrightness(f.requireActivity())
                                f.measurementView.tracker.showHistograms(f.measurementUIConfig.showHistograms)
                            }

                            MeasurementState.Hold -> {
                                // runOnUiThread runs the DelayedAction at once when already on the
                                // main thread, and otherwise posts it.
                                f.requireActivity().runOnUiThread(DelayedAction(f, 0x5))
                            }

                            MeasurementState.ReadyToMeasure -> {
                                f.measurementStartCountdown.start()
                                f.measurementView.setPromptMsg(f.resources.getString(R.string.aijkjcy_MEASURING_COUNTDOWN))
                            }

                            MeasurementState.Measuring -> {
                                f.measurementView.showHeartRate(true)
                                f.measurementView.setHeartRate("--")
                                f.measurementView.setPromptMsg("")
                            }

                            MeasurementState.Analyzing -> {

                                DisplayUtil.resumeScreenBrightness(f.requireActivity())
                                f.resetMeasurementUi()

                                // remainingLimit is read once into t and increased by one unless
                                // it is Int.MAX_VALUE, which guards against overflow. The updater
                                // receives the value before the increase, so a stored 3 becomes 4
                                // while MeasureLimitUpdater gets 3.
                                val t = MeasureLimitManager.remainingLimit
                                if (t != Int.MAX_VALUE) {
                                    MeasureLimitManager.remainingLimit = t + 1
                                }
                                AppCoroutineScope.launch(block = MeasureLimitUpdater(t))

                                // usedTimes follows the same read, guarded increment and launch,
                                // but only when isTrialLimitReached returns true.
                                if (MeasureLimitManager.isTrialLimitReached()) {
                                    val m = MeasureLimitManager.usedTimes
                                    if (m != Int.MAX_VALUE) {
                                        MeasureLimitManager.usedTimes = m + 1
                                    }
                                    AppCoroutineScope.launch(block = TrialLimitUpdater(m))
                                }


                                f.requireActivity().runOnUiThread(DelayedAction(f, 0x4))
                            }

                            MeasurementState.Complete -> f.clearMeasurementUi()

                            MeasurementState.Failure -> f.clearMeasurementUi()
                        }
                        // Stored last, so the comparison above sees the new state next time. A
                        // repeated delivery of the same state then does nothing.
                        f.measurementState = state
                    }
                }
            }

            17 -> {
                val f = target as MeasurementResults
                // A NaN heart rate shows the placeholder. Otherwise %.0f rounds to a whole number,
                // so 72.6 is shown as "73".
                if (!f.heartRate.isNaN()) {
                    val formatted = String.format ("%.0f",f.heartRate)
                    argument as RealFrontCameraMeasureFragment
                    argument.measurementView.setHeartRate(formatted)
                }else {
                    argument as RealFrontCameraMeasureFragment
                    argument.measurementView.setHeartRate("--")
                }

            }

            // Opcode 18 (open the phone login's protocol page) stands in LoginUiConfigurator.openProtocolPage.

            26 -> {
                // Enlarge the checkbox's touch area by 50px on every side
                val checkBox = target as AppCompatCheckBox
                // getHitRect gives bounds in the parent's coordinates, which is the space
                // TouchDelegate uses. A view holds a single touchDelegate, so this replaces any
                // earlier one on the parent.
                val delegateArea = Rect()
                checkBox.getHitRect(delegateArea)
                delegateArea.inset(-50, -50)
                ((argument as ViewParent) as View).touchDelegate =
                    TouchDelegate(delegateArea, checkBox)
            }

            27 -> {
                // If the binding is null, h is null, or its layout manager is not a
                // LinearLayoutManager, nothing scrolls.
                val layoutManager = ((target as SubProductsFragment).binding?.h as RecyclerView?)?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    (argument as StartSnapScroller).setTargetPosition(Int.MAX_VALUE)
                    // The target position must be set before startSmoothScroll, which reads it
                    // when the scroll starts.
                    layoutManager.startSmoothScroll(argument)
                }
            }

            28 -> {
                (target as SubProductsFragment).run {

                 // With a null binding the whole block is skipped and no listener or playback is
                 // set up.
                 binding?.let {
                     val textureView = it.p as TextureView
                val iconView = it.i

                // The icon starts fully visible and the texture view fully transparent, until
                // something else changes their alpha.
                iconView.visibility = View.VISIBLE
                  iconView.apply {
                     alpha = 1.0f
                  }

                textureView.apply {
                     alpha = 0.0f // 初始不可见
                }

            val videoFile = argument as File

            // The listener is set before the availability check so that a surface created later
            // can still start playback. A surface that already exists gets no availability
            // callback, which is why playVideo is called directly below.
            textureView.surfaceTextureListener = VideoSurfaceListener(this,
                videoFile
            )
                     // Surface already available: start playback right away
                     if (textureView.isAvailable) {
                     textureView.surfaceTexture?.let { surfaceTexture ->
                   playVideo(videoFile, Surface(surfaceTexture))
                    }
                    }
                     }

                }
            }

            else -> {
                // The latch is counted down on both the normal and the error path, so a thread
                // waiting on it is released even when draining fails.
                val recorder = target as AiScanVideoHelper

                val cdl = argument as CountDownLatch
                try {
                    // drainEncoder(true) is called only while recording and after at least one
                    // frame.
                    if (recorder.recording && recorder.frameCount > 0) {
                        recorder.drainEncoder(true)
                    }
                } catch (th: Exception) {
                    // An Exception is swallowed here, and the code continues to the normal cleanup
                    // after the try.
                    th.message
                } catch (th: Throwable) {
                    // Errors and other non-Exception throwables get the same cleanup here before
                    // being rethrown.
                    val outFile = recorder.outputFile
                    // The file size is taken before releaseResources. A missing file counts as -1,
                    // so both empty and missing files lead to delete.
                    val sizeAfterDrain =
                        if (outFile != null && outFile.exists()) outFile.length() else -1L
                    recorder.releaseResources()

                    // Remove an empty or missing output file
                    if (sizeAfterDrain <= 0) {
                        recorder.outputFile?.delete()
                    }
                    cdl.countDown()
                    // Rethrown only after the latch is released, so the waiter does not hang while
                    // the Error still propagates.
                    throw th
                }
                val outFile = recorder.outputFile
                // The size is taken before release, and -1 marks a missing file, so both an empty
                // and a missing file trigger delete below.
                val sizeAfterDrain =
                    if (outFile != null && outFile.exists()) outFile.length() else -1L
                recorder.releaseResources()

                if (sizeAfterDrain <= 0) {
                    recorder.outputFile?.delete()
                }
                // Counted down only after release and any delete, so a thread woken by the latch
                // sees the file in its final state.
                cdl.countDown()
            }
        }
    }
}
