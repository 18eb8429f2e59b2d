package ai.dordevik.anurasdk.output.holder

import ai.dordevik.anuracream.ui.views.MeasurementView
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the SDK measuring screen (layout aijkjcy_fragment_real_front_camera_measure). */
class ExerciseItemHolder(
    val resRoot: ConstraintLayout,
    val analysisContainer: ConstraintLayout,
    val ivBack: ImageView,
    val heartRateSpacer: Space,
    val measurementView: MeasurementView,
    val opticalQualitySpacer: Space,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = resRoot
}
