/*
 * Holds the views of one inflated sheet, so callers reach each child through a field instead of an
 * id lookup; the constructor takes every view and keeps the root private.
 */
package ai.dordevik.anurasdk.output.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.contrarywind.view.WheelView
import com.velsaren.monitor.feature.bloodpressure.bottomsheet.view.BloodPressureStandardLineView

/** View binding of the blood pressure bottom sheet (layout aijkjcy_bottom_sheet_blood_pressure). */
class BloodPressureMeasureBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val instructionText: TextView,
    @JvmField val close: ImageView,
    @JvmField val createDate: TextView,
    @JvmField val createHour: TextView,
    @JvmField val save: TextView,
    @JvmField val standardLineView: BloodPressureStandardLineView,
    @JvmField val stateBackground: View,
    @JvmField val stateText: TextView,
    @JvmField val wheelview: WheelView,
    @JvmField val wheelviewDia: WheelView,
) : ViewBinding {
    /**
     * Narrows ViewBinding's root to ConstraintLayout, so callers get the concrete layout without a
     * cast.
     */
    override fun getRoot(): ConstraintLayout = rootLayout
}
