package ai.dordevik.anurasdk.utils

import android.graphics.RectF

object ImageUtils {
    /** A circle in view pixels. */
    class Circle(@JvmField val centerX: Float, @JvmField val centerY: Float, @JvmField val radius: Float)

    /** The box the face is to be held in, in frame pixels. */
    class FaceTargetBox(@JvmField val left: Int = 0, @JvmField val top: Int = 0,
                        @JvmField val width: Int = 0, @JvmField val height: Int = 0)

    /** The circle centred in a view of [width] x [height], its radius [ratio] of the shorter side. */
    @JvmStatic
    fun getCircle(width: Int, height: Int, ratio: Float): Circle =
        Circle(width / 2f, height / 2f, minOf(width, height) * ratio)

    /** The oval as wide as [circle], [ratio] of [height] tall, centred on the circle. */
    @JvmStatic
    fun getOvalRectBasedOnCircle(circle: Circle, height: Int, ratio: Float): RectF {
        val half = maxOf(circle.radius, height * ratio / 2)
        return RectF(circle.centerX - circle.radius, circle.centerY - half, circle.centerX + circle.radius, circle.centerY + half)
    }

    /**
     * The face box of a frame of [height] x [width] shown from ([x], [y]): a centred square of
     * the shorter side for the round outline, the frame's middle 60% x 80% otherwise.
     */
    @JvmStatic
    fun getFaceTargetBox(x: Int, y: Int, height: Int, width: Int, circleOverlay: Boolean): FaceTargetBox? {
        if (width <= 0 || height <= 0) return null
        return if (circleOverlay) {
            val side = minOf(width, height)
            FaceTargetBox(x + (width - side) / 2, y + (height - side) / 2, side, side)
        } else {
            FaceTargetBox(x + width / 5, y + height / 10, width * 3 / 5, height * 4 / 5)
        }
    }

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
