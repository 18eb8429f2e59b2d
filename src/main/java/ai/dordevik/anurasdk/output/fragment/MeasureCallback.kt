/*
 * Routes the UI callbacks of FrontCameraMeasureFragment2 through a single function object. The
 * public invoke switches on kind and casts its argument. It then resizes a spacer, updates the
 * preview transform, or hands off to a private overload for the exit dialog, face-tracking updates
 * or measure-state changes. Tracking updates and state changes share fragment fields such as
 * measureState, lastResult, isCollecting, pendingIndex, measureStarted and startTimestamp. The END
 * phase logs analytics and either runs LoadAndShow with the face processor or saves the result and
 * opens the pulse report.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.ArgValidator
import ai.dordevik.anurasdk.output.convert.ConvertSession
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import ai.dordevik.anurasdk.output.facetracking.FaceTrackingState
import ai.dordevik.anurasdk.output.facetracking.SubjectDistance
import ai.dordevik.anurasdk.output.holder.InstanceHolder
import ai.dordevik.anurasdk.output.lifecycle.DialogCountdownTimer
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.rppg.ui.view.AnuraTrackerViewWithHistogram
import com.velsaren.monitor.feature.measure.rppg.ui.view.FaceMeasureProgress
import android.widget.ImageView
import android.app.Dialog
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.View
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callbacks of FrontCameraMeasureFragment2, selected by [kind]:
 * 0 = exit dialog button, 1 = error spacer height, 2 = warning spacer height,
 * 3 = face tracking update, 4 = measure state change, other = preview stream state.
 */
class MeasureCallback(
    val fragment: FrontCameraMeasureFragment2,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Cancels any running measure job before reporting the back action and finishing the host
     * activity, and always returns false.
     */
    private fun invoke(dialog: Dialog): Boolean {
        // exit dialog (kind=0)
        fragment.measureJob?.cancel()
        HealthAnalytics.reportFaceScanBack(MeasureLimitManager.dailyMeasureMaxTimes)
        fragment.requireActivity().finish()
        return false
    }

    /**
     * Applies one face-tracking result to the screen. Histograms refresh at most once per
     * frameIntervalMs, measured from startTimestamp, and the tracker colour, star row and hint
     * text follow after. For example, with frameIntervalMs 100 and the last redraw at 1000 ms, an
     * update at 1080 ms skips the histogram redraw but still updates the stars and hint.
     */
    private fun invoke(p1: FaceTrackingState) {
        // onFaceTrackingUpdated (kind=3)
        val state = p1
        // Stored so that the ADJUSTING branch of the state callback can show a hint from the
        // latest result once its countdown window has run out.
        fragment.lastResult = state
        val faceDetected = state.faceDetected
        if (!faceDetected) {
            fragment.setHistogramsVisible(false)
        } else {
            val now = android.os.SystemClock.elapsedRealtime()
            val elapsed = now - fragment.startTimestamp
            val interval = fragment.frameIntervalMs
            // startTimestamp is reset only when a redraw happens, so skipped frames do not push
            // the next redraw further back.
            val shouldUpdate = (elapsed >= interval)
            if (shouldUpdate) {
                fragment.startTimestamp = now
                fragment.setHistogramsVisible(true)
                val roiPoints = fragment.computeRoiPoints(state.viewFaceRect, state.viewLandmarks as List<Number>?)
                val signalData = fragment.viewModel.uiState.value.signalData
                val normalized = fragment.normalizeWaveform(signalData)
                // Falls back to a generated waveform when normalizing the view model's signal data
                // gives null.
                val waveform = normalized ?: fragment.generateWaveform()
                (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).setHistograms(waveform, roiPoints)
            }
        }
        val measureState = fragment.measureState
        // The tracker takes its active colour when the face is capture-ready or a measurement is
        // running.
        val showTracker = (state.isCaptureReady() || (measureState == AutoFocusState.RUNNING))
        (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).flipTrackerColor(showTracker)
        // Stars stay visible while a face is ready or the measurement runs, until it ends
        val showStars = fragment.measureState != AutoFocusState.END &&
            (state.isCaptureReady() || fragment.measureState == AutoFocusState.RUNNING)
        val binding = fragment.binding!!
        val formLayout = binding.formLayout
        formLayout.setVisibility(if (showStars) android.view.View.VISIBLE else android.view.View.INVISIBLE)
        val starLayout = fragment.binding!!.formLayout
        // Reads back the visibility just set, so the star icons are only touched while the row is
        // shown.
        if (starLayout.getVisibility() == android.view.View.VISIBLE) {
            val so_green_24dp = R.drawable.aijkjcy_shape_star_green_24dp
            val so_border_black_24dp = R.drawable.aijkjcy_shape_star_border_black_24dp
            val faceDetected3 = state.faceDetected
            val insideTarget2 = state.insideTarget
            val distanceIdeal2 = (state.distanceStatus == SubjectDistance.IDEAL)
            val notShaking2 = !state.isShaking
            val facingForward2 = state.facingForward
            // Five checks map to five stars, and validCount is how many of them hold. For example,
            // a face that is detected, inside the target and facing forward, but at a non-ideal
            // distance and shaking, gives 3.
            val statusList = listOf(faceDetected3, insideTarget2, distanceIdeal2, notShaking2, facingForward2)
            val validCount = statusList.count { it }
            // pendingIndex caches the last star count, so the icons are only reset when the count
            // changes.
            if (validCount != fragment.pendingIndex) {
                fragment.pendingIndex = validCount
                val binding2 = fragment.binding!!
                val starViews = listOf(
                    binding2.inputField,
                    binding2.firstChip,
                    binding2.secondChip,
                    binding2.thirdChip,
                    binding2.fourthChip
                )
                // The first validCount stars get the green shape and the rest get the outlined
                // one.
                starViews.forEachIndexed { index, view ->
                    val filled = (index < validCount)
                    val resId = if (filled) so_green_24dp else so_border_black_24dp
                    (view as ImageView).setImageResource(resId)
                }
            }
        }
        val isCollecting = fragment.isCollecting
        // The hint is only replaced while no countdown is collecting and the measurement is
        // neither running nor ended, so it does not overwrite the countdown text.
        if (!isCollecting) {
            val measureState2 = fragment.measureState
            val isRunning = (measureState2 == AutoFocusState.RUNNING)
            val isEnd = (measureState2 == AutoFocusState.END)
            if (!isRunning && !isEnd) {
                val hintMessage = fragment.getHintMessage(state)
                val bindingValueText = fragment.binding!!.valueText
                bindingValueText.setText(hintMessage)
            }
        }
    }

    /**
     * Reacts to a phase change. The first when sets up the tracker view for the phase, and the
     * second drives the countdown, recording, analytics and the final hand-off. measureState is
     * written first so that later tracking callbacks read the new phase.
     */
    private fun invoke(p1: AutoFocusState) {
        // onMeasureStateUpdated (kind=4)
        fragment.measureState = p1
        val bindingOverlayContainer = fragment.binding!!.overlayContainer
        val spacerView = if (p1 == AutoFocusState.RUNNING) android.view.View.VISIBLE else android.view.View.GONE
        // The overlay container is shown only while RUNNING and is gone otherwise.
        bindingOverlayContainer.setVisibility(spacerView)
        when (p1) {
            AutoFocusState.NONE -> {
                (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).showMeasurementProgress(false)
                fragment.setHistogramsVisible(true)
                val chipF = (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram)
                // NONE and ADJUSTING both hide the progress and reset it to zero, but only NONE
                // also turns the tracker back to its inactive colour.
                chipF.setMeasurementProgress(0.0f)
                val trackerView = (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram)
                trackerView.flipTrackerColor(false)
            }
            AutoFocusState.ADJUSTING -> {
                (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).showMeasurementProgress(false)
                fragment.setHistogramsVisible(true)
                val chipF = (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram)
                chipF.setMeasurementProgress(0.0f)
            }
            AutoFocusState.RUNNING -> {
                (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).showMeasurementProgress(true)
                fragment.setHistogramsVisible(true)
                val chipF = (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram)
                chipF.flipTrackerColor(true)
            }
            AutoFocusState.END -> {
                (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).showMeasurementProgress(false)
            }
        }
        when (p1) {
            AutoFocusState.NONE -> {
                fragment.resetProgress()
                val isSampling = fragment.measureStarted
                // Measuring is stopped with a hint only when measureStarted is false.
                if (!isSampling) {
                    fragment.stopMeasuring(showHint = true)
                }
            }
            AutoFocusState.ADJUSTING -> {
                fragment.measureStarted = false
                // Countdown of up to 3 seconds, counted from the view model's adjust start time
                val timeout = if ((fragment.viewModel.adjustStartTime > 0)) 3000L - (SystemClock.elapsedRealtime() - fragment.viewModel.adjustStartTime) else 3000L
                // Clamped at zero, so a start time more than 3000 ms ago reads as expired rather
                // than negative.
                val timeoutLeft = timeout.coerceAtLeast(0L)
                val isCollecting = fragment.isCollecting
                // isCollecting keeps a second countdown from starting while one is already under
                // way; it is set true just before the timer is created.
                if (!isCollecting) {
                    // Once the window has passed, the countdown title is hidden and the hint for
                    // the last tracking result is shown instead.
                    if (timeoutLeft <= 0L) {
                        fragment.measureStarted = false
                        fragment.binding!!.titleText.setVisibility(android.view.View.GONE)
                        val lastResult = fragment.lastResult
                        if (lastResult != null) {
                            val lastHintMsg = fragment.getHintMessage(lastResult)
                            val bindingValueText2 = fragment.binding!!.valueText
                            bindingValueText2.setText(lastHintMsg)
                        }
                    } else {
                        fragment.stopMeasuring(showHint = false)
                        fragment.isCollecting = true
                        // Rounds up to whole seconds, so 2001 ms left gives (2001 + 999) / 1000 =
                        // 3 and 2000 ms gives 2, and the title never shows 0 while time remains.
                        val totalSeconds = ((timeoutLeft + 999L) / 1000).toInt()
                        val bindingValueText3 = fragment.binding!!.valueText
                        val countdownStr = fragment.getString(R.string.aijkjcy_fake_measure_countdown_label)
                        bindingValueText3.setText(countdownStr)
                        val bindingTitleText3 = fragment.binding!!.titleText
                        val totalSecondsStr = totalSeconds.toString()
                        bindingTitleText3.setText(totalSecondsStr)
                        val bindingTitleText4 = fragment.binding!!.titleText
                        bindingTitleText4.setVisibility(android.view.View.VISIBLE)
                        val countDownTimeMs = timeoutLeft
                        // The timer runs for the remaining milliseconds and is kept in the
                        // fragment's countDownTimer field.
                        val countDownTimer = DialogCountdownTimer(countDownTimeMs, fragment)
                        countDownTimer.start()
                        fragment.countDownTimer = countDownTimer
                    }
                }
            }
            AutoFocusState.RUNNING -> {
                fragment.measureStarted = false
                fragment.stopMeasuring(showHint = true)
                val bindingValueText4 = fragment.binding!!.valueText
                bindingValueText4.setText("")
                // A new measurement starts with progress cleared in both the progress view and the
                // tracker.
                fragment.progressValue = 0
                val chipRow = fragment.binding!!.progressView as FaceMeasureProgress
                chipRow.setProgress(0.0f)
                val chipF = (fragment.binding!!.histogramView as AnuraTrackerViewWithHistogram)
                chipF.setMeasurementProgress(0.0f.coerceIn(0f, 100f))
                val rppgProcessor = fragment.faceProcessor
                // A fresh recording is set up only when the processor exists, is enabled and is
                // not already active.
                if (rppgProcessor != null && rppgProcessor.enabled) {
                    val isRecording = rppgProcessor.active.get()
                    if (!isRecording) {
                        rppgProcessor.stopRecording()
                        // Any earlier face_scan.mp4 in the ai_scan_video folder under the app's
                        // files directory is deleted, so each run writes a new file.
                        val outputDir = File(rppgProcessor.context.filesDir, "ai_scan_video")
                        val exists = outputDir.exists()
                        if (!exists) {
                            outputDir.mkdirs()
                        }
                        val outputFile = File(outputDir, "face_scan.mp4")
                        if (outputFile.exists()) {
                            outputFile.delete()
                        }
                        rppgProcessor.outputFile = outputFile
                        // Encoding goes to a dedicated HandlerThread whose looper backs the
                        // processor's handler, and the thread must be started before its looper is
                        // read.
                        val encoderThread = HandlerThread("AiScanEncoder")
                        encoderThread.start()
                        rppgProcessor.handlerThread = encoderThread
                        val handler = Handler(encoderThread.looper)
                        rppgProcessor.handler = handler
                        // The counters are reset and active is set last, after the output file,
                        // thread and handler are in place.
                        rppgProcessor.recording = false
                        rppgProcessor.frameCount = 0L
                        rppgProcessor.pendingFrames = 0
                        rppgProcessor.active.set(true)
                        val path = outputFile.absolutePath
                    }
                }
                val sourceName = HealthAnalytics.sourceName(MeasureLimitManager.dailyMeasureMaxTimes)
                val eventParams = mapOf("source" to sourceName)
                AnalyticsEvents.logEvent("event_face_scan_start", eventParams)
            }
            AutoFocusState.END -> {
                fragment.measureStarted = false
                fragment.stopMeasuring(showHint = true)
                fragment.resetProgress()
                val rppgProcessor = fragment.faceProcessor
                // Recording is stopped whenever a processor exists, whether or not it is enabled.
                if (rppgProcessor != null) {
                    rppgProcessor.stopRecording()
                }
                val sourceInt = MeasureLimitManager.dailyMeasureMaxTimes
                val sourceName2 = HealthAnalytics.sourceName(sourceInt)
                val finishEventMap = mapOf("source" to sourceName2)
                AnalyticsEvents.logEvent("event_face_scan_finish", finishEventMap)
                val isFirstMeasure = fragment.isFirstMeasure
                // The key_is_home_measured flag is written to PulsePrefs only when isFirstMeasure
                // is false.
                if (!isFirstMeasure) {
                    val pulseIsHomeKey = "key_is_home_measured"
                    val editApp = PulsePrefs.editor
                    editApp.putBoolean(pulseIsHomeKey, true).apply()
                }
                // trySend does not suspend; if the channel cannot accept the value, it returns a
                // failed result instead of waiting.
                AppBootstrap.configStore.eventChannel.trySend(InstanceHolder.INSTANCE)
                val cameraBound = fragment.cameraBound
                // cameraBound makes the hand-off below run once, so a repeated END leaves the
                // screen as it is.
                if (!cameraBound) {
                    fragment.cameraBound = true
                    val measureContentGroup = fragment.binding!!.noteView
                    measureContentGroup.visibility = View.GONE
                    val analysisContainer = fragment.binding!!.scrollContent
                    analysisContainer.visibility = View.VISIBLE
                    val sourceName3 = HealthAnalytics.sourceName(MeasureLimitManager.dailyMeasureMaxTimes)
                    val eventParams2 = mapOf("source" to sourceName3)
                    AnalyticsEvents.logEvent("event_face_scan_wait", eventParams2)
                    val dailyMax = MeasureLimitManager.dailyMeasureMaxTimes
                    // When dailyMeasureMaxTimes equals 2, any earlier measure job is cancelled and
                    // LoadAndShow runs with the processor in the view lifecycle scope, so the
                    // view's destruction cancels it. Without a processor, the measurement finishes
                    // with null.
                    val enforceCloudWait = (dailyMax == 2)
                    if (enforceCloudWait) {
                        val processor = fragment.faceProcessor
                        if (processor != null) {
                            val measureJob = fragment.measureJob
                            if (measureJob != null) {
                                measureJob.cancel()
                            }
                            fragment.measureJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                                LoadAndShow(fragment, processor).run()
                            }
                        } else {
                            fragment.finishMeasuring(null)
                        }
                    } else {
                        val isAdded = fragment.isAdded
                        // Otherwise the view model's resultFlow value is used, with 0 for a
                        // missing heart or respiration rate, and only while the fragment is added
                        // and still has a binding.
                        if (isAdded && fragment.binding != null) {
                            val fakeResult = fragment.viewModel.resultFlow.value
                            val heartRate = fakeResult?.heartRate ?: 0.0f
                            val respirationRate = fakeResult?.respirationRate ?: 0.0f
                            ArgValidator.validateFirstArg(FrontCameraMeasureFragment2.TAG)
                            val appViewModel = AppBootstrap.configStore
                            // Saving and the DataLoader call run on Dispatchers.IO in scopes that
                            // are not this fragment's, so finishing the activity below does not
                            // cancel them.
                            appViewModel.viewModelScope.launch(Dispatchers.IO) {
                                appViewModel.saveMeasureResult(heartRate, respirationRate)
                            }
                            val ioScopeGlobal = GlobalScope
                            ioScopeGlobal.launch(Dispatchers.IO) {
                                DataLoader(3, "").load()
                            }
                            val sourceName4 = HealthAnalytics.sourceName(dailyMax)
                            val eventMap4 = mapOf("source" to sourceName4)
                            AnalyticsEvents.logEvent("event_face_scan_success", eventMap4)
                            val currentActivity = fragment.requireActivity()
                            // The pulse report is started before the current activity is finished.
                            ConvertSession.startPulseReport(
                                currentActivity,
                                fragment.isFirstMeasure
                            )
                            val activityFinish = fragment.getActivity()
                            if (activityFinish != null) {
                                activityFinish.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast depends on kind, so an argument of the wrong type for its kind throws
     * ClassCastException. Kind 0 returns the dialog handler's Boolean, and every other kind
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // exit dialog
                return invoke(p1 as Dialog)
            }
            1 -> {
                // onErrorSpacer
                val errorSpacerPx = p1 as Int
                val binding = fragment.binding!!
                val spacerLayoutParams = binding.chipRow.layoutParams
                // The height is in pixels, and the params are assigned back so the view takes the
                // new height.
                spacerLayoutParams.height = errorSpacerPx
                fragment.binding!!.chipRow.layoutParams = spacerLayoutParams
            }
            2 -> {
                // onWarningSpacer
                val warningSpacerPx = p1 as Int
                val binding2 = fragment.binding!!
                val warningSpacerLayoutParams = binding2.spacerView.layoutParams
                warningSpacerLayoutParams.height = warningSpacerPx
                fragment.binding!!.spacerView.layoutParams = warningSpacerLayoutParams
            }
            3 -> {
                // onFaceTrackingUpdated
                invoke(p1 as FaceTrackingState)
            }
            4 -> {
                // onMeasureStateUpdated
                invoke(p1 as AutoFocusState)
            }
            else -> {
                // preview stream state
                val state = p1 as PreviewView.StreamState?
                if (state == PreviewView.StreamState.STREAMING) {
                    val viewModel = fragment.viewModel
                    val outputTransform = (fragment.binding!!.contentContainer as PreviewView).outputTransform
                    if (viewModel.analyzerReady) {
                        viewModel.faceAnalyzer.outputTransform = outputTransform
                    }
                }
            }
        }
        return Unit
    }
}
