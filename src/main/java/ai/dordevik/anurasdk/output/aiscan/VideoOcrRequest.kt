/*
 * Video OCR request with a required object key and an optional video URL that defaults to empty,
 * encoded by VideoOcrRequestSerializer.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.Serializable

@Serializable(with = VideoOcrRequestSerializer::class)
public data class VideoOcrRequest(public val objectKey: String, public val videoUrl: String = "") {
    public companion object
}
