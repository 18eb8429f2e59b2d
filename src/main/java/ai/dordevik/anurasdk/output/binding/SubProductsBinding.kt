/*
 * Wraps the subscription page's root and fifteen further views passed in by the caller; nothing is
 * looked up here. The single-letter fields are final and exposed to Java as fields through
 * @JvmField.
 */
package ai.dordevik.anurasdk.output.binding

import android.view.TextureView
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of the subscription page (layout aijkjcy_fragment_sub_products), fields as SubProductsFragment reads them. */
class SubProductsBinding(
    @JvmField val a: ConstraintLayout,
    @JvmField val j: ConstraintLayout,
    @JvmField val c: Space,
    @JvmField val d: TextView,
    @JvmField val e: TextView,
    @JvmField val f: TextView,
    @JvmField val g: TextView,
    @JvmField val k: Space,
    @JvmField val l: AppCompatImageView,
    @JvmField val m: AppCompatTextView,
    @JvmField val n: AppCompatCheckBox,
    @JvmField val h: RecyclerView,
    @JvmField val o: AppCompatTextView,
    @JvmField val i: ImageView,
    @JvmField val p: TextureView,
    @JvmField val q: ConstraintLayout,
) : ViewBinding {
    /**
     * With no declared return type, the override returns a's type, ConstraintLayout, so callers
     * get that type without casting.
     */
    override fun getRoot() = a
}
