package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the opinion feedback page (layout aijkjcy_activity_opinion_feedback): back [e],
 * submit [c], the add-photo slot [m], the three photo slots [n]/[o]/[p] with their delete icons
 * [f]/[g]/[h] and images [i]/[j]/[k], the text [q], the phone [r], the counter [l], the status bar [s].
 */
class OpinionFeedbackBinding(
    @JvmField val b: ConstraintLayout,
    @JvmField val e: ImageView,
    @JvmField val c: TextView,
    @JvmField val m: FrameLayout,
    @JvmField val n: FrameLayout,
    @JvmField val o: FrameLayout,
    @JvmField val p: FrameLayout,
    @JvmField val f: ImageView,
    @JvmField val g: ImageView,
    @JvmField val h: ImageView,
    @JvmField val i: ImageView,
    @JvmField val j: ImageView,
    @JvmField val k: ImageView,
    @JvmField val q: EditText,
    @JvmField val r: EditText,
    @JvmField val l: TextView,
    @JvmField val s: View,
) : ViewBinding {
    override fun getRoot(): View = b
}
