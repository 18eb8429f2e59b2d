package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/**
 * View binding of the settings page (layout aijkjcy_fragment_settings), fields in the order of the
 * layout's ids: back [b], member button [c], the rows delete account [d], health tips [e], manage
 * renewal [f], feedback [g], pulse and blood pressure [h], review reward [i], about us [j]; the
 * member card [k] with its icon [l] and end time [m]; notice centre [n] and its unread count [o];
 * the notification switch [p]; the scroll view [q]; the service shortcuts after-sales [r], cancel
 * subscription [s], refund [t]; the user's avatar [u], name [v] and arrow [w]; the status-bar space
 * [x]; the VIP texts [y]/[z].
 */
class SettingsPageBinding(
    @JvmField val a: NestedScrollView,
    @JvmField val b: ImageView,
    @JvmField val c: TextView,
    @JvmField val d: LinearLayout,
    @JvmField val e: LinearLayout,
    @JvmField val f: LinearLayout,
    @JvmField val g: LinearLayout,
    @JvmField val h: LinearLayout,
    @JvmField val i: LinearLayout,
    @JvmField val j: LinearLayout,
    @JvmField val k: ImageView,
    @JvmField val l: ImageView,
    @JvmField val m: TextView,
    @JvmField val n: ImageView,
    @JvmField val o: AppCompatTextView,
    @JvmField val p: AppCompatImageView,
    @JvmField val q: NestedScrollView,
    @JvmField val r: LinearLayout,
    @JvmField val s: LinearLayout,
    @JvmField val t: LinearLayout,
    @JvmField val u: ImageView,
    @JvmField val v: TextView,
    @JvmField val w: ImageView,
    @JvmField val x: View,
    @JvmField val y: TextView,
    @JvmField val z: TextView,
) : ViewBinding {
    override fun getRoot(): View = a
}
