/*
 * Holds a history row's root, date and divider and, for each of seven indices, a trend ImageView
 * and a value TextView whose names share a suffix, so trendIndexPulse pairs with valueIndexPulse
 * and so on. All fields are final and exposed to Java as fields through @JvmField. getRoot returns
 * the row root typed as View.
 */
package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of aijkjcy_item_pulse_new_history (one face-measurement row of the history). */
class ItemBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val date: TextView,
    @JvmField val divider: View,
    @JvmField val trendIndexBloodPressureDia: ImageView,
    @JvmField val trendIndexBloodPressureSys: ImageView,
    @JvmField val trendIndexCardiacWorkload: ImageView,
    @JvmField val trendIndexFastingBloodGlucoseRisk: ImageView,
    @JvmField val trendIndexHypertensionRisk: ImageView,
    @JvmField val trendIndexMentalStress: ImageView,
    @JvmField val trendIndexPulse: ImageView,
    @JvmField val valueIndexBloodPressureDia: TextView,
    @JvmField val valueIndexBloodPressureSys: TextView,
    @JvmField val valueIndexCardiacWorkload: TextView,
    @JvmField val valueIndexFastingBloodGlucoseRisk: TextView,
    @JvmField val valueIndexHypertensionRisk: TextView,
    @JvmField val valueIndexMentalStress: TextView,
    @JvmField val valueIndexPulse: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
