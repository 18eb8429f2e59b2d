/*
 * Feeds camera frames into a DFX Collector while a video session is active and fans the results
 * out to listeners. Frames enter through onFrameReceived and are processed on the pipe handler
 * thread, or inline when there is none. process builds a DFX Frame from the image, device
 * attributes and faces, then runs defineRegions, checkConstraints and extractChannels, keeping the
 * returned state in collectorState. Most listener callbacks (constraints, quality metrics with
 * histograms, chunk payloads) are posted to a dedicated listener HandlerThread. Start, stop and
 * runtime-config calls only check the collector and then queue their work through postToPipe;
 * collection start tightens some constraints and stop restores them. The collector is created in
 * the constructor and closed last, on the listener thread, after close.
 */
package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.config.DfxPipeConfiguration;
import ai.dordevik.anurasdk.config.DfxPipeConfiguration.RuntimeKey;
import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.core.Core;
import ai.dordevik.anurasdk.core.DfxPipe;
import ai.dordevik.anurasdk.core.DfxPipeListener;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire;
import ai.dordevik.anurasdk.core.internal.states.VideoSessionState;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.DCResult;
import ai.dordevik.anurasdk.utils.internal.DCResultImpl;
import ai.dordevik.dfx.ChunkData;
import ai.dordevik.dfx.ChunkPayload;
import ai.dordevik.dfx.Collector;
import ai.dordevik.dfx.ConstraintResult;
import ai.dordevik.dfx.ConstraintResult.ConstraintStatus;
import ai.dordevik.dfx.DFXFactory;
import ai.dordevik.dfx.Face;
import ai.dordevik.dfx.FaceAttribute;
import ai.dordevik.dfx.Frame;
import ai.dordevik.dfx.VideoFrame;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Implementing Handler.Callback lets dfxHandler, built on the pipe handler's looper with this as
 * its callback, route MSG_PROCESS messages to handleProcess while plain posted Runnables run
 * directly.
 */
public class DfxPipeImpl extends VideoPipeImpl implements DfxPipe, Handler.Callback {
    private static final String TAG = DfxPipeImpl.class.getSimpleName();
    /**
     * The only message code handleMessage accepts; any other code returns false so the Handler
     * falls back to its default handling.
     */
    private static final int MSG_PROCESS = 0;
    /**
     * Face id passed to getRegionHistogram for every entry of regions; questionnaire attributes
     * are written under the face id "1" instead.
     */
    private static final String FACE_ID = "slow:1";

    @NonNull
    private final DFXFactory dfxFactory;
    @NonNull
    private final DfxPipeConfiguration configuration;
    @NonNull
    private DfxPipeListenerModel listenerModel;
    /**
     * Concurrent queue drained by handleProcess, one frame per MSG_PROCESS message; every frame
     * taken from it is handed back through core.recycleBufferFrame.
     */
    @NonNull
    private Queue<AnuraVideoFrame> frameBuffer;
    /**
     * Non-null after a successful construction, because the constructor throws otherwise;
     * releaseCollector sets it to null, after which the public collect methods return ERROR from
     * their null checks.
     */
    @Nullable
    private Collector collector;

    /**
     * Null when no pipe handler was given; frames are then processed inline on the calling thread
     * and postToPipe runs every task at once.
     */
    @Nullable
    private Handler dfxHandler;
    /**
     * Single listener thread, so callbacks posted from successive frames run one at a time in
     * posting order.
     */
    @Nullable
    private HandlerThread dfxListenerHandlerThread;
    @Nullable
    private Handler dfxListenerHandler;
    /**
     * Last state returned by the collector, written by the constructor, sessionStarted, the start
     * and stop tasks and each processed frame; process skips frames while it is Error or
     * Completed, and handleChunkDataTime reads it on the listener thread.
     */
    @Nullable
    private Collector.CollectorState collectorState;

    /**
     * Region keys whose histograms are read for each frame; each one becomes a key of the map
     * handed to onQualityMetrics.
     */
    private String[] regions = {"21", "23"};

    /**
     * The collector is created and configured synchronously before the constructor returns, so a
     * failure in initialize() surfaces as IllegalStateException instead of a pipe without a
     * collector. The listener thread started here is quit only through close().
     */
    public DfxPipeImpl(@NonNull String id,
                       @NonNull Core core,
                       @NonNull VideoFormat format,
                       @NonNull DFXFactory dfxFactory,
                       @Nullable String externalDfxConfig,
                       @Nullable Handler pipeHandler,
                       @NonNull DfxPipeListener... dfxPipeListeners) {
        super(id, core, format);
        this.dfxFactory = dfxFactory;
        this.configuration = new DfxPipeConfiguration(core.getContext(), externalDfxConfig);
        this.listenerModel = new DfxPipeListenerModel();//Note: add listeners before any dfx pipe activity or operation
        frameBuffer = new ConcurrentLinkedQueue<>();
        //private handle
        dfxHandler = pipeHandler != null ? new Handler(pipeHandler.getLooper(), this) : null;
        dfxListenerHandlerThread = new HandlerThread("Anura_DFX_Listener_Handler", 12);
        dfxListenerHandlerThread.start();
        dfxListenerHandler = new Handler(dfxListenerHandlerThread.getLooper());
        //Setup listeners
        for (DfxPipeListener listener : dfxPipeListeners) {
            // Null entries in the varargs are skipped.
            if (listener != null) {
                // Public listeners are wrapped in an adapter that forwards six callbacks and drops
                // onDfxFrame, so only DfxPipeListenerInternal instances receive raw DFX frames and
                // the collector.
                if (!(listener instanceof DfxPipeListenerInternal)) {
                    listenerModel.addListener(new DfxPipeListenerInternal() {
                        @Override
                        public void onDfxFrame(@NonNull Frame dfxFrame, @NonNull Collector dfxCollector) {
                        }

                        @Override
                        public void onRegionsToDraw(@NonNull List<List<Point>> regions) {
                            listener.onRegionsToDraw(regions);
                        }

                        @Override
                        public void onHistogramReceived(List<Point> histogram, float[] region) {
                            listener.onHistogramReceived(histogram, region);
                        }

                        @Override
                        public void onQualityMetrics(int opticalQualityRating, @NonNull Map<String, Mat> histogram, @NonNull DCResult dcResult) {
                            listener.onQualityMetrics(opticalQualityRating, histogram, dcResult);
                        }

                        @Override
                        public void onConstraintReceived(ConstraintStatus status, Map<String, ConstraintStatus> constraints) {
                            listener.onConstraintReceived(status, constraints);
                        }

                        @Override
                        public void onDCValuesReceived(@Nullable DCResult dcResult) {
                            listener.onDCValuesReceived(dcResult);
                        }

                        @Override
                        public void onChunkPayloadReceived(@NonNull ChunkPayload chunkPayload, @NonNull Collector dfxCollector) {
                            listener.onChunkPayloadReceived(chunkPayload, dfxCollector);
                        }
                    });
                } else {
                    listenerModel.addListener((DfxPipeListenerInternal) listener);
                }
            }
        }
        // Note: After initialization, the formal operation is started without closing the dfx collector until the pipeline is closed
        if (initialize() != AnuraError.Core.OK) {
            throw new IllegalStateException("DFX collector can not be initialized!");
        }
    }

    @Override
    public void close() throws IOException {
        // The base pipe is closed first; closeInternal then only schedules the collector release
        // behind work already queued.
        super.close();
        closeInternal();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_PROCESS: {
                handleProcess();
                return true;
            }
        }
        return false;
    }

    /**
     * With a pipe handler, the frame is retained before posting and released on the handler thread
     * by process() or processPostedFrame(). It goes downstream at once, without waiting for DFX.
     * With no handler, processing runs inline and a failed frame is not forwarded. Either way,
     * frames outside an active session are forwarded unprocessed.
     */
    @Override
    public void onFrameReceived(@NonNull AnuraVideoFrame frame) {
        if (dfxHandler != null) {
            if (getState() == VideoSessionState.SESSION_ACTIVE) {
                // The extra reference keeps the frame alive while it waits on the pipe thread,
                // even if downstream releases its own reference after the forward below.
                frame.retain();
                dfxHandler.post(() -> processPostedFrame(frame));
            }
        } else {
            if (getState() == VideoSessionState.SESSION_ACTIVE) {
                frame.retain();
                // process releases the frame on each of its return paths, which balances the
                // retain above and leaves the caller's own reference for the forward below.
                if (process(frame) != AnuraError.Core.OK) {
                    return;
                }
            }
        }
        super.onFrameReceived(frame);
    }

    @Override
    public void sessionStarted(@NonNull String sessionId) {
        // Resetting before notifying the base class clears a Completed or Error state left by a
        // previous session, which would otherwise make process skip every frame.
        collector.resetCollection();
        collectorState = collector.getState();
        super.sessionStarted(sessionId);
    }

    @Override
    public void sessionStopped(@NonNull String sessionId, boolean closing) {
        super.sessionStopped(sessionId, closing);
    }

    @Override
    public AnuraError startCollect(@NonNull Map<String, String> propertyMap) {
        if (collector == null) {
            AnuLogUtil.e(TAG, "Can not start collecting without collector");
            return AnuraError.Core.ERROR;
        }
        // OK only means the task was queued; the results of setProperty and startCollection are
        // not reported back, and the null check runs on the caller's thread.
        postToPipe(() -> startCollectWithPropertyMap(propertyMap));
        return AnuraError.Core.OK;
    }

    @Override
    public AnuraError startCollect(@NonNull MeasurementQuestionnaire measurementQuestionnaire) {
        if (collector == null) {
            AnuLogUtil.e(TAG, "Can not start collecting without collector");
            return AnuraError.Core.ERROR;
        }
        AnuLogUtil.d(TAG, "measurementQuestionnaire=" + measurementQuestionnaire);
        postToPipe(() -> startCollectFromQuestionnaireInternal(measurementQuestionnaire));
        return AnuraError.Core.OK;
    }

    @Override
    public AnuraError stopCollect() {
        if (collector == null) {
            AnuLogUtil.e(TAG, "Can not stop collecting collector may be closed");
            return AnuraError.Core.ERROR;
        }
        // Queued behind frames already waiting on the pipe thread, so they are processed before
        // collection stops.
        postToPipe(this::stopCollectAndResetInternal);
        return AnuraError.Core.OK;
    }

    @Override
    public AnuraError updateRuntimeConfig() {
        if (collector == null) {
            AnuLogUtil.e(TAG, "Can not set constraints without collector");
            return AnuraError.Core.ERROR;
        }
        // Re-applies every runtime value held by configuration, so a caller changes the
        // configuration first and then calls this.
        postToPipe(this::handleRuntimeConfiguration);
        return AnuraError.Core.OK;
    }

    @Override
    @NonNull
    public DfxPipeConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Runs the task at once when there is no pipe handler or its thread has already quit, as it has
     * when the core is closed before this pipe.
     */
    private void postToPipe(@NonNull Runnable task) {
        if (dfxHandler == null || !dfxHandler.post(task)) {
            task.run();
        }
    }

    /**
     * Runs after the frames already queued on the pipe handler thread, then posts to the listener
     * thread so the collector is closed only after the frame, metrics and chunk callbacks already
     * queued there, which still read the collector.
     */
    private void closeInternal() {
        postToPipe(() -> {
            dfxListenerHandler.post(this::releaseCollector);
            // quitSafely still runs tasks already queued, including the releaseCollector just
            // posted, before the listener thread ends.
            dfxListenerHandlerThread.quitSafely();
        });
    }

    /**
     * Drains frameBuffer one frame per message and sends MSG_PROCESS again after each, so other
     * work on the looper can run between frames. An empty queue ends the chain, and so does a
     * failed process after its frame is recycled; processing then resumes only when another
     * MSG_PROCESS is sent. Frames taken outside an active session are recycled unprocessed.
     */
    private void handleProcess() {
        if (frameBuffer.isEmpty()) {
            return;
        }
        AnuraVideoFrame frame = frameBuffer.poll();
        if (getState() == VideoSessionState.SESSION_ACTIVE) {
            if (process(frame) != AnuraError.Core.OK) {
                AnuLogUtil.w(TAG, "Process frame on error, no more frame passed through");
                core.recycleBufferFrame(frame);
                return;
            }
        }
        core.recycleBufferFrame(frame);
        // dfxHandler is non-null here because MSG_PROCESS only reaches this method through it.
        dfxHandler.sendEmptyMessage(MSG_PROCESS);
    }

    private void handleRuntimeConfiguration() {
        // The first matching branch handles a key; keys unknown to nullableRuntimeValueOf and MODE
        // are skipped, and nothing is applied when the collector is null. A rejected value is only
        // logged and the loop goes on.
        for (String key : configuration.getRuntimeConfigs().keySet()) {
            RuntimeKey runtimeKey = configuration.nullableRuntimeValueOf(key);
            if (runtimeKey != null && collector != null && runtimeKey != RuntimeKey.MODE) {
                if (runtimeKey == RuntimeKey.TOTAL_NUMBER_CHUNKS) {
                    setNumberOfChunks(key, runtimeKey);
                    continue;
                }

                if (runtimeKey == RuntimeKey.DURATION_PER_CHUNK) {
                    setDurationPerChunk(key, runtimeKey);
                    continue;
                }

                if (isMeasurementConstraint(runtimeKey)) {
                    setMeasurementConstraints(key, runtimeKey);
                    continue;
                }

                if (isOnOffConstraintConfig(runtimeKey)) {
                    setConstraintsConfigFlag(key, runtimeKey);
                    continue;
                }

                if (runtimeKey == RuntimeKey.ENABLE_MAX_QI) {
                    setIfEnableMAXQI(key, runtimeKey);
                    continue;
                }
                // Remaining keys (box geometry, thresholds, limits) are written as strings under
                // the DFX name from convertToDfxKey.
                String value = configuration.getRuntimeParameterString(runtimeKey);
                if (!collector.setConstraintsConfig(convertToDfxKey(runtimeKey), value)) {
                    AnuLogUtil.w(TAG, "collector set constraints failed: " + runtimeKey);
                } else {
                    AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
                }
            }
        }
    }

    /**
     * chunkDuration_s is tried only when chunkMovementThresh_pct is rejected. First call true: OK
     * with only the movement threshold set; first false and second true: OK; both false: ERROR,
     * which fails initialize and the constructor.
     */
    private AnuraError handleStartUpConfiguration() {
        AnuLogUtil.d(TAG, "handleStartUpConfiguration");
        if (!collector.setConstraintsConfig("chunkMovementThresh_pct", "25")) {
            if (!collector.setConstraintsConfig("chunkDuration_s", "30")) {
                AnuLogUtil.e(TAG, "DFX collector set startup constraint on error!");
                return AnuraError.Core.ERROR;
            }
        }
        return AnuraError.Core.OK;
    }

    private AnuraError initialize() {
        collector = dfxFactory.createCollector();
        // Any non-empty last error message from the factory or the new collector counts as
        // failure, even when a collector object was returned.
        if (collector == null || !dfxFactory.getLastErrorMessage().isEmpty() || !collector.getLastErrorMessage().isEmpty()) {
            AnuLogUtil.e(TAG, "DFX factory can NOT create collector, factory error: " + dfxFactory.getLastErrorMessage() + " collector error: " + (collector != null ? collector.getLastErrorMessage() : ""));
            return AnuraError.Core.ERROR;
        }
        collector.resetCollection();
        // The target rate comes from the pipe format's frequency.
        if (!collector.setTargetFPS(getFormat().getFrequency())) {
            AnuLogUtil.e(TAG, "DFX collector can NOT set fps to: " + getFormat().getFrequency());
            return AnuraError.Core.ERROR;
        }
        if (handleStartUpConfiguration() != AnuraError.Core.OK) {
            return AnuraError.Core.ERROR;
        }

        // Runtime values go on after the fixed startup values, and the state is read last so
        // collectorState reflects the fully configured collector.
        handleRuntimeConfiguration();
        collectorState = collector.getState();
        return AnuraError.Core.OK;
    }

    /**
     * Runs on the listener thread as the final task posted by closeInternal; setting the field to
     * null makes later public calls fail their null checks.
     */
    private void releaseCollector() {
        if (collector != null) {
            collector.close();
            collector = null;
        }
    }

    /**
     * The session may end between posting and running; the frame is then released here because
     * process is not called. A process error is reported to listeners as a constraint error; the
     * frame itself was already forwarded in onFrameReceived.
     */
    private void processPostedFrame(AnuraVideoFrame frame) {
        if (getState() == VideoSessionState.SESSION_ACTIVE) {
            if (process(frame) != AnuraError.Core.OK) {
                getLastErrorMessageAndInformListeners();
            }
            return;
        }
        frame.release();
    }

    /**
     * Each return path releases the frame once. Skipped frames return OK, so the inline caller
     * still forwards them; only a failed DFX frame creation or a collector stage error returns
     * ERROR.
     */
    private AnuraError process(@NonNull AnuraVideoFrame processedFrame) {
        // The cast requires frames built as AnuraVideoFrameImpl.
        AnuraVideoFrameImpl frame = (AnuraVideoFrameImpl) processedFrame;
        if (collectorState == Collector.CollectorState.Error || collectorState == Collector.CollectorState.Completed) {
            processedFrame.release();
            return AnuraError.Core.OK;
        }
        if (frame.getCvImage() == null || frame.getCvImage().empty()) {
            AnuLogUtil.w(TAG, "frame.getCvImage() == null || frame.getCvImage().empty()");
            processedFrame.release();
            return AnuraError.Core.OK;
        }
        // With no face in either map there is nothing to add to a DFX frame.
        if (frame.getFaces().isEmpty() && frame.getIrFaces().isEmpty()) {
            processedFrame.release();
            return AnuraError.Core.OK;
        }
        Frame dfxFrame = handleFrameCreation(frame);
        if (dfxFrame == null) {
            AnuLogUtil.e(TAG, "DFX collector can not create frame");
            processedFrame.release();
            return AnuraError.Core.ERROR;
        }
        // Stages run in order and an Error state stops the later stages, but the DFX frame is
        // still attached, its metrics read and listeners notified; the error is returned to the
        // caller.
        collectorState = collector.defineRegions(dfxFrame);
        AnuraError error;
        if (collectorState == Collector.CollectorState.Error) {
            AnuLogUtil.e(TAG, "DFX collector defines regions on error!");
            error = AnuraError.Core.ERROR;
        } else {
            // handleCheckConstraints always returns OK, so whether extractChannels runs depends
            // only on defineRegions.
            error = handleCheckConstraints(dfxFrame);
            if (error != AnuraError.Core.OK) {
                AnuLogUtil.e(TAG, "DFX collector check constraints on error!");
            } else {
                collectorState = collector.extractChannels(dfxFrame);
                if (collectorState == Collector.CollectorState.Error) {
                    AnuLogUtil.e(TAG, "DFX collector extracts channels on error!");
                    error = AnuraError.Core.ERROR;
                }
            }
        }
        frame.setDfxFrame(dfxFrame);
        // Metrics, rating and histograms are read here on the pipe thread and only the captured
        // values travel to the listener thread.
        ArrayList<Float> metrics = dfxFrame.getOpticalQualityMetrics();
        int opticalQualityRating = dfxFrame.getOpticalQualityRating().rating;

        // A new map is filled for every frame. Each region key maps to
        // the histogram returned for FACE_ID.
        Map<String, Mat> histogramMap = new HashMap<>();
        for (String region : regions) {
            Mat histogram = dfxFrame.getRegionHistogram(FACE_ID, region);
            histogramMap.put(region, histogram);
        }
        // The video frame is released before posting; the listener tasks use only dfxFrame and the
        // values captured above.
        processedFrame.release();
        dfxListenerHandler.post(() -> notifyDfxFrameAndMetrics(dfxFrame, metrics, opticalQualityRating, histogramMap));
        // collect chunk data timer
        long finish = System.currentTimeMillis();
        // error is reassigned above, so the lambda needs this effectively final copy.
        AnuraError finalError = error;
        dfxListenerHandler.post(() -> handleChunkDataTime(finalError, finish));
        return error;

    }

    /**
     * Runs on the listener thread: onDfxFrame gets the collector as it is at that moment, then the
     * metrics list is wrapped in DCResultImpl for onQualityMetrics.
     */
    private void notifyDfxFrameAndMetrics(Frame dfxFrame, List metrics, int opticalQualityRating,
                                          Map<String, Mat> histogramMap) {
        listenerModel.onDfxFrame(dfxFrame, collector);
        DCResult dcResult = new DCResultImpl(metrics);
        listenerModel.onQualityMetrics(opticalQualityRating, histogramMap, dcResult);
    }

    /**
     * Chunk data is fetched only when the frame succeeded and collectorState, read when this task
     * runs, is ChunkReady or Completed.
     */
    private void handleChunkDataTime(final AnuraError error, final long startMillis) {
        if (error == AnuraError.Core.OK) {
            if (collectorState == Collector.CollectorState.ChunkReady || collectorState == Collector.CollectorState.Completed) {
                handleChunkData();
                long finalFinish = System.currentTimeMillis();
                long finalDuration = finalFinish - startMillis;
                AnuLogUtil.d(TAG, "DFX get chunk data time: " + finalDuration);
            }
        }
    }

    /**
     * Builds the DFX input from the video frame's image, timestamps, gyro values and faces;
     * returns null when the collector returns none or throws, which process turns into ERROR.
     */
    private Frame handleFrameCreation(@NonNull AnuraVideoFrameImpl frame) {
        VideoFrame videoFrame = new VideoFrame();
        if (frame.getVideoFormat().getColorFormat() == VideoFormat.ColorFormat.INFRARED) {
            videoFrame.channelOrder = VideoFrame.ChannelOrder.Infrared;

            ArrayList<Mat> channels = new ArrayList<>();
            // The INFRARED image is split and only its second channel (index 1) is passed, so the
            // image must have at least two channels.
            org.opencv.core.Core.split(frame.getCvImage(), channels);
            videoFrame.image = channels.get(1);
        } else if (frame.getVideoFormat().getColorFormat() == VideoFormat.ColorFormat.BGR_INFRARED) {
            videoFrame.channelOrder = VideoFrame.ChannelOrder.BGR_Infrared;
            videoFrame.image = frame.getCvImage();
        } else {
            videoFrame.channelOrder = mapColorFormatToChannelOrder(frame.getVideoFormat().getColorFormat());
            videoFrame.image = frame.getCvImage();
        }
        // Timestamp and frame number are copied unchanged.
        videoFrame.timestamp_ns = frame.getTimestamp();
        videoFrame.number = frame.getFrameNumber();
        Frame dfxFrame;
        try {
            dfxFrame = collector.createFrame(videoFrame);
            if (dfxFrame == null) {
                return null;
            }
        } catch (Exception e) {
            AnuLogUtil.e(TAG, "Error creating Frame", e);
            return null;
        }

        if (videoFrame.channelOrder == VideoFrame.ChannelOrder.BGR_Infrared) {
            // Integer division by 1,000,000: 2,500,000,000 becomes 2500, with any remainder
            // dropped.
            long ir_timestamp = frame.getIrTimestamp() / 1000000L; // Convert to milliseconds
            dfxFrame.setDeviceAttribute("ir_timestamp", ir_timestamp);
        }

        // The rotation list must hold at least three entries, read as x, y and z.
        List<Float> gyroXYZ = frame.getRotationXYZ();
        dfxFrame.setDeviceAttribute("gyro:x", gyroXYZ.get(0).floatValue());
        dfxFrame.setDeviceAttribute("gyro:y", gyroXYZ.get(1).floatValue());
        dfxFrame.setDeviceAttribute("gyro:z", gyroXYZ.get(2).floatValue());

        // Map keys are ignored and each value is cast to Face; for INFRARED the regular faces map
        // is not read even if it holds entries.
        if (frame.getVideoFormat().getColorFormat() == VideoFormat.ColorFormat.INFRARED) {
            // Send only infrared faces
            for (Map.Entry entry : frame.getIrFaces().entrySet()) {
                Face face = (Face) entry.getValue();
                dfxFrame.addFace(face);
            }
        } else if (frame.getVideoFormat().getColorFormat() == VideoFormat.ColorFormat.BGR_INFRARED) {
            // Send infrared faces first, then the regular faces
            for (Map.Entry entry : frame.getIrFaces().entrySet()) {
                Face face = (Face) entry.getValue();
                dfxFrame.addFace(face);
            }

            for (Map.Entry entry : frame.getFaces().entrySet()) {
                Face face = (Face) entry.getValue();
                dfxFrame.addFace(face);
            }
        } else {
            // send them all
            for (Map.Entry entry : frame.getFaces().entrySet()) {
                Face face = (Face) entry.getValue();
                dfxFrame.addFace(face);
            }
        }
        return dfxFrame;
    }

    /**
     * Any color format other than RGBA, RGB or BGR maps to BGRA.
     */
    private VideoFrame.ChannelOrder mapColorFormatToChannelOrder(VideoFormat.ColorFormat colorFormat) {
        if (colorFormat == VideoFormat.ColorFormat.RGBA) {
            return VideoFrame.ChannelOrder.RGBA;
        } else if (colorFormat == VideoFormat.ColorFormat.RGB) {
            return VideoFrame.ChannelOrder.RGB;
        } else if (colorFormat == VideoFormat.ColorFormat.BGR) {
            return VideoFrame.ChannelOrder.BGR;
        }
        return VideoFrame.ChannelOrder.BGRA;
    }

    /**
     * The constraint result is computed now but delivered on the listener thread; its status never
     * changes the returned value.
     */
    private AnuraError handleCheckConstraints(@NonNull Frame frame) {
        ConstraintResult result = collector.checkConstraints(frame);
        dfxListenerHandler.post(() -> notifyConstraintResult(result));
        return AnuraError.Core.OK;
    }

    private void notifyConstraintResult(ConstraintResult constraintResult) {
        listenerModel.onConstraintReceived(constraintResult.status, constraintResult.constraints);
    }

    /**
     * Called on the listener thread from handleChunkDataTime, which ignores the return value; a
     * null chunk is only logged.
     */
    private AnuraError handleChunkData() {
        ChunkData chunkData = collector.getChunkData();
        if (chunkData == null) {
            AnuLogUtil.w(TAG, "DFX collector get chunk data returns null!");
            return AnuraError.Core.OK;
        }
        ChunkPayload chunkPayload = chunkData.getChunkPayload();
        listenerModel.onChunkPayloadReceived(chunkPayload, collector);
        return AnuraError.Core.OK;
    }

    @Nullable
    private String convertToDfxKey(RuntimeKey runtimeKey) {
        switch (runtimeKey) {
            case BOX_CENTER_X_PCT:
                return "boxCenterX_pct";
            case BOX_CENTER_Y_PCT:
                return "boxCenterY_pct";
            case BOX_WIDTH_PCT:
                return "boxWidth_pct";
            case BOX_HEIGHT_PCT:
                return "boxHeight_pct";
            case MINIMUM_FRAME_RATE:
                return "minimumFps";
            case DARK_THRESHOLD:
                return "threshDark";
            case BRIGHT_THRESHOLD:
                return "threshBright";
            case BACK_LIGHT_THRESHOLD:
                return "backLightThresh";
            case BACK_LIGHT_SEARCH_FACTOR:
                return "backLightSearchMult";
            case BACK_LIGHT_MAX_PIXELS_PCT:
                return "backLightMaxPixels_pct";
            case MAX_FACE_ROTATE_LR_DEG:
                return "maxFaceRotLR_deg";
            case MAX_FACE_ROTATE_UD_DEG:
                return "maxFaceRotUD_deg";
            case MIN_INTER_PUPIL_DIST_PX:
                return "minInterPupilDist_px";
            case MAX_INTER_PUPIL_DIST_PX:
                return "maxInterPupilDist_px";
            case MAX_FACE_MOVEMENT_MM:
                return "maxMovement_mm";
            case FACE_MOVEMENT_WINDOW_MS:
                return "movementWindow_ms";
            case MAX_EYEBROW_MOVEMENT_MM:
                return "maxEyebrowMovement_mm";
            case CAMERA_ROTATE_CHUNK_THRESHOLD:
                return "cameraRot_chunkThresh";
            case CAMERA_ROTATE_WINDOW_THRESHOLD:
                return "cameraRot_windowThresh";
            case CHECK_MINIMUM_FRAME_RATE:
                return "checkMinFps";
            case CHECK_FACE_CENTERED:
                return "checkCentered";
            case CHECK_FACE_DISTANCE:
                return "checkDistance";
            case CHECK_MAX_FACE_DISTANCE:
                return "checkMaxDistance";
            case CHECK_FACE_DIRECTION:
                return "checkFaceDirection";
            case CHECK_LIGHTING:
                return "checkLighting";
            case CHECK_FACE_MOVEMENT:
                return "checkMovement";
            case CHECK_BACK_LIGHT:
                return "checkBackLight";
            case CHECK_CAMERA_MOVEMENT:
                return "checkCameraMovement";
            case CHECK_EYEBROW_MOVEMENT:
                return "checkEyebrowMovement";
        }
        return null;
    }

    /**
     * Properties are written first, then constraints are adjusted for the measurement, then
     * collection starts; setProperty results are ignored and collectorState takes the state
     * returned by startCollection.
     */
    private void startCollectWithPropertyMap(Map<String, String> propertyMap) {
        Iterator iterator = propertyMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            AnuLogUtil.d(TAG, "Payload properties: " + (String) entry.getKey() + "-" + (String) entry.getValue());
            collector.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
        modifyConstraintsForMeasurementStart();
        collectorState = collector.startCollection();
    }

    /**
     * Runs on the pipe thread and calls listenerModel directly rather than through the listener
     * thread. A message containing "Chunk contained insufficient frames" maps to the key LowFps;
     * any other message maps to Error, and the overall status is always Error.
     */
    private void getLastErrorMessageAndInformListeners() {
        String errMsg=collector.getLastErrorMessage();
        AnuLogUtil.e(TAG, "Error defining regions: " + errMsg);
        Map<String, ConstraintStatus> errorResults = new HashMap<>();
        if (errMsg.contains("Chunk contained insufficient frames")){
            errorResults.put("LowFps", ConstraintStatus.Error);
        }else {
            errorResults.put("Error", ConstraintStatus.Error);
        }

        listenerModel.onConstraintReceived(ConstraintStatus.Error,errorResults);
    }

    /**
     * Questionnaire answers are stored as face attributes for face id "1"; optional properties are
     * skipped when their map is null, and the start sequence then matches
     * startCollectWithPropertyMap.
     */
    private void startCollectFromQuestionnaireInternal(MeasurementQuestionnaire measurementQuestionnaire) {
        collectUserProfile(measurementQuestionnaire, "1");
        collectMedicalHistory(measurementQuestionnaire, "1");
        if (measurementQuestionnaire.getOptionalProperties() != null) {
            Iterator iterator = measurementQuestionnaire.getOptionalProperties().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                AnuLogUtil.d(TAG, "Payload properties: " + (String) entry.getKey() + "-" + (String) entry.getValue());
                collector.setProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }

        modifyConstraintsForMeasurementStart();
        collectorState = collector.startCollection();
    }

    /**
     * Each change applies only when its check flag is true, and the inter-pupil values must parse
     * as numbers. With a configured minimum of 100 the collector gets "85.0"; a maximum of 400
     * becomes "460.0".
     */
    private void modifyConstraintsForMeasurementStart() {
        // During the measurement the face movement limit is 10 mm (30 mm before the measurement)
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_MOVEMENT)) {
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MAX_FACE_MOVEMENT_MM), String.valueOf(10.0f));//for measurement
        }

        // The face centered constraint is disabled during the measurement
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_CENTERED)) {
            collector.disableConstraint(convertToDfxKey(RuntimeKey.CHECK_FACE_CENTERED));
        }

        // The minimum inter-pupil distance is lowered by 15% during the measurement
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_DISTANCE)) {
            double minInterPupilDistPx = Double.parseDouble(getConfiguration()
                    .getRuntimeParameterString(RuntimeKey.MIN_INTER_PUPIL_DIST_PX));
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MIN_INTER_PUPIL_DIST_PX),
                    String.valueOf(minInterPupilDistPx - minInterPupilDistPx * 0.15));
        }

        // The maximum inter-pupil distance is raised by 15% during the measurement
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_MAX_FACE_DISTANCE)) {
            double maxInterPupilDistPx = Double.parseDouble(getConfiguration()
                    .getRuntimeParameterString(RuntimeKey.MAX_INTER_PUPIL_DIST_PX));
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MAX_INTER_PUPIL_DIST_PX),
                    String.valueOf(maxInterPupilDistPx + maxInterPupilDistPx * 0.15));
        }
    }

    /**
     * Stop, reset and state capture come before restoring constraints, so collectorState no longer
     * holds Completed and process accepts frames again.
     */
    private void stopCollectAndResetInternal() {
        collector.stopCollection();
        collector.resetCollection();
        collectorState = collector.getState();
        resetConstraintsForPreMeasurement();
        AnuLogUtil.e(TAG, "Dfx collector state reset: " + collectorState.name());
    }

    /**
     * The inter-pupil limits are read back from configuration, undoing the 15% changes (85.0 back
     * to 100.0), while face movement is set to the fixed 30 rather than the configured
     * MAX_FACE_MOVEMENT_MM.
     */
    private void resetConstraintsForPreMeasurement() {
        // Before the measurement the face movement limit is 30 mm
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_MOVEMENT)) {
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MAX_FACE_MOVEMENT_MM), String.valueOf(30.0f));//for pre-measurement
        }

        // Re-enable the face centered constraint
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_CENTERED)) {
            collector.enableConstraint(convertToDfxKey(RuntimeKey.CHECK_FACE_CENTERED));
        }

        // Restore the configured minimum inter-pupil distance
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_FACE_DISTANCE)) {
            double minInterPupilDistPx = Double.parseDouble(getConfiguration()
                    .getRuntimeParameterString(RuntimeKey.MIN_INTER_PUPIL_DIST_PX));
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MIN_INTER_PUPIL_DIST_PX),
                    String.valueOf(minInterPupilDistPx));
        }

        // Restore the configured maximum inter-pupil distance
        if (getConfiguration().getRuntimeParameterBoolean(RuntimeKey.CHECK_MAX_FACE_DISTANCE)) {
            double maxInterPupilDistPx = Double.parseDouble(getConfiguration()
                    .getRuntimeParameterString(RuntimeKey.MAX_INTER_PUPIL_DIST_PX));
            collector.setConstraintsConfig(convertToDfxKey(RuntimeKey.MAX_INTER_PUPIL_DIST_PX),
                    String.valueOf(maxInterPupilDistPx));
        }
    }

    /**
     * Only non-null answers are written; absent ones leave the face attribute unset by this call.
     * Numeric answers are passed through intValue().
     */
    private void collectUserProfile(@NonNull MeasurementQuestionnaire measurementQuestionnaire,
                                    String faceId) {
        if (measurementQuestionnaire.getAge() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_AGE_YEARS,
                    measurementQuestionnaire.getAge().intValue());
        }
        if (measurementQuestionnaire.getHeightInCm() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_HEIGHT_CM,
                    measurementQuestionnaire.getHeightInCm().intValue());
        }
        if (measurementQuestionnaire.getWeightInKg() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_WEIGHT_KG,
                    measurementQuestionnaire.getWeightInKg().intValue());
        }
        if (measurementQuestionnaire.getSexAssignedAtBirth() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_SEX_ASSIGNED_AT_BIRTH, measurementQuestionnaire.getSexAssignedAtBirthFaceValue());
        }
    }

    /**
     * Smoking and blood pressure medication are passed as booleans, diabetes through
     * getDiabetesFaceValue; null answers are not written.
     */
    private void collectMedicalHistory(@NonNull MeasurementQuestionnaire measurementQuestionnaire,
                                       String faceId) {
        if (measurementQuestionnaire.getSmoking() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_SMOKER,
                    measurementQuestionnaire.getSmoking().booleanValue());
        }
        if (measurementQuestionnaire.getBloodPressureMedication() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_BLOOD_PRESSURE_MEDICATION,
                    measurementQuestionnaire.getBloodPressureMedication().booleanValue());
        }
        if (measurementQuestionnaire.getDiabetes() != null) {
            collector.setFaceAttribute(faceId, FaceAttribute.DFX_DIABETES,
                    measurementQuestionnaire.getDiabetesFaceValue());
        }
    }

    /**
     * These flags are sent through setConstraintsConfig as the strings "1" or "0".
     */
    private boolean isOnOffConstraintConfig(RuntimeKey runtimeKey) {
        return runtimeKey == RuntimeKey.CHECK_MINIMUM_FRAME_RATE
                || runtimeKey == RuntimeKey.CHECK_LIGHTING
                || runtimeKey == RuntimeKey.CHECK_BACK_LIGHT
                || runtimeKey == RuntimeKey.CHECK_CAMERA_MOVEMENT
                || runtimeKey == RuntimeKey.CHECK_EYEBROW_MOVEMENT;
    }

    /**
     * These flags are toggled with enableConstraint or disableConstraint; all but
     * CHECK_FACE_DIRECTION also gate the adjustments made at measurement start.
     */
    private boolean isMeasurementConstraint(RuntimeKey runtimeKey) {
        return runtimeKey == RuntimeKey.CHECK_FACE_CENTERED
                || runtimeKey == RuntimeKey.CHECK_FACE_DISTANCE
                || runtimeKey == RuntimeKey.CHECK_MAX_FACE_DISTANCE
                || runtimeKey == RuntimeKey.CHECK_FACE_DIRECTION
                || runtimeKey == RuntimeKey.CHECK_FACE_MOVEMENT;
    }

    private void setConstraintsConfigFlag(String key, RuntimeKey runtimeKey) {
        // Holds the flag for whichever of the five on/off keys is being applied; true is sent as
        // "1".
        boolean isCheckLowFps = configuration.getRuntimeParameterBoolean(runtimeKey);
        if (!collector.setConstraintsConfig(convertToDfxKey(runtimeKey), (isCheckLowFps ? "1" : "0"))) {
            AnuLogUtil.w(TAG, "collector set constraints failed: " + runtimeKey);
        } else {
            AnuLogUtil.d(TAG, "collector set " + key + " with value: " + isCheckLowFps);
        }
    }


    private void setIfEnableMAXQI(String key, RuntimeKey runtimeKey) {
        String value = configuration.getRuntimeParameterString(runtimeKey);
        // The value is written as the collector property MaxQI, not as a constraint setting.
        if (!collector.setProperty("MaxQI", value)) {
            AnuLogUtil.w(TAG, "collect set runtimeKey:" + runtimeKey + "failed!");
        } else {
            AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
        }
    }

    private void setDurationPerChunk(String key, RuntimeKey runtimeKey) {
        // Read as float seconds and applied through setChunkDurationSeconds; a rejection is only
        // logged.
        float value = configuration.getRuntimeParameterFloat(runtimeKey);
        if (!collector.setChunkDurationSeconds(value)) {
            AnuLogUtil.w(TAG, "collector set chunk duration failed");
        } else {
            AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
        }
    }

    private void setNumberOfChunks(String key, RuntimeKey runtimeKey) {
        // Read as a long count and applied through setNumberChunks; a rejection is only logged.
        long value = configuration.getRuntimeParameterLong(runtimeKey);

        if (!collector.setNumberChunks(value)) {
            AnuLogUtil.w(TAG, "collector set number chunks failed");
        } else {
            AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
        }
    }

    private void setMeasurementConstraints(String key, RuntimeKey runtimeKey) {
        // true enables the constraint and false disables it, both under the DFX name from
        // convertToDfxKey.
        boolean value = configuration.getRuntimeParameterBoolean(runtimeKey);
        if (value) {
            if (!collector.enableConstraint(convertToDfxKey(runtimeKey))) {
                AnuLogUtil.w(TAG, "collector enable constraints failed: " + runtimeKey);
            } else {
                AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
            }
        } else {
            if (!collector.disableConstraint(convertToDfxKey(runtimeKey))) {
                AnuLogUtil.w(TAG, "collector disable constraints failed: " + runtimeKey);
            } else {
                AnuLogUtil.d(TAG, "collector set " + key + " with value: " + value);
            }
        }
    }
}
