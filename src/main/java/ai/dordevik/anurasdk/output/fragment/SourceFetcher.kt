/*
 * Wraps the scan helper so callers get its finished and uploaded OCR result from one suspending
 * call.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.aiscan.AiScanVideoHelper
import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult

class SourceFetcher(
    private val source: AiScanVideoHelper,
) {
    suspend fun fetch(): VideoOcrResult {
        return source.finishAndUpload()
    }
}
