/*
 * Runs a front-camera measurement screen. onCreateView inflates the layout and gathers the
 * required child views into binding. onViewCreated then builds the Core, face tracker, video
 * format, renderer and a MeasurementPipeline that reports back to this fragment as its listener.
 * onResume runs PrepareMeasurement off the main thread and onPause stops the task and unprepares
 * the pipeline, so preparation follows the resumed state. Pipeline callbacks drive the UI:
 * progress moves the tracker and vibrates once per whole second, constraints become message text,
 * and both partial and final results pass through collectResult.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anuracream.ui.views.MeasurementView
import ai.dordevik.anuracream.utils.DisplayUtil
import ai.dordevik.anurasdk.config.CameraConfiguration
import ai.dordevik.anurasdk.config.Configuration
import ai.dordevik.anurasdk.config.DfxPipeConfiguration
import ai.dordevik.anurasdk.config.RenderingVideoSinkConfig
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.MeasurementPipeline
import ai.dordevik.anurasdk.core.MeasurementPipelineListener
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.core.states.MeasurementState
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.face.MediaPipeFaceTracker
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.preferences.PreferenceProperty
import ai.dordevik.anurasdk.output.holder.InstanceHolder
import ai.dordevik.anurasdk.output.holder.ExerciseItemHolder
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.render.Render
import ai.dordevik.anurasdk.utils.DCResult
import ai.dordevik.anurasdk.utils.DefaultCountdown
import ai.dordevik.anurasdk.views.AbstractTrackerView
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration
import ai.dordevik.dfx.ChunkPayload
import ai.dordevik.dfx.ConstraintResult
import ai.dordevik.dfx.ConstraintResult.ConstraintReason
import ai.dordevik.dfx.ConstraintResult.ConstraintStatus

import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.airbnb.lottie.LottieAnimationView

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as both the pipeline listener and the tracker-view listener. onViewCreated passes this
 * instance to createMeasurementPipeline, and onResume registers it again with setListener.
 */
class RealFrontCameraMeasureFragment : Fragment(), MeasurementPipelineListener, AbstractTrackerView.TrackerViewListener {
    /**
     * Null until onCreateView runs; onViewCreated and the back-button click dereference it with
     * !!, so both require the view to have been created first.
     */
    var binding: ExerciseItemHolder? = null

    /** Core instance for face detection and measurement analysis. */
    lateinit var core: Core

    /** Pipeline used to manage the measurement process, including data acquisition,
     * processing, and applying constraints during measurements. */
    lateinit var measurementPipeline: MeasurementPipeline

    /** Adapter for tracking faces using the MediaPipe framework. */
    internal lateinit var faceTracker: MediaPipeFaceTracker

    /** Describes the video format configuration (e.g., color format, FPS, dimensions) for image processing. */
    lateinit var videoFormat: VideoFormat

    /** The rendering engine used to process and display measurement-related visual data. */
    lateinit var render: Render

    /** The primary view for displaying the measurement process, including a tracker
     * for visual feedback. */
    lateinit var measurementView: MeasurementView

    /** Configuration settings for the measurement UI, such as the outline style
     * and whether histograms are shown. */
    lateinit var measurementUIConfig: MeasurementUIConfiguration

    /** Initiates and manages the countdown timer before the measurement starts. */
    lateinit var measurementStartCountdown: DefaultCountdown

    var measurementStarted = false

    /** The current state of the measurement process, such as ready, measuring. */
    var measurementState: MeasurementState = MeasurementState.Off

    /** Base64-encoded study configuration data. */
    var deepAffexExtractionLibraryStudyConfigData: String by PreferenceProperty(
        "ai.dordevik.anurasdk.sample.studyFile",
        1
    )

    /** Tracks whether the app has an active network connection. */
    var networkAvailable = true

    /** True while the measurement is being analysed. */
    var pending = false

    /**
     * Shared by the partial and final result callbacks. The SNR cancel check runs for every
     * result, but only a final result is persisted. On cancel the measurement task is stopped and
     * the short-SNR message is shown, and the method returns before anything is saved.
     */
    fun collectResult(results: MeasurementResults, isFinalResult: Boolean) {
        val chunkOrder = results.chunkOrder
        val snr = results.snr
        requireActivity().runOnUiThread {
        }

        // The pipeline decides from the current SNR and chunk order; a true result ends the
        // measurement at whatever chunk it has reached.
        if (measurementPipeline.shouldCancelMeasurement(snr, chunkOrder)) {
            clearMeasurementUi()
            // Cancel measurement
            showErrorMessage(R.string.aijkjcy_ERR_MSG_SNR_SHORT)
            return
        }

        // Partial results stop here, so they only ever feed the cancel check above.
        if (!isFinalResult) return

        requireActivity().runOnUiThread {
        }

        // SAVE final and non-partial results
        PulsePrefs.editor.putBoolean("key_is_home_measured", true).apply()

        PulseApplication.instance
        // trySend does not suspend; if the channel cannot take the element, the failed result is
        // discarded and nothing retries.
        AppBootstrap.configStore.eventChannel.trySend(InstanceHolder.INSTANCE)

        val measurementID = results.measurementID
        // Blank or null IDs skip the notice. GlobalScope keeps that work running even after this
        // fragment is destroyed.
        if (!measurementID.isNullOrBlank()) {
            GlobalScope.launch(Dispatchers.IO) {
                DelayedNotice(measurementID).invoke()
            }
        }

        // 根据是否达到试用上限，分别执行插入或保存操作
        if (MeasureLimitManager.isTrialLimitReached()) {
            val configStore = AppBootstrap.configStore
            // Both branches launch in the config store's viewModelScope on IO, so the save is tied
            // to that ViewModel's lifetime rather than to this fragment's. The trial-limit check
            // only chooses which store method runs.
            configStore.viewModelScope.launch(Dispatchers.IO) {
                configStore.performAsyncTrialSave(results)
            }.invokeOnCompletion {
            }
        } else {
            val configStore = AppBootstrap.configStore
            configStore.viewModelScope.launch(Dispatchers.IO) {
                configStore.saveMeasurementData(results)
            }.invokeOnCompletion {
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. clearMeasurementUi posts once more to the UI
     * thread, so the stop runs on a later main-loop pass.
     */
    fun resetMeasurementUi() {
        val activity = activity ?: return
        activity.runOnUiThread {
            // Terminate measurement ui first
            clearMeasurementUi()
        }
    }

    /**
     * A null activity makes this a silent no-op, whereas clearMeasurementUi uses requireActivity
     * and throws IllegalStateException when the fragment is detached.
     */
    fun showErrorMessage(errorMessageId: Int) {
        val activity = activity ?: return
        activity.runOnUiThread {
            // show error message
            setMeasurementErrorText(getString(errorMessageId))
        }
    }

    /**
     * Requires the fragment to be attached, because requireActivity throws otherwise; the stop
     * itself always runs on the UI thread.
     */
    fun clearMeasurementUi() {
        requireActivity().runOnUiThread { terminateMeasurementJob() }
    }

    /**
     * Stops the running measurement task.
     */
    private fun terminateMeasurementJob() {
        // Returns early until onViewCreated has created the core, which it does just before
        // building the pipeline.
        if (!::core.isInitialized) return
        measurementPipeline.stopMeasurementTask {
        }
    }

    private fun setMeasurementErrorText(message: CharSequence) {
        // After onDestroyView the view is null, and the safe calls turn the update into a no-op.
        // title_three is looked up again on each call instead of being kept in binding.
        view?.findViewById<TextView>(R.id.title_three)?.text = message
    }

    // === 其他必要生命周期 ===
    override fun onCreate(savedInstanceState: Bundle?) {
        // The back callback uses the fragment as its lifecycle owner, so it only intercepts back
        // presses while the fragment is at least started, and it routes them to markBackPressed.
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    markBackPressed()
                }
            })
    }

    /**
     * Set in onViewCreated from the host activity's fromGuide flag; it decides whether
     * markBackPressed finishes the activity at once or posts the finish.
     */
    var isFromFrontCameraActivity = false

    /**
     * Removes any FRONT_CAMERA_ABNORMAL_FRAGMENT synchronously before finishing, so the removal
     * has completed before the activity goes away. In the posted branch, a null binding means
     * nothing is posted and the activity is not finished.
     */
    private fun markBackPressed() {
        val fragmentTag = "FRONT_CAMERA_ABNORMAL_FRAGMENT"
        val existing = parentFragmentManager.findFragmentByTag(fragmentTag)

        // findFragmentByTag can return a fragment that is no longer added; only an added one is
        // removed.
        if (existing != null && existing.isAdded) {
            parentFragmentManager.beginTransaction().remove(existing)
                .commitNowAllowingStateLoss()
        }
        if (isFromFrontCameraActivity) {
            activity?.finish()
        } else {
            binding?.resRoot?.post {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // 加载 XML 布局
        val view = layoutInflater.inflate(
            R.layout.aijkjcy_fragment_real_front_camera_measure,
            container,
            false
        )

        // Each required child is looked up by ID, and a missing one throws NullPointerException
        // naming the resource. The layout therefore fails immediately rather than on first use.
        val containerConstraint = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.analysis_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.analysis_container))

        val analysis_logo = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.analysis_logo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.analysis_logo))

        val backBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.back)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.back))

        val bottomSpace = ViewBindings.findChildViewById<Space>(view, R.id.bottom_space)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_space))

        // **找到 MeasurementView**
        val measurementViewChild = ViewBindings.findChildViewById<MeasurementView>(view, R.id.measurement_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.measurement_view))

        val placeholder = ViewBindings.findChildViewById<Space>(view, R.id.space)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.space))

        // The three title views are looked up only to prove they exist; they are not passed to
        // binding.
        val title1 = ViewBindings.findChildViewById<TextView>(view, R.id.title_one)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_one))
        val title3 = ViewBindings.findChildViewById<TextView>(view, R.id.title_three)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_three))
        val title2 = ViewBindings.findChildViewById<TextView>(view, R.id.title_two)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_two))

        // **获取视图**
        val resRoot = view as ConstraintLayout
        // The root cast assumes the layout's root is a ConstraintLayout and throws
        // ClassCastException otherwise. The holder keeps the root, container, back button, spaces
        // and MeasurementView for the later lifecycle methods.
        binding = ExerciseItemHolder(
            resRoot, containerConstraint, backBtn, bottomSpace,
            measurementViewChild, placeholder, 9
        )
        return resRoot
    }

    /**
     * Requires onViewCreated to have assigned measurementStartCountdown, because stop reads the
     * lateinit field without a guard.
     */
    override fun onDestroyView() {
        // Clean up countdown timer if still running
        measurementStartCountdown.stop()

        if (::core.isInitialized) {
            try {
                // The pipeline is closed before the face tracker it was built with. Any exception
                // is swallowed so that super.onDestroyView still runs.
                measurementPipeline.close()
                faceTracker.close()
            } catch (e: Exception) {
                // Failures while releasing resources are ignored
            }
        }

        requireActivity().runOnUiThread {
        }
        super.onDestroyView()
    }

    /**
     * The tracker is a view, so the arrays are handed to it on the UI thread unchanged.
     */
    override fun onHistogramReceived(regionCenters: FloatArray, histograms: FloatArray) {
        requireActivity().runOnUiThread {
            measurementView.tracker.setHistograms(regionCenters, histograms)
        }
    }

    /**
     * Turns a constraint report into one message. The reason comes from the map's keys, and the
     * isError flag picks between the error and warning wording.
     */
    override fun onMeasurementConstraint(
        isError: Boolean,
        status: ConstraintStatus,
        constraints: MutableMap<*, *>
    ) {

        var constraintReason = ConstraintReason.UNKNOWN
        // With several entries, the last key visited wins; an empty map leaves UNKNOWN, which
        // shows the default message. Keys are cast to String, so a key of any other type throws
        // ClassCastException.
        constraints.forEach { (reason, _) ->
            constraintReason = ConstraintResult.getConstraintReasonFromString(reason as String)
        }
        var constraintReasonText = ""
        // Paired reasons share one text pair, so FACE_OFFTARGET and FACE_NONE show the same
        // position message, and likewise for the movement, brightness and darkness pairs.
        when (constraintReason) {
            ConstraintReason.UNKNOWN -> {
                constraintReasonText = getString(R.string.aijkjcy_MEASURING_MSG_DEFAULT)
            }

            ConstraintReason.FACE_OFFTARGET, ConstraintReason.FACE_NONE -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_POSITION)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_POSITION)
                }
            }

            ConstraintReason.FACE_FAR -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_TOO_FAR)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_TOO_FAR)
                }
            }

            ConstraintReason.FACE_MOVEMENT, ConstraintReason.CAMERA_MOVEMENT -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_MOVEMENT)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_MOVEMENT)
                }
            }

            ConstraintReason.LOW_FPS -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_FPS)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_FPS)
                }
            }

            ConstraintReason.IMAGE_BRIGHT, ConstraintReason.IMAGE_BACKLIT -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_BRIGHTNESS)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_BRIGHTNESS)
                }
            }

            ConstraintReason.IMAGE_QUALITY, ConstraintReason.IMAGE_DARK -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_DARKNESS)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_DARKNESS)
                }
            }

            ConstraintReason.FACE_DIRECTION -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_GAZE)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_GAZE)
                }
            }

            // For FACE_NEAR, an error reuses the generic position text, while a warning uses the
            // dedicated too-close text.
            ConstraintReason.FACE_NEAR -> {
                constraintReasonText = if (isError) {
                    getString(R.string.aijkjcy_ERR_CONSTRAINT_POSITION)
                } else {
                    getString(R.string.aijkjcy_WARNING_CONSTRAINT_TOO_CLOSE)
                }
            }

            ConstraintReason.IMAGE_EMPTY -> {
                constraintReasonText = getString(R.string.aijkjcy_MEASURING_MSG_DEFAULT)
            }
        }

        // Prefixes the canceled notice only when isError is set and the status is Error or Warn.
        // For example, a FACE_FAR error with status Error shows the canceled text, a newline and a
        // space, then the too-far error text.
        if (isError && (status == ConstraintStatus.Error || status == ConstraintStatus.Warn)) {
            val str = getString(R.string.aijkjcy_MEASUREMENT_CANCELED)
            constraintReasonText = "$str\n " + constraintReasonText
        }

        requireActivity().runOnUiThread {
            // Show constraint error message including reason text
            setMeasurementErrorText(constraintReasonText)
        }
    }

    override fun onMeasurementCreated(measurementID: String) {
        // Do nothing
    }

    /**
     * Final results take the full persisting path in collectResult.
     */
    override fun onMeasurementDone(chunkPayload: ChunkPayload?, results: MeasurementResults) {
        collectResult(results, isFinalResult = true)
    }

    /**
     * The error's content is not shown; the task is only stopped, through a second post to the UI
     * thread.
     */
    override fun onMeasurementError(error: AnuraError) {
        requireActivity().runOnUiThread {
            clearMeasurementUi()
        }
    }

    override fun onMeasurementLightParam(
        dcResult: DCResult,
        index: Int,
        count: Int,
        timestamp: Long,
        frequency: Int,
        brightness: Float
    ) {
        requireActivity().runOnUiThread {
        }
    }

    /**
     * The last whole second that triggered a vibration; -1 means none yet, so second 0 vibrates on
     * the first progress update.
     */
    var lastVibratedStep = -1

    /**
     * Partial results go through collectResult only for the SNR cancel check.
     */
    override fun onMeasurementPartialResult(chunkPayload: ChunkPayload?, results: MeasurementResults) {
        collectResult(results, isFinalResult = false)
    }

    /**
     * Treats progress as a percentage from 0 to 100. With a 30.0-second duration and progress 50,
     * elapsedSeconds is 15.0 and currentSecond is 15, so one vibration fires if the last step was
     * 14. Progress above 100 is clamped to 100.
     */
    override fun onMeasurementProgress(progress: Float, elapsedTimeSeconds: Float) {
        val duration = measurementDurationSeconds
        // When the duration is not positive or progress is NaN, vibration is skipped and the raw
        // value goes straight to the tracker.
        if (duration <= 0 || progress.isNaN()) {
            measurementView.tracker.setMeasurementProgress(progress)
            return
        }

        val p = progress.coerceIn(0f, 100f)
        val elapsedSeconds = duration * (p / 100f)
        val currentSecond = elapsedSeconds.toInt()

        // Progress going back means a new run has started, so the per-second count starts over
        if (currentSecond < lastVibratedStep) {
            // For example, after a vibration at second 29, a progress of 0 gives currentSecond 0.
            // That resets the step to -1, and second 0 then vibrates again.
            lastVibratedStep = -1
        }

        // Vibrate each time another full second of the measurement has elapsed
        if (currentSecond > lastVibratedStep) {
            lastVibratedStep = currentSecond
            val ctx = context
            if (ctx != null) {
                // A missing vibrator service or a device without a vibrator skips the pulse
                // silently.
                val vibrator = ContextCompat.getSystemService(ctx, Vibrator::class.java)
                if (vibrator?.hasVibrator() == true) {
                    // The waveform starts at once, runs 60 ms on, 40 ms off and 60 ms on, and -1
                    // means it plays once. The amplitudes give full strength, then 180; before API
                    // 26 only the timings apply.
                    val timings = longArrayOf(0, 60, 40, 60)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val amplitudes = intArrayOf(0, 255, 0, 180)
                        vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
                    } else {
                        vibrator.vibrate(timings, -1)
                    }
                }
            }
        }

        // Pass progress as percentage to the tracker
        measurementView.tracker.setMeasurementProgress(progress)
    }

    /**
     * Observes with the fragment rather than the view lifecycle as owner, so the observer lasts
     * until the fragment is destroyed. Each call adds another observer, and values that are not a
     * MeasurementState are ignored.
     */
    override fun onMeasurementStateLiveData(liveData: LiveData<*>?) {
        // Logic for handling LiveData.
        if (liveData != null) {
            liveData.observe(this, Observer<Any?> { state ->
                (state as? MeasurementState)?.let { measurementState = it }
            })
        }
    }

    /**
     * Regaining the network only updates the flag. On loss, the no-network message appears only in
     * states other than ReadyToMeasure, Measuring and Analyzing.
     */
    override fun onNetworkChange(isAvailable: Boolean) {
        networkAvailable = isAvailable
        if (!networkAvailable) {
            when (measurementState) {
                MeasurementState.ReadyToMeasure,
                MeasurementState.Measuring,
                MeasurementState.Analyzing -> {
                }
                else -> {
                    showErrorMessage(R.string.aijkjcy_ERR_CONSTRAINT_NO_NETWORK)
                }
            }
        }
    }

    /**
     * clearMeasurementUi runs before the guard because it has its own core check. unprepare pairs
     * with the preparation launched in onResume.
     */
    override fun onPause() {
        super.onPause()
        clearMeasurementUi()
        if (!::core.isInitialized) return
        measurementPipeline.unprepare()
        DisplayUtil.resumeScreenBrightness(requireActivity())
    }

    /**
     * onViewCreated runs before the first onResume, so the core exists here on a normal start.
     * lifecycleScope cancels the preparation if the fragment is destroyed while it is still
     * running.
     */
    override fun onResume() {
        super.onResume()

        if (::core.isInitialized){
            measurementPipeline.setListener(this)

            lifecycleScope.launch(Dispatchers.IO) {
                PrepareMeasurement(this@RealFrontCameraMeasureFragment).invoke()
            }
        }

        requireActivity().runOnUiThread {
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        requireActivity().runOnUiThread {
        }
    }

    /**
     * Builds the whole measurement stack in a fixed order: UI config, core, tracker, duration,
     * countdown, video format, renderer, configurations and pipeline. Each later step reads fields
     * set by an earlier one.
     */
    @OptIn(ExperimentalEncodingApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsEvents.logEvent("event_measure_page_show", mapOf("isRealData" to true.toString()))

        val parentActivity = activity as? FrontCameraMeasureActivity
        // A host that is not FrontCameraMeasureActivity gives false.
        isFromFrontCameraActivity = parentActivity?.fromGuide ?: false

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        SelfTestLiveData.top.observe(viewLifecycleOwner) { MessageClickListener(this, 4).invoke(it) }
        SelfTestLiveData.bottom.observe(viewLifecycleOwner) { MessageClickListener(this, 5).invoke(it) }

        // onViewCreated runs on the main thread, so runOnUiThread executes this block immediately.
        // measurementView and measurementUIConfig are therefore set before the code below reads
        // them.
        requireActivity().runOnUiThread {
            measurementView = binding!!.measurementView
            measurementUIConfig = MeasurementUIConfiguration()
        }

        // AppContextHolder2.appContext must be set before this fragment's view is created;
        // otherwise this throws IllegalStateException.
        val study = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        core = Core.createAnuraCore(study)

        val metrics: DisplayMetrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels

        // The tracking region covers the full display in pixels, as read from the display metrics.
        faceTracker = core.context.let { MediaPipeFaceTracker(it) }
        faceTracker.setTrackingRegion(0, 0, width, height)

        // This configuration is only read for chunk parameters; the pipeline receives a separate
        // DfxPipeConfiguration built below.
        val configuration = DfxPipeConfiguration(requireActivity(), null)
        val totalChunks = configuration.getRuntimeParameterInt(DfxPipeConfiguration.RuntimeKey.TOTAL_NUMBER_CHUNKS, 6)
        val durationPerChunk =
            configuration.getRuntimeParameterFloat(DfxPipeConfiguration.RuntimeKey.DURATION_PER_CHUNK, 5.0f)

        // With the defaults of 6 chunks and 5.0 seconds, the duration is 30.0. The value is
        // written into the companion, so every instance shares it.
        measurementDurationSeconds = durationPerChunk.times(totalChunks).toDouble()
        measurementView.tracker.setMeasurementDuration(measurementDurationSeconds)

        // Count down (seconds) before measurement starts
        measurementStartCountdown = DefaultCountdown(3, CountdownHandler(this))

        // For using pure camera as input the image width and height is fixed
        videoFormat =
            VideoFormat(VideoFormat.ColorFormat.RGBA, 30, frameHeight.toInt(), frameWidth.toInt())

        // Create Display Renderer
        render = Render.createGL20Render(
            videoFormat,
            measurementUIConfig.measurementOutlineStyle == MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL
        )

        // toInt truncates, so 30.0 becomes 30 and 12.5 becomes 12. Base64.decode below throws
        // IllegalArgumentException if the stored study string is not valid Base64.
        val measurementDurationSeconds2 = measurementDurationSeconds.toInt()
        // Retrieve measurement study files from preferences
        val studyData = Base64.decode(deepAffexExtractionLibraryStudyConfigData)

        // Configure measurement pipeline with dynamic parameters
        val configMap = HashMap<String, Configuration<*, *>>()

        // The camera configuration uses the activity, while the pipeline and sink configurations
        // use the application context of appContext.
        val cameraConfiguration = CameraConfiguration(requireActivity(), null)

        val dfxContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        // Enables five face checks: distance, maximum distance, centering, direction and movement.
        val dfxPipeConfiguration = DfxPipeConfiguration(dfxContext.applicationContext, null).apply {
            setRuntimeParameter(
                DfxPipeConfiguration.RuntimeKey.CHECK_FACE_DISTANCE,
                true
            )
            setRuntimeParameter(
                DfxPipeConfiguration.RuntimeKey.CHECK_MAX_FACE_DISTANCE,
                true
            )
            setRuntimeParameter(
                DfxPipeConfiguration.RuntimeKey.CHECK_FACE_CENTERED,
                true
            )
            setRuntimeParameter(
                DfxPipeConfiguration.RuntimeKey.CHECK_FACE_DIRECTION,
                true
            )
            setRuntimeParameter(
                DfxPipeConfiguration.RuntimeKey.CHECK_FACE_MOVEMENT,
                true
            )
        }

        val sinkContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        // The histogram flag is passed as the string "true" or "false".
        val renderingVideoSinkConfig = RenderingVideoSinkConfig(sinkContext.applicationContext, null).apply {
            setRuntimeParameter(
                RenderingVideoSinkConfig.RuntimeKey.UPDATE_HISTOGRAM,
                measurementUIConfig.showHistograms.toString()
            )
        }

        // The map is keyed by each configuration's own ID, so two configurations with the same ID
        // would leave only the last one.
        configMap[cameraConfiguration.id] = cameraConfiguration
        configMap[dfxPipeConfiguration.id] = dfxPipeConfiguration
        configMap[renderingVideoSinkConfig.id] = renderingVideoSinkConfig

        // Initialize the measurement pipeline
        measurementPipeline = MeasurementPipeline.createMeasurementPipeline(
            core,
            measurementDurationSeconds2,
            videoFormat,
            studyData,
            render,
            configMap,
            faceTracker,
            this
        )

        // Attach the renderer to the tracker's GL surface
        val textureView = measurementView.trackerImageView
        // The cast throws ClassCastException if the renderer from createGL20Render is not a
        // GLSurfaceView.Renderer.
        val openGLES20Render = render as GLSurfaceView.Renderer
        textureView.setRenderer(openGLES20Render)

        // The on-screen back button follows the same path as the system back press.
        binding!!.ivBack.setOnClickListener {
            markBackPressed()
        }
    }

    /**
     * The frame size fixes the video format's dimensions. measurementDurationSeconds keeps 30.0
     * until onViewCreated overwrites it, and onMeasurementProgress reads it.
     */
    companion object {
        val frameWidth = 640.0f
        val frameHeight = 480.0f
        var measurementDurationSeconds = 30.0
    }
}
