/*
 * Runnable that applies one tracking-region origin to the tracker's face target box, the face
 * tracker and the measurement pipeline, and also passes the screen size to the pipeline.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anurasdk.utils.ImageUtils
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration

internal class TrackingRegionUpdate(
    private val regionX: Int,
    private val regionY: Int,
    private val fragment: RealFrontCameraMeasureFragment,
    private val screenWidth: Int,
    private val screenHeight: Int
) : Runnable {
    override fun run() {
        // Frame height comes before width in both calls, in the same order as
        // tracker.setImageDimension.
        val height = RealFrontCameraMeasureFragment.frameHeight
        val width = RealFrontCameraMeasureFragment.frameWidth
        // circleOverlay is true only for the OVAL outline style, which DelayedAction action 1
        // sets.
        val circleOverlay = fragment.measurementUIConfig
            .measurementOutlineStyle === MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL
        val targetRect = ImageUtils.getFaceTargetBox(
            regionX, regionY,
            height.toInt(), width.toInt(), circleOverlay
        )
        // targetRect!! throws if getFaceTargetBox returns null.
        fragment.measurementView.tracker.setFaceTargetBox(targetRect!!)
        fragment.faceTracker.setTrackingRegion(
            regionX, regionY, height.toInt(), width.toInt()
        )
        fragment.measurementPipeline.setScreenSize(
            regionX, regionY, screenWidth, screenHeight
        )
    }
}
