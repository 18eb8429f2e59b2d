package ai.dordevik.anurasdk.output.V7

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the finger-pulse guide (aijkjcy_fragment_measure_pulse_guide, variant 2): back,
 * instruction, continue, how-to, logo and space.
 */
class PulseGuideBinding(
    @JvmField val a: ConstraintLayout,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val h: View,
    @JvmField val b: Int,
) : ViewBinding {
    override fun getRoot(): View = a
}
