package ai.dordevik.anurasdk.output.W5

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the finger-pulse measuring screen (aijkjcy_fragment_measure_pulse, variant 5):
 * back, camera preview, logo, progress, tips, pulse icon, pulse layout and pulse number.
 */
class PulseMeasureBinding(
    @JvmField val a: ConstraintLayout,
    @JvmField val c_3: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val h: View,
    @JvmField val i: View,
    @JvmField val j: View,
    @JvmField val b: Int,
) : ViewBinding {
    override fun getRoot(): View = a
}
