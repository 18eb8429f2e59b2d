/*
 * Fans DFX pipe callbacks out to many listeners. The model is itself a listener, so the pipeline
 * holds this one object while any number of others are added to it. Each override calls the same
 * method on every added listener with the same arguments, on the caller's thread.
 */
package ai.dordevik.anurasdk.core.internal

import ai.dordevik.anurasdk.utils.DCResult
import ai.dordevik.dfx.ChunkPayload
import ai.dordevik.dfx.Collector
import ai.dordevik.dfx.ConstraintResult
import ai.dordevik.dfx.Frame
import org.opencv.core.Mat
import org.opencv.core.Point
import java.util.concurrent.CopyOnWriteArrayList

/** Hands every DFX pipe event on to each listener added, in the order they were added. */
class DfxPipeListenerModel : DfxPipeListenerInternal {
    /**
     * Copy-on-write, so a listener added while an event is being delivered does not disturb that
     * loop. The new listener gets events from the next one on.
     */
    private val listeners = CopyOnWriteArrayList<DfxPipeListenerInternal>()

    /**
     * There is no removal and no duplicate check, so adding one listener twice makes it get every
     * event twice.
     */
    fun addListener(listener: DfxPipeListenerInternal) {
        listeners.add(listener)
    }

    override fun onDfxFrame(dfxFrame: Frame, dfxCollector: Collector) =
        listeners.forEach { it.onDfxFrame(dfxFrame, dfxCollector) }

    override fun onDCValuesReceived(dcResult: DCResult?) = listeners.forEach { it.onDCValuesReceived(dcResult) }

    @Deprecated("Regions are drawn by the renderer")
    override fun onRegionsToDraw(regionPointsList: List<List<Point>>) =
        listeners.forEach { it.onRegionsToDraw(regionPointsList) }

    override fun onConstraintReceived(
        overAllStatus: ConstraintResult.ConstraintStatus,
        constraintStatusMap: Map<String, ConstraintResult.ConstraintStatus>
    ) = listeners.forEach { it.onConstraintReceived(overAllStatus, constraintStatusMap) }

    override fun onChunkPayloadReceived(chunkPayload: ChunkPayload, dfxCollector: Collector) =
        listeners.forEach { it.onChunkPayloadReceived(chunkPayload, dfxCollector) }

    override fun onQualityMetrics(frameIndex: Int, qualityMetrics: Map<String, Mat>, measurement: DCResult) =
        listeners.forEach { it.onQualityMetrics(frameIndex, qualityMetrics, measurement) }

    override fun onHistogramReceived(regionRoi: List<Point>, histogram: FloatArray) =
        listeners.forEach { it.onHistogramReceived(regionRoi, histogram) }
}
