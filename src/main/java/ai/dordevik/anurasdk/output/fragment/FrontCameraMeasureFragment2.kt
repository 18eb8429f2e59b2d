/*
 * Runs a front-camera measuring screen. It checks the network and camera permission, binds a
 * CameraX preview and an image-analysis stream to the view model's face analyzer, and draws an
 * oval tracker overlay with progress and hints. When a result arrives, it either saves it or
 * generates one, opens the pulse report and finishes the activity. The binding only exists between
 * onCreateView and onDestroyView, and most helpers dereference it with !!, so they must run inside
 * that window. onViewCreated must run before checkNetworkAndStart, and checkNetworkAndStart must
 * run before bindCamera. onStop and onDestroyView undo the setup in reverse.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import ai.dordevik.anurasdk.output.measure4.StateSnapshot
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.binding.CameraMeasureBinding
import ai.dordevik.anurasdk.output.dialog3.PermissionExpDialog
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import ai.dordevik.anurasdk.output.facetracking.FaceTrackingState
import ai.dordevik.anurasdk.output.facetracking.SubjectDistance
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.phonelogin.NetworkStateCallback
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.lifecycle.DialogCountdownTimer
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.ArgValidator
import com.permissionx.guolindev.PermissionX
import ai.dordevik.anurasdk.output.measure5.MeasureViewModel
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.feature.measure.rppg.ui.view.AnuraTrackerViewWithHistogram
import com.velsaren.monitor.feature.measure.rppg.ui.view.FaceMeasureProgress
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.airbnb.lottie.LottieAnimationView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.math.min

class FrontCameraMeasureFragment2 : Fragment() {

    /**
     * Set in onCreateView and cleared at the end of onDestroyView; helpers that use binding!!
     * throw outside that window.
     */
    var binding: CameraMeasureBinding? = null

    /**
     * Created in onCreateView so that checkNetworkAndStart, first called from onViewCreated, can
     * show it before the permission request.
     */
    lateinit var permissionExpDialog: PermissionExpDialog

    val viewModel by viewModels<MeasureViewModel>()
    var uiConfiguration: MeasurementUIConfiguration? = null
    /**
     * Created in checkNetworkAndStart before the camera provider is requested, because bindCamera
     * installs the analyzer on it; onDestroyView shuts it down only if it was ever initialised.
     */
    lateinit var cameraExecutor: ExecutorService
    var cameraProvider: ProcessCameraProvider? = null

    var measureJob: Job? = null
    var measureStarted = false
    /**
     * Becomes true once the network check passes, so any later call to checkNetworkAndStart
     * returns before preparing the analyzer or creating a second executor.
     */
    var analysisStarted = false

    val frameIntervalMs = 100L

    val sampleIntervalDefaultMs = 100L

    val tickIntervalMs = 1_000L
    var progressValue = 0

    var startTimestamp = 0L
    var lastUpdateTime = 0L
    var lastTimestamp = 0L
    var isCollecting = false
    /**
     * 1024 / 8 = 128; this is the length of every array that generateWaveform and
     * normalizeWaveform return.
     */
    val bufferSize = 1024 / 8
    var connectivityManager: ConnectivityManager? = null
    var networkCallback: ConnectivityManager.NetworkCallback? = null
    var hasNetwork = true

    /**
     * Caches the histogram visibility last pushed to the tracker view, so setHistogramsVisible
     * only touches the view on a real change.
     */
    var histogramsShown = false
    /**
     * Read by stopMeasuring to choose a hint; while it is null, no hint text is written.
     */
    var lastResult: FaceTrackingState? = null

    /**
     * Only created in bindCamera under the daily-limit check; onStop releases its resources, while
     * onDestroyView also deletes its output file and drops it.
     */
    var faceProcessor: AiScanVideoHelper? = null
    /**
     * Taken from the hosting activity's fromGuide flag. It hides the hint and back views, adds a
     * first-measure analytics event and is passed on to the report screen.
     */
    var isFirstMeasure = false

    var countDownTimer: DialogCountdownTimer? = null
    var isQuitting = false
    var cameraBound = false

    var measureState = AutoFocusState.NONE
    var pendingIndex = -1
    /**
     * Makes showCameraStartFailed act at most once per fragment instance.
     */
    var cameraFailedShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(6, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireActivity()
        permissionExpDialog = PermissionExpDialog(ctx)
        val view = inflater.inflate(R.layout.aijkjcy_fragment_rppg_front_camera_measure, container, false)

        // Every listed child is required; the first missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val analysisBack = requireChild<ImageView>(R.id.analysis_back)
        val analysisContainer = requireChild<ConstraintLayout>(R.id.analysis_container)
        // These views are looked up only so that a missing one fails inflation; they are not
        // passed to the binding.
        requireChild<LottieAnimationView>(R.id.analysis_logo)
        requireChild<TextView>(R.id.analysis_title_one)
        requireChild<TextView>(R.id.analysis_title_three)
        requireChild<TextView>(R.id.analysis_title_two)
        val back = requireChild<ImageView>(R.id.back)
        val bottomSpace = requireChild<Space>(R.id.bottom_space)
        val cameraContainer = requireChild<FrameLayout>(R.id.camera_container)
        val faceStarRow = requireChild<LinearLayout>(R.id.face_star_row)
        val fakeMeasureCountdown = requireChild<TextView>(R.id.fake_measure_countdown)
        val fakeMeasureResult = requireChild<TextView>(R.id.fake_measure_result)
        val fakeMeasureTips = requireChild<TextView>(R.id.fake_measure_tips)
        requireChild<TextView>(R.id.fake_measure_warning)
        val heartContainer = requireChild<FrameLayout>(R.id.heart_container)
        requireChild<ImageView>(R.id.heart_image)
        val measureContentGroup = requireChild<Group>(R.id.measure_content_group)
        val measureProgress = requireChild<FaceMeasureProgress>(R.id.measure_progress)
        val previewCard = requireChild<CardView>(R.id.previewCard)
        val previewView = requireChild<PreviewView>(R.id.previewView)
        val space = requireChild<Space>(R.id.space)
        val star1 = requireChild<ImageView>(R.id.star_1)
        val star2 = requireChild<ImageView>(R.id.star_2)
        val star3 = requireChild<ImageView>(R.id.star_3)
        val star4 = requireChild<ImageView>(R.id.star_4)
        val star5 = requireChild<ImageView>(R.id.star_5)
        val trackerView = requireChild<AnuraTrackerViewWithHistogram>(R.id.tracker_view)

        // The layout's root must be a ConstraintLayout, otherwise this cast throws.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order must match the binding constructor; later code
        // reaches these views only through the binding's properties.
        binding = CameraMeasureBinding(
            root,
            analysisBack, analysisContainer, back, bottomSpace, cameraContainer,
            faceStarRow, fakeMeasureCountdown, fakeMeasureResult, fakeMeasureTips, heartContainer,
            measureContentGroup, measureProgress, previewCard, previewView, space,
            star1, star2, star3, star4, star5,
            trackerView
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterNetworkCallback()
        // Reset progress and UI states so returning to this fragment starts fresh.
        resetProgress()
        // resetProgress and stopMeasuring both dereference binding with !!, so they run here,
        // before binding is cleared at the end of this method.
        stopMeasuring(true)
        measureJob?.cancel()
        measureJob = null
        // Any exception from reading faceAnalyzer or clearing its callback is ignored, so teardown
        // continues.
        try { viewModel.faceAnalyzer.frameCallback = null } catch (_: Exception) {}
        faceProcessor?.let { it.releaseResources(); it.deleteOutputFile() }
        faceProcessor = null
        // The camera use cases are unbound before the analysis executor is shut down.
        cameraProvider?.unbindAll()
        cameraProvider = null
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        binding = null
    }

    override fun onPause() {
        // When onResume had forced full brightness, the brightness saved there is restored, or the
        // window falls back to the system value. Clearing measuring lets the next onResume force
        // full brightness again.
        if (viewModel.measuring) {

            activity?.window?.also {
                val lp = it.attributes
                lp.screenBrightness = viewModel.pendingValue?.toFloat() ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                it.attributes = lp

                viewModel.measuring = false

            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.also {
            val lp = it.attributes
            // Captured only once, so repeated pause and resume cycles restore the brightness from
            // before the first override rather than the forced full value.
            if (viewModel.pendingValue == null) {
                viewModel.pendingValue = lp.screenBrightness
            }

            if (viewModel.measuring) {
                // Leaves only the also block; the brightness is already forced while measuring is
                // true.
                return@also
            }

            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            it.attributes = lp

            viewModel.measuring = true
        }
    }

    override fun onStart() {
        super.onStart()
        // A non-null callback means it is still registered. onStop and onDestroyView null it, so
        // the next onStart registers again.
        if (networkCallback != null) {
            return
        }

        val ctx = context ?: return
        // Returns without registering if the service is missing or is not a ConnectivityManager.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager = cm
        networkCallback = NetworkStateCallback(1, this).also { cm.registerDefaultNetworkCallback(it) }
    }

    override fun onStop() {
        super.onStop()
        unregisterNetworkCallback()
        // Reset progress and UI states so returning to this fragment starts fresh.
        val measureViewModel = viewModel
        // If the stage was END when the fragment stopped, reset receives false; in every other
        // stage it receives true.
        val dontFinishAfter = measureViewModel.stageLiveData.value == AutoFocusState.END
        measureViewModel.frameSource?.cancel()
        measureViewModel.frameSource = null
        measureViewModel.runStartTime = 0L
        // postValue delivers NONE asynchronously, so stage observers see it after this method
        // returns.
        measureViewModel.stageLiveData.postValue(AutoFocusState.NONE)
        measureViewModel.setBusy(false)
        // The tracking state and the snapshot are cleared only when the analyzer was made.
        if (measureViewModel.analyzerReady) {
            val analyzer = measureViewModel.faceAnalyzer
            // The shared frame state is replaced with an empty snapshot before the analyzer's
            // reset result is dispatched to listeners.
            analyzer.frameState.set(StateSnapshot(emptyList(), null, null, null, false, false))
            analyzer.dispatchResult(analyzer.reset())
        }
        measureViewModel.reset(!dontFinishAfter)
        resetProgress()
        stopMeasuring(true)
        // The processor is kept and its output file is left in place; only onDestroyView deletes
        // the file and drops the reference.
        faceProcessor?.releaseResources()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any host other than FrontCameraMeasureActivity counts as not coming from the guide.
        isFirstMeasure = (activity as? FrontCameraMeasureActivity)?.fromGuide
            ?: false

        AnalyticsEvents.logEvent(
            "event_measure_page_show",
            mapOf("isRealData" to false.toString())
        )
        if (isFirstMeasure) {
            AnalyticsEvents.logEvent("event_first_measure_page_show", null)
        }

        binding!!.let {
            (it.progressView as FaceMeasureProgress).maxProgress = 30.0f * 1_000
            (it.contentContainer as PreviewView).scaleType = PreviewView.ScaleType.FILL_CENTER
            (it.contentContainer as PreviewView).implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            (it.contentContainer as PreviewView).previewStreamState.observe(viewLifecycleOwner, LiveDataObserver(25, MeasureCallback(this, 5)))

            // All three layout listeners recompute the tracker size; updateTrackerDimension
            // ignores zero sizes, so calls made before measurement do nothing.
            it.contentContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateTrackerDimension()}
            it.histogramView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateTrackerDimension()}
            it.cameraContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateTrackerDimension()}

            it.hintView.setOnClickListener(ClickListener(this, 0))

            it.backImage.setOnClickListener(ClickListener(this, 1))

            if (isFirstMeasure) {
                // INVISIBLE rather than GONE keeps the space these views take in the layout.
                it.hintView.visibility = View.INVISIBLE
                it.backImage.visibility = View.INVISIBLE
            }
        }
        val ctx = requireContext()
        val active = ContextCompat.getColor(ctx, R.color.aijkjcy_c_00e19d)
        val inactive = ContextCompat.getColor(ctx, R.color.aijkjcy_c_2D3142)
        val histActive = ContextCompat.getColor(ctx, R.color.aijkjcy_color_FE3833)
        val histInactive = ContextCompat.getColor(ctx, R.color.aijkjcy_color_FE3833)

        uiConfiguration = MeasurementUIConfiguration().apply {
            measurementOutlineStyle = MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL
            showOverlay = true
            showHistograms = true
            overlayBackgroundColor = Color.WHITE
            measurementOutlineActiveColor = active
            measurementOutlineInactiveColor = inactive
            histogramActiveColor = histActive
            histogramInactiveColor = histInactive
            timerTextColor = ContextCompat.getColor(ctx, R.color.aijkjcy_black)
        }.also { (binding!!.histogramView as AnuraTrackerViewWithHistogram).setMeasurementUIConfiguration(it) }



        (binding!!.histogramView as AnuraTrackerViewWithHistogram).showMask(true)
        (binding!!.histogramView as AnuraTrackerViewWithHistogram).showMeasurementProgress(false)
        (binding!!.histogramView as AnuraTrackerViewWithHistogram).setMeasurementDuration(30.0)
        (binding!!.histogramView as AnuraTrackerViewWithHistogram).flipTrackerColor(false)
        // The configuration above shows histograms, so the cache is set to match before hiding.
        histogramsShown = true
        setHistogramsVisible(false)
        // Applied once directly as well; if the view has no size yet, it returns and the layout
        // listeners apply the size later.
        updateTrackerDimension()

        // These observers are tied to the view lifecycle, so LiveData removes them when the view
        // is destroyed.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(25, MeasureCallback(this, 1)))

        SelfTestLiveData.bottom.observe(viewLifecycleOwner, LiveDataObserver(25, MeasureCallback(this, 2)))

        viewModel.resultLiveData.observe(viewLifecycleOwner, LiveDataObserver(25, MeasureCallback(this, 3)))

        viewModel.stageLiveData.observe(viewLifecycleOwner, LiveDataObserver(25, MeasureCallback(this, 4)))

        lifecycleScope.launch {
            generateWaveform()
        }
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { LifecycleCollector(this@FrontCameraMeasureFragment2).run() }

        // Called last, after the binding, the tracker configuration and the observers are in
        // place, because the start path reads them.
        checkNetworkAndStart()

    }

    // Animated placeholder waveform: pseudo-random levels per 500 ms slot, blended and smoothed
    fun generateWaveform(): FloatArray {
        // Mixes index and phase into a pseudo-random value. Int overflow wraps in Kotlin, and
        // masking off the sign bit then dividing by Int.MAX_VALUE gives a level from 0 to 1.
        fun frandom(index: Int, phase: Int): Float {
            var n = phase * 12345 + index * 1103515245
            n = n xor (n shl 13)
            n = n xor (n ushr 17)
            n = n xor (n shl 5)
            val positive = (n and 0x7fffffff).toFloat() / Int.MAX_VALUE.toFloat()
            return positive
        }

        val nowMs = SystemClock.elapsedRealtime()
        // Worked example: at nowMs = 1250, slot = 2 and slotFrac = 250 / 500 = 0.5, so each level
        // lies halfway between its values for slots 2 and 3.
        val slot = (nowMs / 500L).toInt()
        val slotFrac = (nowMs % 500L).toFloat() / 500f
        val smooth = slotFrac.coerceIn(0f, 1f)

        val raw = FloatArray(bufferSize)
        for (i in 0 until bufferSize) {
            val low = frandom(i + 1, slot)
            val high = frandom(i + 1, slot + 1)
            val mixed = low + (high - low) * smooth
            // mixed stays within 0 to 1, so levels lie between 0.10 and 0.95; for example, low
            // 0.2, high 0.6 and smooth 0.5 give mixed 0.4 and a level of 0.44.
            raw[i] = (0.10f + mixed * 0.85f).coerceIn(0f, 1f)
        }

        val smoothFloatArray = FloatArray(bufferSize)
        for (i in 0 until bufferSize) {
            // Neighbours wrap around the buffer: index 0 uses raw[127] as prev. The 1-2-1 weights
            // over 4 keep the average level unchanged.
            val prev = raw[(i - 1 + bufferSize) % bufferSize]
            val next = raw[(i + 1) % bufferSize]
            smoothFloatArray[i] = ((raw[i] * 2.0f + prev + next) / 4.0f).coerceIn(0f, 1f)
        }

        return smoothFloatArray
    }


    /**
     * Linearly resamples any non-empty input to bufferSize points, then rescales them by min and
     * max into 0 to 1; empty input gives null. Example: with 3 samples, i = 127 maps to pos 2 and
     * takes float[2] exactly, while i = 64 maps to pos about 1.008 and takes a blend just past
     * float[1].
     */
    fun normalizeWaveform(float: FloatArray): FloatArray? {
        if (float.isEmpty()) {
            return null
        }
        val resampled = FloatArray(bufferSize)
        run {
            val srcLen = float.size
            val dstLen = resampled.size
            if (srcLen == 1) {
                // A single sample cannot be interpolated, so it fills the buffer; the flat-range
                // rule below then maps every point to 0.
                java.util.Arrays.fill(resampled, float[0])
            } else {
                val maxSrc = srcLen - 1
                val maxDst = dstLen - 1
                for (i in 0 until dstLen) {
                    val pos = i.toFloat() * maxSrc / maxDst.toFloat()
                    val idx = pos.toInt().coerceIn(0, maxSrc)
                    val next = (idx + 1).coerceAtMost(maxSrc)
                    val frac = pos - idx.toFloat()
                    resampled[i] = float[idx] + (float[next] - float[idx]) * frac
                }
            }
        }

        val minValue = resampled.minOrNull() ?: 0f
        var maxValue = resampled.maxOrNull() ?: 0f
        // A flat signal would divide by zero; widening the range to 1 makes every output 0 instead
        // of NaN.
        if (maxValue - minValue < 1.0E-6f) maxValue = minValue + 1f

        val out = FloatArray(bufferSize)
        for (i in 0 until bufferSize) {
            out[i] = ((resampled[i] - minValue) / (maxValue - minValue)).coerceIn(0f, 1f)
        }
        return out

    }

    fun bindCamera() {
        // Returns without binding until the provider future in checkNetworkAndStart has delivered
        // a provider.
        val provider = cameraProvider ?: return

        val resolutionSelector = ResolutionSelector
            .Builder()
            .setAspectRatioStrategy(AspectRatioStrategy(AspectRatio.RATIO_4_3, AspectRatioStrategy.FALLBACK_RULE_AUTO))
            .build()

        val preview = Preview
            .Builder()
            .setResolutionSelector(resolutionSelector)
            .build()
            .also { it.setSurfaceProvider((binding!!.contentContainer as PreviewView).surfaceProvider) }

        // Choose the frame source
        if (MeasureLimitManager.dailyMeasureMaxTimes == 2) {
            // Only when the daily limit equals 2 is a video helper created and fed every analyzed
            // frame; otherwise faceProcessor and the frame callback are left unchanged here.
            val helper = AiScanVideoHelper(requireContext().applicationContext)
            this.faceProcessor = helper
            viewModel.faceAnalyzer.frameCallback = helper::addFrame
        }

        val analysis = ImageAnalysis
            .Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also { it.setAnalyzer(cameraExecutor, viewModel.faceAnalyzer) }

        val selector = CameraSelector
            .Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        try {
            // Unbinding first keeps repeated calls from stacking use cases; the camera is bound to
            // the fragment's lifecycle rather than the view's.
            provider.unbindAll()
            val camera = provider.bindToLifecycle(this, selector, preview, analysis)
            // Linear zoom takes a fraction from 0 to 1 of the device's zoom range.
            camera.cameraControl.setLinearZoom(0.3f)
        } catch (e: Exception) {
            // Any failure in binding or zoom shows a one-time toast and finishes the activity.
            showCameraStartFailed()
        }
    }

    fun finishMeasuring(result: VideoOcrResult?) {
        // Ignores results that arrive after the fragment has detached or lost its view.
        if (!isAdded || binding == null) {
            return
        }

        val vitals = viewModel.resultFlow.value
        // Missing vitals default to 0 for both heart rate and respiration rate.
        val hr = vitals?.heartRate ?: 0f
        val rr = vitals?.respirationRate ?: 0f

        // Status 1 saves the measurement with the helper's upload URL, or an empty key when there
        // is none. Any other status, or a null result, generates a local rPPG result from the same
        // vitals.
        if (result != null && result.status == 1) {
            ArgValidator.validateFirstArg(TAG)
            val pulseViewModel = AppBootstrap.configStore
            val cameraKey = faceProcessor?.uploadUrl ?: ""
            pulseViewModel.saveMeasurement(hr, result, rr, cameraKey)
            // GlobalScope is not tied to this fragment, so the load keeps running after the
            // activity finishes below.
            GlobalScope.launch(Dispatchers.IO) {
                DataLoader(2, result.measurementId).load()
            }
            AnalyticsEvents.logEvent("event_face_scan_success", mapOf("source" to HealthAnalytics.sourceName(2)))
        } else {
            if (result != null) {
                StringBuilder("status=").append(result.status).append(", measurementId=").append(result.measurementId)
            }
            ArgValidator.validateSecondArg(TAG)
            val pulseViewModel = AppBootstrap.configStore
            pulseViewModel.generateRppgResult(hr, rr)
            // Example reasons: a null result gives "ocr_null", and status 3 gives "status=3".
            val reason = if (result == null) "ocr_null" else "status=${result.status}"
            AnalyticsEvents.logEvent("event_face_scan_fail", mapOf("source" to "ai_model", "reason" to reason))
        }

        // Both branches open the report before finishing this activity.
        PulseResultReportActivityNew.startPulseReport(
            requireActivity(),
            isFirstMeasure,
        )
        activity?.finish()
    }

    /**
     * Returns four ROI corner points (x, y pairs) clamped to the tracker view, taken from the
     * landmarks when at least eight values are given, otherwise derived from the face box.
     */
    fun computeRoiPoints(faceRect: RectF?, landmarks: List<Number>?): FloatArray {
        // Coerced to at least 1 so clamping has a positive bound before the view is laid out.
        val w = (binding!!.histogramView as AnuraTrackerViewWithHistogram).width.toFloat().coerceAtLeast(1f)
        val h = (binding!!.histogramView as AnuraTrackerViewWithHistogram).height.toFloat().coerceAtLeast(1f)

        fun clamp(v: Float, dimension: Float): Float = max(0f, min(v, dimension))

        // Lists with fewer than eight values fall through to the face-box path; only the first
        // eight values are read.
        val useLandmarks = !landmarks.isNullOrEmpty() && landmarks.size >= 8
        if (useLandmarks) {
            val pts = landmarks!!
            val lFront = Pair(pts[0], pts[1])
            val rFront = Pair(pts[2], pts[3])
            val lBack = Pair(pts[4], pts[5])
            val rBack = Pair(pts[6], pts[7])

            val lBackY = lBack.second.toFloat()
            val ordered = listOf(
                Pair(lFront.first, lFront.second),
                Pair(rFront.first, rFront.second),
                Pair(lBack.first, (min(lBackY, rBack.second.toFloat()) - lBackY) * 0.35f + lBackY),
                Pair(rBack.first, rBack.second)
            )

            val flat = FloatArray(8)
            for (i in 0 until 8) {
                val pair = ordered[i / 2]
                val v = when (i % 2) {
                    0 -> pair.first.toFloat()
                    else -> pair.second.toFloat()
                }
                // Even indices are x values clamped to the width, and odd indices are y values
                // clamped to the height.
                flat[i] = when (i % 2) {
                    0 -> clamp(v, w)
                    else -> clamp(v, h)
                }
            }
            return flat
        }

        // Without a face box, a centred box is assumed: for a 400 by 800 view, that is left 140,
        // top 240, right 260, bottom 560.
        val box = faceRect ?: RectF(w * 0.35f, h * 0.30f, w * 0.65f, h * 0.70f)
        val faceW = box.width()
        val faceH = box.height()
        // Continuing that example: faceW 120 and faceH 320 give x values 168.8 and 231.2 and y
        // values 329.6 and 502.4, ordered top-left, top-right, bottom-left, bottom-right.
        val leftFront = box.left + faceW * 0.24f
        val rightFront = box.right - faceW * 0.24f
        val topY = box.top + faceH * 0.28f
        val bottomY = box.top + faceH * 0.82f

        val flat = FloatArray(8)
        flat[0] = clamp(leftFront, w); flat[1] = clamp(topY, h)
        flat[2] = clamp(rightFront, w); flat[3] = clamp(topY, h)
        flat[4] = clamp(leftFront, w); flat[5] = clamp(bottomY, h)
        flat[6] = clamp(rightFront, w); flat[7] = clamp(bottomY, h)
        return flat
    }

    fun checkNetworkAndStart() {
        if (!isAdded || binding == null || analysisStarted) {
            return
        }
        val ctx = context ?: return
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only Wi-Fi or cellular transport on the active network counts as connected. The
        // deprecated activeNetworkInfo is consulted only when no capabilities are available.
        hasNetwork = cm.run {
            val caps = getNetworkCapabilities(activeNetwork)
            if (caps != null) {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else {
                activeNetworkInfo?.isConnected == true
            }
        }

        if (!hasNetwork) {
            // analysisStarted stays false here, so a later call can retry once the network
            // returns.
            showNoNetwork()
            return
        }
        // Set before the permission outcome is known, so calls made while the request is pending
        // return early.
        analysisStarted = true

        viewModel.prepareAnalyzer()

        cameraExecutor = Executors.newSingleThreadExecutor()

        // check permission
        val perm = requireContext().packageManager.checkPermission(Manifest.permission.CAMERA, requireContext().packageName)
        if (perm == PackageManager.PERMISSION_GRANTED) {
            val f = ProcessCameraProvider.getInstance(requireActivity())
            f.addListener({
                // The listener runs on the main thread and skips binding if the view is gone or
                // onDestroyView has already shut down the executor.
                if (binding == null || cameraExecutor.isShutdown) return@addListener
                cameraProvider = f.get(); bindCamera()
            }, ContextCompat.getMainExecutor(requireActivity()))
            return
        }
        // Without the permission, the explanation dialog is shown and PermissionX runs the request
        // with the fragment's permission callbacks.
        val dialog = permissionExpDialog
        dialog.showTitleAndContent(
            getString(R.string.aijkjcy_permission_camera_exp_title),
            getString(R.string.aijkjcy_permission_camera_exp_pulse_content)
        )
        PermissionX.init(this).permissions(Manifest.permission.CAMERA)
            .onExplainRequestReason(PermissionCallbacks(this))
            .onForwardToSettings(PermissionCallbacks(this))
            .request(PermissionCallbacks(this))
    }

    fun showNoNetwork() {
        if (!isAdded || binding == null) {
            return
        }
        val msg = getString(R.string.aijkjcy_rppg_measure_no_network)
        // The no-network message replaces whatever hint text the value view held.
        binding?.valueText?.text = msg
    }

    fun unregisterNetworkCallback() {
        val cm = connectivityManager ?: return
        val cb = networkCallback ?: return
        try {
            cm.unregisterNetworkCallback(cb)
        } catch (_: Exception) {
        } finally {
            // Both fields are cleared even if unregistering throws, so onStart can register a
            // fresh callback.
            networkCallback = null
            connectivityManager = null
        }
    }

    /**
     * Needs a live binding; it zeroes both the progress ring and the tracker's progress.
     */
    fun resetProgress() {
        (binding!!.progressView as FaceMeasureProgress).setProgress(0.0f)
        (binding!!.histogramView as AnuraTrackerViewWithHistogram).setMeasurementProgress(0.0f)
        progressValue = 0
    }

    fun updateTrackerDimension() {
        val w = (binding!!.histogramView as AnuraTrackerViewWithHistogram).width
        val h = (binding!!.histogramView as AnuraTrackerViewWithHistogram).height
        // Skips views that are not measured yet, so the tracker never receives a zero dimension.
        if (w <= 0 || h <= 0) return
        (binding!!.histogramView as AnuraTrackerViewWithHistogram).setImageDimension(w.toFloat(), h.toFloat())
    }

    /**
     * The first matching check wins, so a frame with two faces that is also too close reports
     * multiple faces.
     */
    fun getHintMessage(state: FaceTrackingState): String {
        if (state.multipleFacesDetected) return getString(R.string.aijkjcy_fake_measure_multiple_faces)
        if (!state.insideTarget) return getString(R.string.aijkjcy_fake_measure_face_not_inside)
        if (state.distanceStatus == SubjectDistance.TOO_CLOSE) return getString(R.string.aijkjcy_fake_measure_face_too_close)
        if (state.distanceStatus == SubjectDistance.TOO_FAR) return getString(R.string.aijkjcy_fake_measure_face_too_far)
        if (!state.facingForward) return getString(R.string.aijkjcy_fake_measure_face_not_forward)
        if (state.isShaking) return getString(R.string.aijkjcy_fake_measure_face_sharking)
        return getString(R.string.aijkjcy_fake_measure_ready_keep_still)
    }

    /**
     * Always cancels the countdown, hides the title and the histograms. The hint is written only
     * when a measurement had started, showHint is true and a tracking state exists.
     */
    fun stopMeasuring(showHint: Boolean) {
        countDownTimer?.cancel()
        countDownTimer = null
        binding!!.titleText.visibility = View.GONE
        if (measureStarted) {
            measureStarted = false
            cameraBound = false
            if (showHint) {
                val result = lastResult
                if (result != null) {
                    binding!!.valueText.text = getHintMessage(result)
                }
            }
        }
        setHistogramsVisible(false)
    }

    fun setHistogramsVisible(visible: Boolean) {
        // Repeated calls with the same value do not reach the view.
        if (histogramsShown == visible) {
            return
        }
        val view = (binding!!.histogramView as AnuraTrackerViewWithHistogram)
        view.showHistograms(visible)
        histogramsShown = visible
    }

    fun showCameraStartFailed() {
        if (cameraFailedShown) {
            return
        }
        cameraFailedShown = true
        context?.let {
            Toast.makeText(it, getString(R.string.aijkjcy_camera_start_failed), Toast.LENGTH_SHORT).show()
        }
        // The activity is finished even when no context is left to show the toast.
        activity?.finish()
    }

    companion object {
        /**
         * Passed to ArgValidator when a result is handled in finishMeasuring.
         */
        val TAG: String = FrontCameraMeasureFragment2::class.java.simpleName
    }
}
