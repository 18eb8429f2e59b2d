package ai.dordevik.anurasdk.utils

object ImageUtils {
    /** Where an image is drawn in a display: offset and size. */
    class ViewPort(@JvmField val viewportX: Int, @JvmField val viewportY: Int,
                   @JvmField val viewportWidth: Int, @JvmField val viewportHeight: Int)

    /**
     * The part of a display an image of the given size takes with its aspect ratio kept: fitted
     * inside, or filling the display and cropped when [cropToFill].
     */
    @JvmStatic
    fun getImageViewPort(displayWidth: Int, displayHeight: Int, imageWidth: Int, imageHeight: Int, cropToFill: Boolean): ViewPort {
        if (imageWidth <= 0 || imageHeight <= 0) return ViewPort(0, 0, displayWidth, displayHeight)
        val scaleX = displayWidth.toFloat() / imageWidth
        val scaleY = displayHeight.toFloat() / imageHeight
        val scale = if (cropToFill) maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        val width = (imageWidth * scale).toInt()
        val height = (imageHeight * scale).toInt()
        return ViewPort((displayWidth - width) / 2, (displayHeight - height) / 2, width, height)
    }
}
