/*
 * Decodes the business payload string handed over by HttpResultParser, and the variant fixed at
 * construction chooses the target type.
 */
package ai.dordevik.anurasdk.output.aiscan

import com.velsaren.monitor.request.HttpResultParser
import kotlinx.serialization.json.Json

// -- 响应解码器 --
class ResponseDecoder(
    private val json: Json,
    private val variant: Int
) : HttpResultParser() {

    override fun parseBusinessData(result: String): Any? {
        // 0 gives FilePresignResult, and every other value, including 2, gives
        // ProviderQuotaResult.
        return when (variant) {
            0 -> json.decodeFromString(FilePresignResult.serializer(), result)
            1 -> json.decodeFromString(ProviderQuotaResult.Companion.serializer(), result)
            else -> json.decodeFromString(ProviderQuotaResult.Companion.serializer(), result)
        }
    }
}
