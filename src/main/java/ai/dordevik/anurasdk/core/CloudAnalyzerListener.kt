/*
 * Callbacks of a cloud analyzer: the start and finish of analyzing, the created measurement's id,
 * results of three kinds, and errors.
 */
package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.error.AnuraError

interface CloudAnalyzerListener {
    fun onStartAnalyzing()
    fun onFinishAnalyzing()
    fun onMeasurementCreated(measurementId: String)
    fun onResult(result: AnalyzerResult)
    fun onResult(result: AnalyzerResult2)
    /**
     * CloudAnalyzerImpl calls this for each chunk result, with the chunk count taken from the
     * latest payload it received.
     */
    fun onResult(measurementResults: MeasurementResults, numberOfChunks: Int)
    fun onError(error: AnuraError)
}

/** A result of an analyzer that numbers its results itself. */
interface AnalyzerResult {
    fun getResultIndex(): Int
    fun getNumberOfResults(): Int
}

interface AnalyzerResult2 {
    fun getResultIndex(): Int
    fun getNumberOfResults(): Int
}
