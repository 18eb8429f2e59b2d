/*
 * Holds the fields of a file presign request; the no-argument constructor fills in a fixed
 * subdirectory, file name and MP4 video content type.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.Serializable

@Serializable
public data class FilePresignRequest(public val subDir: String, public val filename: String, public val contentType: String) {

    public constructor(): this(
        subDir = "heartrate_video",
        filename = "face_scan.mp4",
        contentType = "video/mp4",
    )

    companion object

}
