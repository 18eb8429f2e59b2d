/*
 * Runnable that applies a fixed star value to the measurement view when run.
 */
package ai.dordevik.anurasdk.output.frontcamera

internal class StarsUpdate(
    private val fragment: RealFrontCameraMeasureFragment,
    private val stars: Float,
) : Runnable {
    override fun run() {
        fragment.measurementView.setStars(stars)
    }
}
