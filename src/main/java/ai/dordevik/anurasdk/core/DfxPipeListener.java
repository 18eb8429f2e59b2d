/*
 * Callbacks a DFX pipe can raise for a client: per-frame DC results, constraint status, chunk
 * payloads with their collector, quality metrics and histograms. Each method has an empty default
 * body, so an implementer overrides only the ones it needs.
 */
package ai.dordevik.anurasdk.core;

import ai.dordevik.anurasdk.utils.DCResult;
import ai.dordevik.dfx.ChunkPayload;
import ai.dordevik.dfx.Collector;
import ai.dordevik.dfx.ConstraintResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.core.Point;

public interface DfxPipeListener {
    /**
     * Listener Interface for receiving DCResults and ChunkPayloads
     *
     * DEFAULTS ALL METHODS if not defined will be ignored
     */
    default void onDCValuesReceived(@Nullable DCResult dcResult) {}

    @Deprecated default void onRegionsToDraw(@NonNull List<List<Point>> regionPointsList){}
    /**
     * Gives an overall status plus each constraint's own status, keyed by name.
     */
    default void onConstraintReceived(ConstraintResult.ConstraintStatus overAllStatus, Map<String, ConstraintResult.ConstraintStatus> constraintStatusMap){}

    default void onChunkPayloadReceived(@NonNull ChunkPayload chunkPayload, @NonNull Collector dfxCollector){}
    /**
     * Ties a frame index to its named OpenCV Mat metrics and the DC result measured for that
     * frame.
     */
    default void onQualityMetrics(int frameIndex,
                                             @NonNull  Map<String, Mat> qualityMetrics, @NonNull DCResult measurement){}

    default void onHistogramReceived(List<Point> regionRoi, float[] histogram){}
}
