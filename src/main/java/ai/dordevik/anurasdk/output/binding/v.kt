package ai.dordevik.anurasdk.output.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** View binding of one meal block of the diet diary (aijkjcy_layout_diet_*_list). */
class v(
    @JvmField val b: LinearLayout,
    @JvmField val c: AppCompatImageView,
    @JvmField val d: LinearLayout,
    @JvmField val e: TextView,
    @JvmField val kind: Int,
)
