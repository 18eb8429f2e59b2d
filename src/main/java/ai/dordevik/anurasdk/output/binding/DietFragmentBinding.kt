package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

/** View binding of aijkjcy_fragment_diet (DietFragment). */
class DietFragmentBinding(
    @JvmField val b: FrameLayout,
    @JvmField val e: Any,
    @JvmField val f: Any,
    @JvmField val g: Any,
    @JvmField val h: Any,
    @JvmField val i: Any,
    @JvmField val j: Any,
    @JvmField val k: Any,
    @JvmField val c: AppCompatImageView,
    @JvmField val d: View,
)
