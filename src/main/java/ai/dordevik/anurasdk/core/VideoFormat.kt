package ai.dordevik.anurasdk.core

/** The frames a pipeline works on: colour layout, frame rate and size. */
class VideoFormat(
    val colorFormat: ColorFormat,
    val frequency: Int,
    val height: Int,
    val width: Int
) {
    var codecFormat: VideoCodec? = null
    var srcYUVFormat: YUVFormat = YUVFormat.YUV

    enum class ColorFormat { RGBA, RGB, BGR, BGRA, INFRARED, BGR_INFRARED }

    enum class VideoCodec { MP4 }

    enum class YUVFormat { YUV, NV21 }
}
