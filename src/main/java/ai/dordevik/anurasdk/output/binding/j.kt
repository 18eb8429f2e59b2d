package ai.dordevik.anurasdk.output.binding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.chip.Chip

/** View binding of the report's inline measurement feedback (layout aijkjcy_layout_measure_feedback_inline). */
class j(
    @JvmField val a: LinearLayout,
    @JvmField val d: TextView,
    @JvmField val i: ImageView,
    @JvmField val k: LinearLayout,
    @JvmField val o: ImageView,
    @JvmField val l: EditText,
    @JvmField val m: Chip,
    @JvmField val n: LinearLayout,
    @JvmField val h: Chip,
    @JvmField val p: Chip,
    @JvmField val q: Chip,
    @JvmField val c: Chip,
    @JvmField val e: TextView,
    @JvmField val f: TextView,
    @JvmField val g: TextView,
    @JvmField val j: TextView,
)
