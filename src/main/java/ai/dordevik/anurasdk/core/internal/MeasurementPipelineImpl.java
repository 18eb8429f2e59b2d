/*
 * Builds and drives a measurement chain that carries frames from a camera or a video file through
 * preprocess, signal analysis, face tracking and DFX pipes into a rendering sink, and turns
 * callbacks from those stages into listener events. The constructors resolve configurations and
 * build the pipes and the sink. prepare then creates the source, connects the chain in a fixed
 * order and starts the sink; unprepare stops the sink, removes the same links and drops the source
 * so prepare can run again. Pipe callbacks drive the measurement state: face detection moves Idle
 * to Extracting, losing the face while Measuring stops the measurement, and quality metrics feed
 * camera calibration while Calibrating. Most listener calls are posted to the main handler, but
 * some are made directly on the thread that delivers the callback.
 */
package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.camera.CameraAdapter;
import ai.dordevik.anurasdk.camera.CameraCalibration;
import ai.dordevik.anurasdk.config.CameraConfiguration;
import ai.dordevik.anurasdk.config.Configuration;
import ai.dordevik.anurasdk.config.DfxPipeConfiguration;
import ai.dordevik.anurasdk.config.RenderingVideoSinkConfig;
import ai.dordevik.anurasdk.core.Core;
import ai.dordevik.anurasdk.core.DfxPipe;
import ai.dordevik.anurasdk.core.FaceTrackerPipeListener;
import ai.dordevik.anurasdk.core.FileVideoSource;
import ai.dordevik.anurasdk.core.MeasurementPipelineListener;
import ai.dordevik.anurasdk.core.RenderingVideoSink;
import ai.dordevik.anurasdk.core.RenderingVideoSinkListener;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.core.VideoPipe;
import ai.dordevik.anurasdk.core.VideoSource;
import ai.dordevik.anurasdk.core.VideoSourceListener;
import ai.dordevik.anurasdk.core.result.ResultParserKt;
import ai.dordevik.anurasdk.core.states.MeasurementState;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.error.AnuraRuntimeError;
import ai.dordevik.anurasdk.face.FaceTrackerAdapter;
import ai.dordevik.anurasdk.render.Render;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.DCResult;
import ai.dordevik.anurasdk.utils.PerformanceUtil;
import ai.dordevik.dfx.ConstraintResult;
import ai.dordevik.dfx.DFXFactory;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;

/**
 * The pipeline passes itself as the listener to the face tracker pipe, the DFX pipe, the rendering
 * sink and the camera source it creates, so their callbacks arrive in the override methods below.
 */
public class MeasurementPipelineImpl extends MeasurementPipelineBase implements FaceTrackerPipeListener,
        RenderingVideoSinkListener, VideoSourceListener {
    private static final String TAG = MeasurementPipelineImpl.class.getSimpleName();

    /**
     * Set only through setVideoFilePath and read when prepare builds a file source instead of a
     * camera source.
     */
    @Nullable
    private Uri videoUri;
    /**
     * Once set to true, every later prepare builds a file source; nothing in this class sets it
     * back to false.
     */
    private boolean isMockVideo = false;
    /**
     * Tracks whether the start of the current calibration run has been logged. It is cleared when
     * calibrate reports completion, so the next run logs its start again.
     */
    private boolean isCalibrationStarted = false;

    //Configuration
    @NonNull
    private CameraConfiguration cameraConfiguration;
    /**
     * Kept in a field so updateRender can build a replacement sink with the same settings.
     */
    private RenderingVideoSinkConfig renderingVideoSinkConfig;

    //Core elements
    @NonNull
    private CameraAdapter cameraAdapter;
    /**
     * Null until prepare runs and null again after unprepare. prepare, unprepare, close and
     * updateRender use its nullness to tell whether the chain is connected.
     */
    @NonNull
    private VideoSource cameraSource;

    //AnuraPipeline components
    @NonNull
    private VideoPipe preprocessPipe;
    @NonNull
    private VideoPipe faceTrackerPipe;
    @NonNull
    private RenderingVideoSink renderingVideoSink;
    /**
     * Every constructor creates it before initInternal runs, because setupDfxPipe hands it to the
     * DFX pipe factory.
     */
    private DFXFactory dfxFactory;

    /**
     * Wraps the single camera configuration in a map keyed by its id, so setupCameraConfig picks
     * it up only when that id equals the CameraAdapter simple name. The DFX factory gets a null
     * mode, and the DFX pipe uses a default configuration.
     */
    @Deprecated(forRemoval = true, since = "2.4.3")
    public MeasurementPipelineImpl(@NonNull final Core core,
                                   int measurementDuration,
                                   @NonNull VideoFormat videoFormat,
                                   @NonNull String apiKey,
                                   @NonNull Render render,
                                   @NonNull CameraConfiguration cameraConfiguration,
                                   @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                   @Nullable MeasurementPipelineListener listener) {
        super(core, measurementDuration, videoFormat, listener);
        Map<String, Configuration> configurations = new HashMap<>();
        configurations.put(cameraConfiguration.getId(), cameraConfiguration);
        dfxFactory = core.createDFXFactory(apiKey, null);
        initInternal(measurementDuration, render, configurations, faceTrackerAdapter);
    }

    /**
     * Same as the String-key single-configuration constructor, but the key is passed as bytes.
     */
    @Deprecated(forRemoval = true, since = "2.4.3")
    public MeasurementPipelineImpl(@NonNull final Core core,
                                   int measurementDuration,
                                   @NonNull VideoFormat videoFormat,
                                   @NonNull byte[] apiKey,
                                   @NonNull Render render,
                                   @NonNull CameraConfiguration cameraConfiguration,
                                   @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                   @Nullable MeasurementPipelineListener listener) {
        super(core, measurementDuration, videoFormat, listener);
        Map<String, Configuration> configurations = new HashMap<>();
        configurations.put(cameraConfiguration.getId(), cameraConfiguration);
        dfxFactory = core.createDFXFactory(apiKey, null);
        initInternal(measurementDuration, render, configurations, faceTrackerAdapter);
    }

    /**
     * Reads the DFX factory mode from the DfxPipe entry of the map, if there is one, before any
     * pipe is built.
     */
    public MeasurementPipelineImpl(@NonNull final Core core,
                                   int measurementDuration,
                                   @NonNull VideoFormat videoFormat,
                                   @NonNull String apiKey,
                                   @NonNull Render render,
                                   @NonNull Map<String, Configuration> configurations,
                                   @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                   @Nullable MeasurementPipelineListener listener) {
        super(core, measurementDuration, videoFormat, listener);
        dfxFactory = core.createDFXFactory(apiKey, getDfxFactoryMode(configurations));
        initInternal(measurementDuration, render, configurations, faceTrackerAdapter);
    }

    /**
     * Same as the String-key map constructor, but the key is passed as bytes.
     */
    public MeasurementPipelineImpl(@NonNull final Core core,
                                   int measurementDuration,
                                   @NonNull VideoFormat videoFormat,
                                   @NonNull byte[] apiKey,
                                   @NonNull Render render,
                                   @NonNull Map<String, Configuration> configurations,
                                   @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                   @Nullable MeasurementPipelineListener listener) {
        super(core, measurementDuration, videoFormat, listener);
        dfxFactory = core.createDFXFactory(apiKey, getDfxFactoryMode(configurations));
        initInternal(measurementDuration, render, configurations, faceTrackerAdapter);
    }

    /**
     * Delegates to the byte-key map constructor, then stores the calibration that
     * calibratingCamera and onReadyToAdjustCameraSettings use.
     */
    public MeasurementPipelineImpl(@NonNull final Core core,
                                   CameraCalibration cameraCalibration,
                                   int measurementDuration,
                                   @NonNull VideoFormat videoFormat,
                                   @NonNull byte[] apiKey,
                                   @NonNull Render render,
                                   @NonNull Map<String, Configuration> configurations,
                                   @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                   @Nullable MeasurementPipelineListener listener) {
        this(core, measurementDuration, videoFormat, apiKey, render, configurations, faceTrackerAdapter, listener);
        this.cameraCalibration = cameraCalibration;
    }

    /**
     * Called for each quality-metrics frame while the state is Calibrating. When calibrate returns
     * true, the hold timer starts, the listener is told preparation is under way, and the start
     * flag is cleared for the next run.
     */
    private void calibratingCamera(Map<String, Mat> qualityMetrics) {
        if (!isCalibrationStarted) {
            AnuLogUtil.d(TAG, "Camera calibration started.");
            isCalibrationStarted = true;
        }
        if (cameraCalibration.calibrate(core.getCameraAdapter(), format, qualityMetrics)) {
            AnuLogUtil.d(TAG, "Camera calibration finished.");
            startHoldTimer(HOLD_DURATION_MILLISECONDS);
            listener.onMeasurementPreparing(null);
            isCalibrationStarted = false;
        }
    }

    /**
     * Replaces the camera with a mock adapter so the later lock, ISO and exposure calls still have
     * an adapter to act on. It then switches the shared format to MP4 and builds a file source
     * over videoUri.
     */
    private void createMockCameraSource() {
        cameraAdapter = CameraAdapter.createMockCameraAdapter(cameraConfiguration);
        format.setCodecFormat(VideoFormat.VideoCodec.MP4);
        cameraSource = FileVideoSource.createFileVideoSource("FileVideoSource", core, format, videoUri);
    }

    /**
     * Returns the MODE runtime parameter of the DfxPipe entry, or null when the map has no entry
     * under the DfxPipe simple name. The entry must be a DfxPipeConfiguration and the value a
     * String, or the casts throw ClassCastException.
     */
    @Nullable
    private static String getDfxFactoryMode(@NonNull Map<String, Configuration> configurations) {
        String dfxFactoryMode = null;
        if (configurations.get(DfxPipe.class.getSimpleName()) != null) {
            DfxPipeConfiguration configuration = (DfxPipeConfiguration) configurations.get(DfxPipe.class.getSimpleName());
            dfxFactoryMode = (String) configuration.getRuntimeParameter(DfxPipeConfiguration.RuntimeKey.MODE);
        }
        AnuLogUtil.d(TAG, "dfxFactoryMode: " + dfxFactoryMode);
        return dfxFactoryMode;
    }

    /**
     * The steps run in order: the camera configuration is resolved first, then the pipes and the
     * sink are built, and the DFX pipe comes last because it needs dfxFactory and the duration. No
     * source is created here; prepare creates it.
     */
    private void initInternal(int measurementDuration,
                              @NonNull Render render,
                              @NonNull Map<String, Configuration> configurations,
                              @NonNull FaceTrackerAdapter faceTrackerAdapter) {
        //Set the Measurement State to off at the start
        updateMeasurementState(MeasurementState.Off);
        //Setup Camera Configuration
        setupCameraConfig(configurations);
        //Setup Core elements and AnuraPipeline components
        preprocessPipe = VideoPipe.createPreprocessPipe("PreprocessPipe", core, format);
        // Passing this makes the pipeline the face tracker listener for face, no-face, histogram
        // and quality-metric callbacks.
        faceTrackerPipe = VideoPipe.createFaceTrackerPipe("FaceTrackerPipe", core, format, faceTrackerAdapter, this);
        //Set up Rendering Video Sink
        setupRenderingVideoSink(render, configurations);
        //Set up DFX Component
        setupDfxPipe(measurementDuration, configurations);
    }

    /**
     * Runs on the main handler. It does nothing while Locked or Analyzing. From Idle it moves to
     * Extracting, cancels the state lock timer and reports that a face was found. In every other
     * state it only reports the face tracker frame rate.
     */
    private void handleFaceDetected() {
        if (measurementState == MeasurementState.Locked || measurementState == MeasurementState.Analyzing) {
            return;
        }
        if (measurementState == MeasurementState.Idle) {
            updateMeasurementState(MeasurementState.Extracting);
            cancelStateLockTimer();
            listener.onMeasurementFaceDetected(true);
        }
        listener.onFaceTrackerFrameRate(PerformanceUtil.INSTANCE.printFpsByFrom("face tracker", 3));
    }

    private void handleHistogramReceived(float[] histogramGreen, float[] histogramRed) {
        listener.onHistogramReceived(histogramGreen, histogramRed);
    }

    /**
     * currentState is captured by the caller before it may stop the measurement, so the constraint
     * flag tells whether a measurement was running when the face was lost.
     */
    private void handleNoFaceDetected(MeasurementState currentState, Map<String, ConstraintResult.ConstraintStatus> noneStatus) {
        listener.onMeasurementConstraint(currentState == MeasurementState.Measuring, ConstraintResult.ConstraintStatus.Error, noneStatus);
        listener.onMeasurementFaceDetected(false);
    }

    /**
     * Reports the current ISO together with the upper end of the adapter's ISO range, or the
     * current ISO twice when the adapter has no range. For example, a range of 100 to 3200 with a
     * current ISO of 400 reports 400 and 3200.
     */
    private void handleQualityMetrics(DCResult dcResult, int frameIndex) {
        int exposureIso = cameraAdapter.getISO();
        int iso;
        if (cameraAdapter.getISORange() != null) {
            iso = cameraAdapter.getISORange().getUpper();
        } else {
            iso = exposureIso;
        }
        listener.onMeasurementLightParam(
                dcResult,
                exposureIso,
                iso,
                cameraAdapter.getExposureDuration(),
                cameraAdapter.getAECompensation(),
                frameIndex);
    }

    /**
     * Looks for the enum name inside the error message, checking CAMERA_NOT_SUPPORTED before
     * FACE_TRACKER_ERROR, so a message that contains both maps to the first. Any other message
     * becomes the generic ERROR. The message must be non-null.
     */
    private AnuraError mapAnuraRuntimeErrorToAnuraError(AnuraRuntimeError runtimeError) {
        AnuLogUtil.e(TAG, runtimeError);
        if (runtimeError.getMessage().contains(AnuraError.Core.CAMERA_NOT_SUPPORTED.name())) {
            return AnuraError.Core.CAMERA_NOT_SUPPORTED;
        } else if (runtimeError.getMessage().contains(AnuraError.Core.FACE_TRACKER_ERROR.name())) {
            return AnuraError.Core.FACE_TRACKER_ERROR;
        }
        return AnuraError.Core.ERROR;
    }

    /**
     * Builds a fresh adapter and camera source on each prepare, because unprepare closes and drops
     * the previous source.
     */
    private void reCreateCameraSource() {
        cameraAdapter = core.createCameraAdapter(cameraConfiguration, core);
        cameraSource = VideoSource.createCameraSource("CameraSource", core, format, cameraAdapter, this);
    }

    /**
     * Uses the map entry under the CameraAdapter simple name, which must be a CameraConfiguration,
     * or else a default built from the core's context.
     */
    private void setupCameraConfig(@NonNull Map<String, Configuration> configurations) {
        if (configurations.get(CameraAdapter.class.getSimpleName()) != null) {
            this.cameraConfiguration = (CameraConfiguration) configurations.get(CameraAdapter.class.getSimpleName());
        } else {
            cameraConfiguration = new CameraConfiguration(core.getContext(), null);
        }
    }

    /**
     * Falls back to a default DfxPipeConfiguration and serialises it to JSON for the pipe factory.
     * It then sets the chunk count to the duration divided by 5, truncated by the long cast: 30
     * gives 6, and 32 gives 6.4, which truncates to 6.
     */
    private void setupDfxPipe(int measurementDuration, @NonNull Map<String, Configuration> configurations) {
        DfxPipeConfiguration dfxPipeConfiguration;
        if (configurations.get(DfxPipe.class.getSimpleName()) != null) {
            dfxPipeConfiguration = (DfxPipeConfiguration) configurations.get(DfxPipe.class.getSimpleName());
        } else {
            dfxPipeConfiguration = new DfxPipeConfiguration(core.getContext(), null);
        }
        dfxPipe = DfxPipe.createDfxPipe("DfxPipe", core, format, dfxFactory,
                dfxPipeConfiguration.toJSONObject().toString(), cloudAnalyzer, this);
        dfxPipe.getConfiguration().setRuntimeParameter(DfxPipeConfiguration.RuntimeKey.TOTAL_NUMBER_CHUNKS,
                (long) (measurementDuration / 5.0F));
        // Pushes the changed runtime parameter to the pipe; setConfiguration uses the same pair of
        // calls.
        dfxPipe.updateRuntimeConfig();
    }

    /**
     * Falls back to a default RenderingVideoSinkConfig when the map has no entry under the
     * RenderingVideoSink simple name.
     */
    private void setupRenderingVideoSink(@NonNull Render render, @NonNull Map<String, Configuration> configurations) {
        if (configurations.get(RenderingVideoSink.class.getSimpleName()) != null) {
            this.renderingVideoSinkConfig = (RenderingVideoSinkConfig) configurations.get(RenderingVideoSink.class.getSimpleName());
        } else {
            renderingVideoSinkConfig = new RenderingVideoSinkConfig(core.getContext(), null);
        }
        renderingVideoSink = RenderingVideoSink.createRenderingVideoSink("RenderingSink", core, format, render,
                renderingVideoSinkConfig, this);
    }

    /**
     * Closes the base first, then the source if one exists, then both pipes and the sink. Clearing
     * the main handler drops listener tasks that are still queued, so they do not run after close.
     * Any throwable, checked or not, is rethrown unchanged.
     */
    @Override
    public void close() {
        try {
            super.close();
            if (cameraSource != null) {
                cameraSource.close();
            }
            preprocessPipe.close();
            faceTrackerPipe.close();
            renderingVideoSink.close();
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onAnuraApp() {
        listener.onAnuraMeasurement();
    }

    @Override
    public void onConstraintGood() {
    }

    @Override
    public void onError(@NonNull AnuraError.Core error) {
        listener.onMeasurementError(error);
    }

    /**
     * Defers to handleFaceDetected on the main handler, so state changes and listener calls for a
     * found face happen there.
     */
    @Override
    public void onFaceDetected(@NonNull List<String> histogramList) {
        mainHandler.post(() -> handleFaceDetected());
    }

    @Override
    public void onFaceTrackerError(AnuraError error) {
        listener.onMeasurementError(error);
    }

    @Override
    public void onHistogramReceived(float[] greenHistogram, float[] redHistogram) {
        mainHandler.post(() -> handleHistogramReceived(greenHistogram, redHistogram));
    }

    /**
     * Does nothing in Locked, Failure, Idle or Analyzing. The state is copied before posting, so
     * the posted task sees it as it was here even if stopMeasurement changes it. The map marks
     * FaceNone as an error for the listener. The frame rate is reported on the calling thread, not
     * posted.
     */
    @Override
    public void onNoFaceDetected() {
        if (measurementState == MeasurementState.Locked || measurementState == MeasurementState.Failure || measurementState == MeasurementState.Idle
                || measurementState == MeasurementState.Analyzing) {
            return;
        }
        Map<String, ConstraintResult.ConstraintStatus> noneStatus = new HashMap<>();
        noneStatus.put("FaceNone", ConstraintResult.ConstraintStatus.Error);
        MeasurementState currentState = measurementState;
        mainHandler.post(() -> handleNoFaceDetected(currentState, noneStatus));
        if (measurementState == MeasurementState.Measuring) {
            stopMeasurement();
        }
        listener.onFaceTrackerFrameRate(PerformanceUtil.INSTANCE.printFpsByFrom("face tracker", 3));
    }

    /**
     * Calibration runs directly on the calling thread while the state is Calibrating. The light
     * parameters are posted to the main handler for every frame, in any state.
     */
    @Override
    public void onQualityMetrics(int frameIndex, @NonNull Map<String, Mat> qualityMetrics, @NonNull DCResult dcResult) {
        if (measurementState == MeasurementState.Calibrating) {
            calibratingCamera(qualityMetrics);
        }
        mainHandler.post(() -> handleQualityMetrics(dcResult, frameIndex));
    }

    /**
     * Applies the calibration's camera settings to the live adapter. The adapter is only created
     * by prepare, so before that the call is logged instead.
     */
    @Override
    public void onReadyToAdjustCameraSettings() {
        if (cameraAdapter != null) {
            cameraCalibration.adjustCameraSettings(cameraAdapter);
        } else {
            AnuLogUtil.e(TAG, "Camera Adapter is null when ready to calibrate.");
        }
    }

    /**
     * Setup runs only when incognito is requested or no source exists; a call while prepared
     * without incognito returns OK and rebuilds nothing. The links run source, preprocess, signal
     * analysis, face tracker, DFX, sink, and the first link that fails returns ERROR.
     */
    @Override
    public AnuraError prepare(boolean isIncognito) {
        if (isIncognito || cameraSource == null) {
            updateMeasurementState(MeasurementState.Off);

            //Initialize Core elements and Anura Pipeline components
            if (isMockVideo) {
                createMockCameraSource();
            } else {
                reCreateCameraSource();
            }

            //Connect
            if (cameraSource.connect(preprocessPipe) != AnuraError.Core.OK) {
                return AnuraError.Core.ERROR;
            }
            if (preprocessPipe.connect(signalAnalysisPipe) != AnuraError.Core.OK) {
                return AnuraError.Core.ERROR;
            }
            if (signalAnalysisPipe.connect(faceTrackerPipe) != AnuraError.Core.OK) {
                return AnuraError.Core.ERROR;
            }
            if (faceTrackerPipe.connect(dfxPipe) != AnuraError.Core.OK) {
                return AnuraError.Core.ERROR;
            }
            if (dfxPipe.connect(renderingVideoSink) != AnuraError.Core.OK) {
                return AnuraError.Core.ERROR;
            }

            // Moving to Idle before the sink starts lets handleFaceDetected begin extraction as
            // soon as frames start flowing.
            updateMeasurementState(MeasurementState.Idle);
            try {
                //Start
                return renderingVideoSink.start();
            } catch (AnuraRuntimeError error) {
                // Tearing down before the error is mapped leaves cameraSource null, so a later
                // prepare rebuilds everything.
                unprepare();
                return mapAnuraRuntimeErrorToAnuraError(error);
            }
        }
        return AnuraError.Core.OK;
    }

    /**
     * Ids match case-insensitively. A camera configuration updates the stored configuration, which
     * the next prepare passes to a new adapter. A DFX configuration is applied to the pipe at
     * once.
     */
    @Override
    public void setConfiguration(Configuration configuration) {
        if (configuration.getId().equalsIgnoreCase(CameraAdapter.class.getSimpleName())) {
            cameraConfiguration.updateConfiguration(configuration);
        }
        if (configuration.getId().equalsIgnoreCase(DfxPipe.class.getSimpleName())) {
            dfxPipe.getConfiguration().updateConfiguration(configuration);
            dfxPipe.updateRuntimeConfig();
        }
    }

    @Override
    public void setListener(MeasurementPipelineListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the file. It takes effect the next time prepare builds a source.
     */
    @Override
    public void setVideoFilePath(Uri videoUri) {
        isMockVideo = true;
        this.videoUri = videoUri;
    }

    /**
     * Delegates to the shared result parser, passing this pipeline's chunk duration and total
     * measurement duration.
     */
    @Override
    public boolean shouldCancelMeasurement(double totalTimeMillis, int lateChunkLowSnrCount) {
        return ResultParserKt.shouldCancelMeasurement(totalTimeMillis, lateChunkLowSnrCount, chunkDuration, measurementDuration);
    }

    /**
     * Locks exposure, focus and white balance before the base starts the measurement, so those
     * camera settings stay fixed while measuring.
     */
    @Override
    public void startMeasurementInternal() {
        cameraAdapter.lockExposure(true);
        cameraAdapter.lockFocus(true);
        cameraAdapter.lockWhiteBalance(true);
        super.startMeasurementInternal();
    }

    /**
     * Unlocks the camera and resets the shared late low-SNR chunk counter, so the cancel check of
     * the next measurement starts from zero.
     */
    @Override
    public void stopMeasurementInternal(long measurementEndTime, boolean isSuccess) {
        cameraAdapter.lockWhiteBalance(false);
        cameraAdapter.lockExposure(false);
        cameraAdapter.lockFocus(false);
        ResultParserKt.setLateChunkLowSNRCount(0);
        super.stopMeasurementInternal(measurementEndTime, isSuccess);
    }

    /**
     * Stops the sink, then removes the links in the same order prepare made them, returning ERROR
     * at the first failure. The source link is skipped when there is no source. A failed source
     * close is only logged, and cameraSource is nulled either way so the next prepare rebuilds it.
     */
    @Override
    public AnuraError unprepare() {
        if (renderingVideoSink.stop() != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }

        //Disconnect
        if (cameraSource != null && cameraSource.disconnect(preprocessPipe) != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }
        if (preprocessPipe.disconnect(signalAnalysisPipe) != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }
        if (signalAnalysisPipe.disconnect(faceTrackerPipe) != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }
        if (faceTrackerPipe.disconnect(dfxPipe) != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }
        if (dfxPipe.disconnect(renderingVideoSink) != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }

        updateMeasurementState(MeasurementState.Off);

        try {
            if (cameraSource != null) {
                cameraSource.close();
            }
        } catch (Exception e) {
            AnuLogUtil.e(TAG, "Camera source: " + cameraSource.getName() + " can NOT be closed: " + e.getMessage());
        }
        cameraSource = null;
        return AnuraError.Core.OK;
    }

    /**
     * Replaces the sink for a new render while keeping the same sink config. The old sink is
     * unlinked only when prepared, and any error while unlinking or closing it is logged and
     * ignored.
     */
    @Override
    public void updateRender(@NonNull Render render) {
        boolean isPrepared = cameraSource != null;
        try {
            if (isPrepared) {
                dfxPipe.disconnect(renderingVideoSink);
            }
            renderingVideoSink.close();
        } catch (Exception e) {
            AnuLogUtil.d(TAG, "Closes rendering video sink on error");
        }
        renderingVideoSink = RenderingVideoSink.createRenderingVideoSink("RenderingSink", core, format, render,
                renderingVideoSinkConfig, this);
        // The camera keeps running, so the new sink only takes the old one's place in the chain.
        if (isPrepared) {
            dfxPipe.connect(renderingVideoSink);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so callers need not declare the
        // checked throwable. The erased cast lets the original throwable propagate unchanged, and
        // the return type lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
