/*
 * Finishes and uploads the scan video on the IO dispatcher through SourceFetcher, then resumes in
 * the caller's coroutine context to pass the OCR result to finishMeasuring.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShow(
    private val fragment: FrontCameraMeasureFragment2,
    private val source: AiScanVideoHelper,
) {
    suspend fun run() {
        val ocrResult = withContext(Dispatchers.IO) {
            SourceFetcher(source).fetch()
        }
        // Only deliver the result while the fragment still has its view.
        if (fragment.isAdded && fragment.binding != null) {
            fragment.finishMeasuring(ocrResult)
        }
    }
}
