/*
 * Callbacks a measurement pipeline uses to report to its user. They cover network and preparation,
 * then face, constraint, progress and light readings, then the measurement id, partial and final
 * results, and errors. Every method is a no-op default, so an implementer overrides only the ones
 * it needs.
 */
package ai.dordevik.anurasdk.core;

import ai.dordevik.anurasdk.core.result.MeasurementResults;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.utils.DCResult;
import ai.dordevik.dfx.ChunkPayload;
import ai.dordevik.dfx.ConstraintResult;

import androidx.lifecycle.LiveData;

import java.util.Map;

/** What a measurement pipeline tells its user; every callback does nothing unless overridden. */
public interface MeasurementPipelineListener {
    default void onMeasurementStateLiveData(LiveData liveData) {}

    default void onNetworkChange(boolean isAvailable) {}

    default void onMeasurementPreparing(Object info) {}

    default void onMeasurementPrepared() {}

    default void onMeasurementStarted() {}

    default void onMeasurementStopped() {}

    default void onMeasurementFaceDetected(boolean detected) {}

    /**
     * constraints is a raw Map; its key and value types are set by the caller.
     */
    default void onMeasurementConstraint(boolean isError, ConstraintResult.ConstraintStatus status, Map constraints) {}

    default void onMeasurementProgress(float progress, float frameRate) {}

    default void onMeasurementLightParam(DCResult dcResult, int iso, int maxIso, long exposureDuration, int aeCompensation, float frameIndex) {}

    default void onMeasurementCreated(String measurementID) {}

    default void onMeasurementFinishAnalyzing() {}

    /**
     * Partial and final results each come in three overloads, one per result type. An implementer
     * must override the overload for the result type it receives, since the others stay no-ops.
     */
    default void onMeasurementPartialResult(ChunkPayload chunkPayload, MeasurementResults results) {}

    default void onMeasurementPartialResult(ChunkPayload chunkPayload, AnalyzerResult result) {}

    default void onMeasurementPartialResult(ChunkPayload chunkPayload, AnalyzerResult2 result) {}

    default void onMeasurementDone(ChunkPayload chunkPayload, MeasurementResults results) {}

    default void onMeasurementDone(ChunkPayload chunkPayload, AnalyzerResult result) {}

    default void onMeasurementDone(ChunkPayload chunkPayload, AnalyzerResult2 result) {}

    default void onMeasurementError(AnuraError error) {}

    default void onHistogramReceived(float[] greenHistogram, float[] redHistogram) {}

    default void onCameraFrameRate(float frameRate) {}

    default void onFaceTrackerFrameRate(float frameRate) {}

    default void onAnuraMeasurement() {}
}
