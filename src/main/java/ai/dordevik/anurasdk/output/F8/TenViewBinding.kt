package ai.dordevik.anurasdk.output.F8

import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

/**
 * View binding of a root and ten child views in layout order; a says which layout: 1 the
 * blood-oxygen report, 2 about us, 3 the diet food dialog, 4 the diet calorie card, 5 the
 * blood-oxygen detail.
 */
class TenViewBinding(
    val b: ViewGroup,
    val c: View,
    val d: View,
    val e: View,
    val f: View,
    val g: View,
    val h: View,
    val i: View,
    val j: View,
    val k: View,
    val l: View,
    val a: Int,
) : ViewBinding {
    override fun getRoot(): View = b
}
