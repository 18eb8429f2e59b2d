/*
 * Reacts to layout changes on the measure screen, with the mode chosen at construction deciding
 * which geometry is pushed where. Mode 0 keeps chipRow square and centred inside the camera
 * container. Mode 1 copies the preview's output transform into the face analyzer. Other modes
 * refresh the tracker size and hand the oval guide rectangle to the analyzer.
 */
package ai.dordevik.anurasdk.output.fragment

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class LayoutListener(private val fragment: FrontCameraMeasureFragment2, private val mode: Int) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val f = this@LayoutListener.fragment
        when (this@LayoutListener.mode) {
            0 -> {
                val size = minOf(
                    f.binding.cameraContainer.width,
                    f.binding.cameraContainer.height
                )
                // A zero size means the container is not measured yet, so nothing is applied. For
                // example, a 1080x1440 container makes chipRow 1080x1080.
                if (size > 0) {
                    val lp = f.binding.chipRow.layoutParams as? FrameLayout.LayoutParams
                        ?: FrameLayout.LayoutParams(size, size, Gravity.CENTER)
                    lp.width = size
                    lp.height = size
                    lp.gravity = Gravity.CENTER
                    f.binding.chipRow.layoutParams = lp
                }
            }
            1 -> {
                val outputTransform = f.binding.scrollContent.outputTransform
                // With no face analyzer yet, the safe call skips the update.
                f.viewModel.faceAnalyzer?.outputTransform = outputTransform
            }
            else -> {
                f.updateTrackerDimension()
                val rect = f.binding.chipF.getOvalRectInView()
                // The analyzer gets its own RectF built from the view's rect, and a null rect
                // clears the guide.
                f.viewModel.faceAnalyzer?.guideRect = if (rect == null) null else RectF(rect)
            }
        }
    }
}
