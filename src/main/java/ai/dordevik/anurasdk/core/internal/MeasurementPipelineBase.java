/*
 * Runs one camera measurement session as a state machine. The current state is held in
 * measurementState and mirrored to LiveData, using states such as Idle, Extracting, Calibrating,
 * Hold, ReadyToMeasure, Measuring, Analyzing, Complete, Failure and a timed Locked state.
 * Face-constraint reports, chunk payloads, frame-rate events and cloud results arrive through the
 * listener interfaces implemented here. Most are posted to the main handler, then checked against
 * the current state before the state changes or the MeasurementPipelineListener is told. A started
 * measurement stores its chunk payloads in a shared list, and later results are matched to those
 * payloads by index, the last index completing the measurement. Subclasses supply the DfxPipe and
 * onConstraintGood; the network listener and DeepFX connection are opened in the constructor and
 * released in close.
 */
package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.camera.CameraCalibration;
import ai.dordevik.anurasdk.config.DfxPipeConfiguration;
import ai.dordevik.anurasdk.core.AnalyzerResult;
import ai.dordevik.anurasdk.core.AnalyzerResult2;
import ai.dordevik.anurasdk.core.CloudAnalyzer;
import ai.dordevik.anurasdk.core.CloudAnalyzerListener;
import ai.dordevik.anurasdk.core.Core;
import ai.dordevik.anurasdk.core.DfxPipe;
import ai.dordevik.anurasdk.core.MeasurementPipeline;
import ai.dordevik.anurasdk.core.MeasurementPipelineListener;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.core.VideoPipe;
import ai.dordevik.anurasdk.core.VideoSignalAnalysisListener;
import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire;
import ai.dordevik.anurasdk.core.result.MeasurementResults;
import ai.dordevik.anurasdk.core.states.MeasurementState;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.network.DeepFXClient;
import ai.dordevik.anurasdk.network.NetworkChangeNotifier;
import ai.dordevik.anurasdk.output.calibration.ColorCurveCalibration;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.ContextExtensionsKt;
import ai.dordevik.anurasdk.utils.PerformanceUtil;
import ai.dordevik.dfx.ChunkPayload;
import ai.dordevik.dfx.Collector;
import ai.dordevik.dfx.ConstraintResult;
import ai.dordevik.dfx.ConstraintResult.ConstraintReason;
import ai.dordevik.dfx.ConstraintResult.ConstraintStatus;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract because onConstraintGood is left to subclasses, which run it when a Good constraint
 * arrives during Extracting, just before calibration starts.
 */
abstract public class MeasurementPipelineBase implements MeasurementPipeline, DfxPipeListenerInternal, VideoSignalAnalysisListener, CloudAnalyzerListener {

    /**
     * Provides the main and worker handlers and the Android context, and is closed together with
     * the pipes in close().
     */
    @NonNull
    protected Core core;

    @NonNull
    protected VideoPipe signalAnalysisPipe;

    /**
     * Created in the constructor with this object as its listener, so its results come back
     * through the onResult and onError callbacks below.
     */
    @NonNull
    protected CloudAnalyzer cloudAnalyzer;

    /**
     * This class never assigns dfxPipe, so it must be set before setScreenSize, any
     * startMeasurement, stopMeasurement or close runs, since all of them dereference it.
     */
    @NonNull
    protected DfxPipe dfxPipe;

    @Nullable
    protected SurfaceTexture surfaceTexture;

    /**
     * The camera calibration used to calibrate measurement
     */
    protected CameraCalibration cameraCalibration = new ColorCurveCalibration();

    /**
     * In seconds; the divisor that turns elapsed frame time into a progress percentage.
     */
    protected int measurementDuration;

    /**
     * Read synchronously by every state check here; the LiveData copy below is updated
     * asynchronously, so checks must use this field.
     */
    @NonNull
    protected MeasurementState measurementState = MeasurementState.Off;

    /**
     * Starts at Off to match measurementState; measurementStateLiveData is the same object exposed
     * read-only.
     */
    private MutableLiveData<MeasurementState>  measurementStateMutableLiveData = new MutableLiveData<>(MeasurementState.Off);

    protected LiveData<MeasurementState> measurementStateLiveData = measurementStateMutableLiveData;

    @NonNull
    protected VideoFormat format;

    @NonNull
    protected MeasurementPipelineListener listener;

    private static final String TAG = "MeasurementPipelineBase";

    /**
     * Synchronized list because payloads are added from chunk callbacks while handlers posted to
     * the main handler read them by index; cleared at each measurement start so index 0 is always
     * the first chunk of the current run.
     */
    private List<ChunkPayload> payloads;

    /**
     * Lock duration after phase failure in managed state.
     * Switches automatically to Idle after elapsed.
     */
    protected long LOCK_DURATION_AFTER_FAILURE_MILLISECONDS = 3000;

    /**
     * Duration of hold state in milliseconds.
     */
    protected long HOLD_DURATION_MILLISECONDS = 1500;

    /**
     * Overwritten with each payload's duration_s truncated to int, so a 4.9 second chunk is stored
     * as 4.
     */
    protected int chunkDuration = 5;

    /**
     * Zero means no frame has been seen yet in the current measurement; startMeasurementInternal
     * resets it so progress restarts from the first frame.
     */
    private long firstFrameTimestamp = 0;

    /**
     * Handler that all posted work runs on, taken from the core so the callbacks below are
     * serialized on one thread.
     */
    protected Handler mainHandler;

    /**
     * Constructs a new measurement pipeline with the given core, measurement duration,
     * video format and optional listener.
     *
     * @param core                 the core
     * @param measurementDuration  the measurement duration in seconds
     * @param format               the video format
     * @param listener             the pipe listener or null
     */
    public MeasurementPipelineBase(@NonNull Core core
            , int measurementDuration
            , @NonNull VideoFormat format
            , @Nullable MeasurementPipelineListener listener) {
        this.measurementDuration = measurementDuration;
        this.format = format;
        this.listener = listener;
        this.core = core;
        // The listener receives the LiveData before any state change, so it can observe the Off
        // state and every later post.
        if (listener != null) {
            listener.onMeasurementStateLiveData(measurementStateMutableLiveData);
        }

        // The list starts empty, so result handlers that arrive before any chunk fail their size
        // check and report nothing.
        payloads = Collections.synchronizedList(new ArrayList<>());
        mainHandler = core.getMainHandler();
        // Both the analyzer and this class talk to the same DeepFXClient instance returned by
        // getInstance.
        cloudAnalyzer = CloudAnalyzer.createCloudAnalyzer(core, DeepFXClient.getInstance(), this);
        // The analysis pipe reports frame-rate events back to this object through
        // VideoSignalAnalysisListener.
        signalAnalysisPipe = VideoPipe.createVideoSignalAnalysisPipe("AnalysisPipe", core, format, this);

        // The connection attempt and network registration happen in the constructor, so a pipeline
        // starts talking to the network as soon as it is built.
        dfxClient = DeepFXClient.getInstance();
        dfxClient.tryConnect();
        registerNetworkChangeListener(core.getContext());
    }

    private NetworkChangeNotifier.NetworkChangeListener networkChangeListener;
    /**
     * Kept as a field so the network callbacks and close can update and disconnect the same
     * client.
     */
    private final DeepFXClient dfxClient;

    @Override
    public void setListener(MeasurementPipelineListener listener) {
        // The new listener gets the state LiveData straight away; a null listener is stored but
        // skips that call.
        this.listener = listener;
        if (listener != null) {
            listener.onMeasurementStateLiveData(measurementStateLiveData);
        }
    }

    private void registerNetworkChangeListener(Context context) {
        // Current availability is reported synchronously to the listener, and the client update is
        // posted to the worker handler with a second argument of true, unlike later change events,
        // which pass false.
        boolean isAvailable = ContextExtensionsKt.isNetworkAvailable(context);
        if (listener != null) {
            listener.onNetworkChange(isAvailable);
        }
        core.getWorkerHandler().post(()-> handleNetworkStatusUpdate(isAvailable));

        // Later changes update the client directly on the notifier's calling thread and then tell
        // the listener.
        networkChangeListener = isAvailable1 -> {
            AnuLogUtil.d(TAG, "Network changed! isAvailable=" + isAvailable1);
            dfxClient.updateNetworkStatus(isAvailable1, false);
            if (listener != null) {
                listener.onNetworkChange(isAvailable1);
            }
        };
        // Must be paired with stopListening in close using the same listener object, which is why
        // it is kept in a field.
        NetworkChangeNotifier.startListening(context, networkChangeListener);
    }

    private void handleNetworkStatusUpdate(boolean isAvailable) {
        dfxClient.updateNetworkStatus(isAvailable, true);
    }

    /**
     * Order matters: the state goes to Off and the lock timer is cancelled first, so a pending
     * lock cannot later switch the state back to Idle after teardown.
     */
    @Override
    public void close() throws Exception {
        // update measurement state
        updateMeasurementState(MeasurementState.Off);
        cancelStateLockTimer();
        // clean listening
        NetworkChangeNotifier.stopListening(core.getContext(), networkChangeListener);
        // Cleared after stopListening so close releases its reference to the callback.
        networkChangeListener = null;
        dfxClient.disconnect();

        // clean up pipes and core
        core.close();
        // Pipes are closed after the core; mainHandler was taken from the core earlier and is
        // still used below to drop posted callbacks.
        signalAnalysisPipe.close();
        dfxPipe.close();
        // remove callbacks
        mainHandler.removeCallbacksAndMessages(null);
        // clean up external listeners
        listener = new MeasurementPipelineListener() {
        };
    }

    @Override
    public void onStartAnalyzing() {

    }

    @Override
    public void onFinishAnalyzing() {

    }

    @Override
    public void onConstraintReceived(ConstraintStatus constraintStatus, Map<String, ConstraintStatus> reportedConstraintStatuses) {
        // Constraints are ignored while Locked or Analyzing, and a mere Warn is ignored while
        // Measuring, so only an Error can interrupt a running measurement.
        if (measurementState == MeasurementState.Locked || measurementState == MeasurementState.Analyzing
                || (measurementState == MeasurementState.Measuring && constraintStatus == ConstraintStatus.Warn)) {
            return;
        }
        // Stays UNKNOWN when the map is empty or no key maps to a known reason.
        ConstraintReason constrainReason = ConstraintResult.ConstraintReason.UNKNOWN;
        boolean foundConstraint = false;
        // Stops at the first key that maps to a known reason; later entries are not examined, so
        // with several problems the reason depends on map iteration order.
        for (Map.Entry<String, ConstraintResult.ConstraintStatus> entry : reportedConstraintStatuses.entrySet()) {
            constrainReason = ConstraintResult.getConstraintReasonFromString(entry.getKey());

            foundConstraint = (constrainReason != ConstraintResult.ConstraintReason.UNKNOWN);
            if (foundConstraint) {
                break;
            }
        }
        // Two cases are dropped before posting: in Idle a FACE_FAR reason is not reported, and an
        // Error whose keys map to no known reason is discarded. For example, an Error whose only
        // key is unrecognized never reaches the listener.
        if ((measurementState == MeasurementState.Idle && constrainReason == ConstraintReason.FACE_FAR) ||
                (!foundConstraint && constraintStatus == ConstraintStatus.Error)) {
            return;
        }

        // The status and the full map are handed on; the reason found above is used only for the
        // filtering.
        mainHandler.post(() -> handleConstraintReceived(constraintStatus, reportedConstraintStatuses));
    }

    @Override
    public void onMeasurementCreated(@NonNull String measurementId) {
        // Posted so the listener hears about the measurement id on the main handler thread, like
        // the other callbacks.
        mainHandler.post(() -> handleMeasurementCreated(measurementId));
    }

    @Override
    public void onChunkPayloadReceived(@NonNull ChunkPayload payload, @NonNull Collector collector) {
        // Appended in arrival order, so a payload's list index is assumed to equal its chunk and
        // result index in the handlers below.
        payloads.add(payload);
        chunkDuration = (int) payload.duration_s;
        // The last chunk has number numberChunks minus one, so with 6 chunks chunk 5 moves the
        // state to Analyzing; this runs on the caller's thread rather than being posted.
        if (payload.chunkNumber >= payload.numberChunks - 1) {
            updateMeasurementState(MeasurementState.Analyzing);
            listener.onMeasurementFinishAnalyzing();
        }
    }

    @Override
    public void onFrameRateEvent(long frameNumber, float frameRate, long timestamp) {
        // Progress is checked and reported on the main handler, so an event queued just before a
        // stop reports nothing once the state has left Measuring.
        mainHandler.post(() -> {
            if (measurementState == MeasurementState.Measuring) {
                float progress = calculateProgressPercentBasedOnFrameRate(timestamp);
                listener.onMeasurementProgress(progress, frameRate);
            }
        });
        // The camera frame rate is reported on the calling thread for every event, whatever the
        // state, keyed by this instance's hash code.
        listener.onCameraFrameRate(PerformanceUtil.INSTANCE.printFpsByFrom(hashCode() + "raw frame",3));
    }

    private float calculateProgressPercentBasedOnFrameRate(long currentFrameTimeStamp) {
        // The first frame after a reset becomes time zero.
        if (firstFrameTimestamp == 0) {
            firstFrameTimestamp = currentFrameTimeStamp;
        }
        // Timestamps are treated as nanoseconds. With measurementDuration 30 and a frame
        // 15,000,000,000 ns after the first, progress is 15 s, giving 15 * 100 / 30 = 50 percent;
        // it can exceed 100 if frames continue past the duration.
        float progress = ((currentFrameTimeStamp - firstFrameTimestamp) / 1000000000.0f);
        return progress * 100 / measurementDuration;
    }

    @Override
    public void onResult(@NonNull AnalyzerResult result) {
        // Each result overload only posts its handler, so state checks and payload lookups happen
        // on the main handler thread.
        mainHandler.post(() -> handleAnalyzerResult(result));
    }

    @Override
    public void onResult(@NonNull AnalyzerResult2 result) {
        mainHandler.post(()-> handleAnalyzerResult2(result));
    }

    /**
     * @param measurementResults the measurement results
     * @param numberOfChunks the number of chunks in the chunked request
    */
    @Override
    public void onResult(@NonNull MeasurementResults measurementResults, int numberOfChunks) {
        mainHandler.post(() -> handleResultWithChunks(measurementResults, numberOfChunks));
    }

    @Override
    public void onError(AnuraError error) {
        // Stop a running measurement, then notify the listener.
        mainHandler.post(() -> handleError(error));
    }


    /**
     * Called on the main handler thread when a Good constraint arrives in Extracting, before the
     * calibration reset and the switch to Calibrating.
     */
    public abstract void onConstraintGood();


    /**
     * A java.util.Timer runs its task on its own thread, so the Idle switch from a lock comes from
     * outside the main handler.
     */
    protected Timer lockTimer = null;
    /**
     * Replaced on each startHoldTimer call and cancelled by any non-Good constraint.
     */
    protected CountDownTimer holdTimer = null;

    private void handleConstraintReceived(final ConstraintStatus constraintStatus, Map<String, ConstraintResult.ConstraintStatus> reportedConstraintStatuses) {
        // Good matters only in Extracting; in any other state it is consumed silently and the
        // listener gets no constraint call.
        if (constraintStatus == ConstraintStatus.Good) {
            if (measurementState == MeasurementState.Extracting) {
                onConstraintGood();
                cameraCalibration.reset();
                updateMeasurementState(MeasurementState.Calibrating);
            }
            return;
        }

        // Any Warn or Error cancels a pending hold, so a hold can only complete if no bad
        // constraint arrives during it.
        cancelHoldStateTimer();

        // A warning or error leaves the ready, calibrating or hold states; a running measurement is stopped.
        boolean shouldStopMeasurement = false;
        // From ReadyToMeasure, Calibrating or Hold, a Warn falls back to Extracting with a face
        // still reported, and an Error falls back to Idle with no face.
        if (measurementState == MeasurementState.ReadyToMeasure ||
                measurementState == MeasurementState.Calibrating ||
                measurementState == MeasurementState.Hold) {
            if (constraintStatus == ConstraintStatus.Warn) {
                listener.onMeasurementFaceDetected(true);
                updateMeasurementState(MeasurementState.Extracting);
            } else if (constraintStatus == ConstraintStatus.Error) {
                listener.onMeasurementFaceDetected(false);
                updateMeasurementState(MeasurementState.Idle);
            }
        } else if (measurementState == MeasurementState.Measuring) {
            // The flag tells the listener that this constraint ended the measurement;
            // stopMeasurement moves the state to Failure and starts the lock.
            shouldStopMeasurement = true;
            stopMeasurement();
        }
        // Reached for every non-Good status that got past the filter, including states such as
        // Idle or Extracting where the state itself is left unchanged.
        listener.onMeasurementConstraint(shouldStopMeasurement, constraintStatus, reportedConstraintStatuses);
    }

    /**
     * A running measurement is stopped before the listener sees the error, so the listener already
     * observes the Failure and Locked transition; in any other state only the listener is called.
     */
    private void handleError(AnuraError error) {
        if (measurementState == MeasurementState.Measuring) {
            AnuLogUtil.d(TAG, "Error on measurement: " + error);
            stopMeasurement();
        }
        listener.onMeasurementError(error);
    }

    private void handleMeasurementCreated(String measurementId) {
        listener.onMeasurementCreated(measurementId);
    }

    /**
     * The chunk order from the result picks the payload it belongs to.
     */
    private void handleResultWithChunks(MeasurementResults measurementResults, int numberOfChunks) {
        int chunkOrder = measurementResults.getChunkOrder();

        // Last chunk: with numberOfChunks 6, chunkOrder 5 passes 5 + 1 >= 6 and completes the
        // measurement, provided at least 6 payloads have arrived; chunkOrder 2 takes the partial
        // branch instead.
        if (chunkOrder + 1 >= numberOfChunks && chunkOrder < payloads.size()) {
            updateMeasurementState(MeasurementState.Complete);
            listener.onMeasurementDone(payloads.get(chunkOrder), measurementResults);
        } else if (chunkOrder >= 0 && chunkOrder < payloads.size()){
            listener.onMeasurementPartialResult(payloads.get(chunkOrder), measurementResults);
        }
    }

    /**
     * Same last-index rule as the chunked results, using the result index and count carried in the
     * result.
     */
    private void handleAnalyzerResult(AnalyzerResult result) {
        if (result.getResultIndex() + 1 >= result.getNumberOfResults() && result.getResultIndex() < payloads.size()) {
            updateMeasurementState(MeasurementState.Complete);
            listener.onMeasurementDone(payloads.get(result.getResultIndex()), result);
        } else if (result.getResultIndex() >= 0 && result.getResultIndex() < payloads.size()){
            listener.onMeasurementPartialResult(payloads.get(result.getResultIndex()), result);
        }
    }

    /**
     * Same rule as handleAnalyzerResult, applied to the second result type.
     */
    private void handleAnalyzerResult2(AnalyzerResult2 result) {
        if (result.getResultIndex() + 1 >= result.getNumberOfResults() && result.getResultIndex() < payloads.size()) {
            updateMeasurementState(MeasurementState.Complete);
            listener.onMeasurementDone(payloads.get(result.getResultIndex()), result);
        } else if (result.getResultIndex() >= 0 && result.getResultIndex() < payloads.size()){
            listener.onMeasurementPartialResult(payloads.get(result.getResultIndex()), result);
        }
    }

    /**
     * Start hold state timer, duration is in milliseconds.
     *
     * @param duration duration of hold state
     */
    public void startHoldTimer(final long duration) {
        // The state becomes Hold immediately, before the timer is created.
        updateMeasurementState(MeasurementState.Hold);

        if (holdTimer != null) {
            holdTimer.cancel();
        }

        // Only onFinish acts; the one-second tick is empty. CountDownTimer delivers callbacks
        // through a Handler made on the thread that constructs it, so this must be called from a
        // thread with a Looper.
        holdTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // After the full duration without a cancelling constraint, the pipeline is
            // ReadyToMeasure and the listener is told it may start.
            public void onFinish() {
                MeasurementPipelineBase.this.updateMeasurementState(MeasurementState.ReadyToMeasure);
                listener.onMeasurementPrepared();
            }
        }.start();
    }

    /**
     * Cancelling leaves the state as it is; callers set the next state themselves.
     */
    public void cancelHoldStateTimer() {
        if (holdTimer != null) {
            holdTimer.cancel();
        }
    }

    /**
     * Lock timer in milliseconds
     *
     * @param duration duration that the state stays locked before returning to idle
     */
    private void stateLockForAWhile(final long duration) {
        // Locked makes onConstraintReceived drop every constraint until the timer fires.
        updateMeasurementState(MeasurementState.Locked);
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        // A new Timer is made each time because a cancelled java.util.Timer cannot schedule again.
        lockTimer = new Timer();
        lockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateMeasurementState(MeasurementState.Idle);
            }
        }, duration);
    }

    /**
     * Stops the pending Idle switch; the state stays Locked until something else changes it.
     */
    public void cancelStateLockTimer() {
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }


    /**
     * Calculate the Face Min Distance Threshold
     * Formula: Set "ratio" according to video size
     * 4:3 video => ratio == 2.933, other video => ratio == 2.2,
     * Then: minDistanceThreshold = video size height / ratio
     *
     */
    private void updateMinInterPupilDistanceConfiguration() {
        // Dividing by a larger ratio gives a smaller pixel threshold.
        final float MIN_DISTANCE_THRESHOLD_ASPECT_RATIO_4_3 = 2.933f;
        final float MIN_DISTANCE_THRESHOLD_ASPECT_RATIO_OTHER = 2.2f;
        float minFaceDistanceThresholdRatio;
        // Width over height as float; 640x480 gives exactly the float 1.3333334f, so it takes the
        // 4:3 branch.
        float frameRatio =  format.getWidth() / ((float)format.getHeight());
        // Exact float comparison: only sizes whose quotient rounds to this float take the first
        // branch, and 1280x720 gives about 1.78 and uses 2.2.
        if (frameRatio == 1.3333334f) { // 4:3
            minFaceDistanceThresholdRatio = MIN_DISTANCE_THRESHOLD_ASPECT_RATIO_4_3;
        } else {
            minFaceDistanceThresholdRatio = MIN_DISTANCE_THRESHOLD_ASPECT_RATIO_OTHER;
        }
        AnuLogUtil.d(TAG, "factor: " + minFaceDistanceThresholdRatio);

        // For 640x480 this is 480 / 2.933, about 163.65 px; for 1280x720 it is 720 / 2.2, about
        // 327.27 px.
        double minInterPupilDist_px = format.getHeight() / minFaceDistanceThresholdRatio;
        AnuLogUtil.d(TAG, "minInterPupilDist_px " + minInterPupilDist_px);

        // Only stored in the configuration here; it takes effect when setScreenSize calls
        // updateRuntimeConfig.
        dfxPipe.getConfiguration().setRuntimeParameter(DfxPipeConfiguration.RuntimeKey.MIN_INTER_PUPIL_DIST_PX,
                minInterPupilDist_px);
    }

    /**
     * Calculate the Face Max Distance Threshold
     * Formula: Set "ratio" according to video size
     * 4:3 video => ratio == 2.533, other video => ratio == 1.9
     * Then: maxDistanceThreshold = video size height / ratio
     *
     */
    private void updateMaxInterPupilDistanceConfiguration() {
        // These ratios are smaller than the min ones, so for the same format the max threshold is
        // always larger than the min.
        final float MAX_DISTANCE_THRESHOLD_ASPECT_RATIO_4_3 = 2.533f;
        final float MAX_DISTANCE_THRESHOLD_ASPECT_RATIO_OTHER = 1.9f;
        float maxFaceDistanceThresholdRatio;
        float frameRatio =  format.getWidth() / ((float)format.getHeight());
        if (frameRatio == 1.3333334f) { // 4:3
            maxFaceDistanceThresholdRatio = MAX_DISTANCE_THRESHOLD_ASPECT_RATIO_4_3;
        } else {
            maxFaceDistanceThresholdRatio = MAX_DISTANCE_THRESHOLD_ASPECT_RATIO_OTHER;
        }
        AnuLogUtil.d(TAG, "factor: " + maxFaceDistanceThresholdRatio);

        // For 640x480 this is 480 / 2.533, about 189.50 px; for 1280x720 it is 720 / 1.9, about
        // 378.95 px.
        double maxInterPupilDist_px = format.getHeight() / maxFaceDistanceThresholdRatio;
        AnuLogUtil.d(TAG, "maxInterPupilDist_px " + maxInterPupilDist_px);

        dfxPipe.getConfiguration().setRuntimeParameter(DfxPipeConfiguration.RuntimeKey.MAX_INTER_PUPIL_DIST_PX,
                maxInterPupilDist_px);
    }

    @Override
    public void setScreenSize(int width, int height, int previewWidth, int previewHeight) {
        // The thresholds are derived from the video format, not from the passed sizes, which are
        // not read here.
        boolean checkFaceDistance = dfxPipe.getConfiguration().getRuntimeParameterBoolean(DfxPipeConfiguration.RuntimeKey.CHECK_FACE_DISTANCE);

        boolean checkMaxFaceDistance = dfxPipe.getConfiguration().getRuntimeParameterBoolean(DfxPipeConfiguration.RuntimeKey.CHECK_MAX_FACE_DISTANCE);

        // Each threshold is written only when its own check is enabled in the runtime
        // configuration.
        if (checkFaceDistance) {
            updateMinInterPupilDistanceConfiguration();
        }

        if (checkMaxFaceDistance) {
            updateMaxInterPupilDistanceConfiguration();
        }

        // The pipe is reconfigured once, and only if at least one threshold was written.
        if (checkFaceDistance || checkMaxFaceDistance) {
            dfxPipe.updateRuntimeConfig();
        }
    }

    @Override
    public AnuraError prepare() {
        // Delegates to the prepare overload with false.
        final boolean neverConnected = false;

        AnuLogUtil.d(TAG, "pepare without reconnecting components");
        return prepare(neverConnected);
    }

    @Override
    public AnuraError startMeasurement(Map<String, String> metaDataFields, String accessToken, String urlAddition) {
        // Only ReadyToMeasure is accepted, so a start during Hold, Calibrating or Measuring fails
        // without side effects.
        if (measurementState != MeasurementState.ReadyToMeasure) {
            AnuLogUtil.e(TAG, "Can not start measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }

        // Collection starts before analysis; if either fails the method returns ERROR with the
        // state unchanged.
        if (dfxPipe.startCollect(metaDataFields) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting collecting");
            return AnuraError.Core.ERROR;
        }

        if (cloudAnalyzer.startAnalyzing(accessToken, urlAddition) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting analyzing");
            // Undoes the collection that already started, so a failed start does not leave
            // collection running.
            dfxPipe.stopCollect();
            return AnuraError.Core.ERROR;
        }
        // Payloads are cleared and the state set to Measuring only after both parts have started.
        startMeasurementInternal();
        // The listener hears of the start on the main handler, after this method has already
        // returned OK.
        mainHandler.post(() -> {
            notifyMeasurementStarted0();
        });
        return AnuraError.Core.OK;
    }

    private void notifyMeasurementStarted0() {
        listener.onMeasurementStarted();
    }

    /**
     * Resets per-run data: the progress baseline and the payload list that result indexes refer
     * to.
     */
    public void startMeasurementInternal () {
        firstFrameTimestamp = 0;
        updateMeasurementState(MeasurementState.Measuring);
        payloads.clear();
    }

    /**
     * Stop measuring and return an {@link AnuraError}.
     *
     */
    @Override
    public AnuraError stopMeasurement() {
        // Stopping is allowed after a start in Measuring, Analyzing, Complete or Failure; any
        // other state returns ERROR.
        if (measurementState != MeasurementState.Measuring &&
                measurementState != MeasurementState.Analyzing &&
                measurementState != MeasurementState.Complete &&
                measurementState != MeasurementState.Failure) {
            AnuLogUtil.e(TAG, "Can not stop measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }
        // If collection or analysis fails to stop, the method returns ERROR without notifying the
        // listener or changing state.
        if (dfxPipe.stopCollect() != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not stop measurement because failed on stopping collecting");
            return AnuraError.Core.ERROR;
        }
        if (cloudAnalyzer.stopAnalyzing() != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not stop measurement because failed on stopping analyzing");
            return AnuraError.Core.ERROR;
        }

        AnuLogUtil.d(TAG, "Issuing stopped callback...");
        // Uses the default 3000 ms lock and tells the listener the measurement stopped.
        stopMeasurementInternal(LOCK_DURATION_AFTER_FAILURE_MILLISECONDS, true);
        return AnuraError.Core.OK;
    }

    public void stopMeasurementInternal(long lockDuration, boolean notifyListener) {
        // The stopped callback fires before the state check, so a stop from Complete or Failure
        // still notifies the listener but leaves the state unchanged.
        if (notifyListener) {
            listener.onMeasurementStopped();
        }

        if (measurementState != MeasurementState.Measuring
                && measurementState != MeasurementState.Analyzing) {
            return;
        }
        // Failure is set just before stateLockForAWhile replaces it with Locked, and LiveData
        // observers may see both posts; after lockDuration the state becomes Idle.
        updateMeasurementState(MeasurementState.Failure);
        stateLockForAWhile(lockDuration);
    }

    /**
     * The only writer of both state copies; it can run on the main handler thread or the lock
     * timer thread.
     */
    public void updateMeasurementState(MeasurementState measurementState) {
        AnuLogUtil.d(TAG, "newState = " + measurementState.name());
        this.measurementState =  measurementState;
        // postValue is used because this can run off the main thread; observers get the value
        // later, and with quick successive posts they may see only the last one.
        measurementStateMutableLiveData.postValue(measurementState);
    }


    /**
     * Each startMeasurement overload posts its own start notification method; all of them call
     * onMeasurementStarted.
     */
    private void notifyMeasurementStarted1() {
        listener.onMeasurementStarted();
     }

    private void notifyMeasurementStarted2() {
        listener.onMeasurementStarted();
     }

    private void notifyMeasurementStarted3() {
        listener.onMeasurementStarted();
     }

    private void notifyMeasurementStarted4() {
        listener.onMeasurementStarted();
     }

    /**
     * Start measuring and return an {@link AnuraError}.
     * The measurement only starts in the ReadyToMeasure state.
     *
     */
    @Override
    public AnuraError startMeasurement(Map<String, String> metaDataFields, String accessToken, String urlAddition, String customScoresAPIURL) {
        // Same start sequence as the first overload, passing the custom scores URL to the
        // analyzer.
        if (measurementState != MeasurementState.ReadyToMeasure) {
            AnuLogUtil.e(TAG, "Can not start measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }

        if (dfxPipe.startCollect(metaDataFields) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting collecting");
            return AnuraError.Core.ERROR;
        }

        if (cloudAnalyzer.startAnalyzing(accessToken, urlAddition, customScoresAPIURL) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting analyzing");
            dfxPipe.stopCollect();
            return AnuraError.Core.ERROR;
        }
        startMeasurementInternal();
        mainHandler.post(() -> {
            notifyMeasurementStarted1();
        });
        return AnuraError.Core.OK;
    }

    /**
     * Start measuring and return an {@link AnuraError}.
     * The measurement only starts in the ReadyToMeasure state.
     *
     */
    @Override
    public AnuraError startMeasurement(MeasurementQuestionnaire measurementQuestionnaire, String accessToken, String urlAddition) {
        // Same start sequence, but collection is started with a questionnaire instead of metadata
        // fields.
        if (measurementState != MeasurementState.ReadyToMeasure) {
            AnuLogUtil.e(TAG, "Can not start measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }

        if (dfxPipe.startCollect(measurementQuestionnaire) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting collecting");
            return AnuraError.Core.ERROR;
        }

        if (cloudAnalyzer.startAnalyzing(accessToken, urlAddition) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting analyzing");
            dfxPipe.stopCollect();
            return AnuraError.Core.ERROR;
        }
        startMeasurementInternal();
        mainHandler.post(() -> {
            notifyMeasurementStarted2();
        });
        return AnuraError.Core.OK;
    }

    /**
     * Start measuring and return an {@link AnuraError}.
     * The measurement only starts in the ReadyToMeasure state.
     *
     */
    @Override
    public AnuraError startMeasurement(MeasurementQuestionnaire measurementQuestionnaire, String accessToken, String urlAddition, String customScoresAPIURL) {
        // Questionnaire collection combined with the custom scores URL.
        if (measurementState != MeasurementState.ReadyToMeasure) {
            AnuLogUtil.e(TAG, "Can not start measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }

        if (dfxPipe.startCollect(measurementQuestionnaire) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting collecting");
            return AnuraError.Core.ERROR;
        }

        if (cloudAnalyzer.startAnalyzing(accessToken, urlAddition, customScoresAPIURL) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting analyzing");
            dfxPipe.stopCollect();
            return AnuraError.Core.ERROR;
        }
        startMeasurementInternal();
        mainHandler.post(() -> {
            notifyMeasurementStarted3();
        });
        return AnuraError.Core.OK;
    }

    /**
     * Start measuring and return an {@link AnuraError}.
     * The measurement only starts in the ReadyToMeasure state.
     *
     */
    @Override
    public AnuraError startMeasurement(MeasurementQuestionnaire measurementQuestionnaire, String accessToken, String urlAddition, String customScoresAPIURL, int measurementFlag) {
        // Questionnaire collection with the custom scores URL, and the measurement flag passed
        // through to the analyzer.
        if (measurementState != MeasurementState.ReadyToMeasure) {
            AnuLogUtil.e(TAG, "Can not start measurement in wrong state: " + measurementState);
            return AnuraError.Core.ERROR;
        }

        if (dfxPipe.startCollect(measurementQuestionnaire) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting collecting");
            return AnuraError.Core.ERROR;
        }

        if (cloudAnalyzer.startAnalyzing(accessToken, urlAddition, customScoresAPIURL, measurementFlag) != AnuraError.Core.OK) {
            AnuLogUtil.e(TAG, "Can not start measurement because failed on starting analyzing");
            dfxPipe.stopCollect();
            return AnuraError.Core.ERROR;
        }
        startMeasurementInternal();
        mainHandler.post(() -> {
            notifyMeasurementStarted4();
        });
        return AnuraError.Core.OK;
    }
}
