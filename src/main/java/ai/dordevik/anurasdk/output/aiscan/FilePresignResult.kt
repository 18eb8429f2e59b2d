/*
 * Holds the four strings of a presign response, each defaulting to empty so that a partial
 * response still constructs.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.Serializable

@Serializable
public data class FilePresignResult(public val presignedUrl: String = "",
        public val rawUrl: String = "", public val objectKey: String = "", public val contentType:
        String = "") {

    companion object}
