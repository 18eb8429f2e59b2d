package ai.dordevik.anurasdk.output.subscribe2

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** AutoRenewalFrag's views (fragment_auto_renewal_layout): [c] the manage button, [d] the price, [e] the next renewal time. */
class AutoRenewalBinding(
    private val rootView: NestedScrollView,
    @JvmField val contentView: LinearLayout,
    @JvmField val c: AppCompatTextView,
    @JvmField val d: AppCompatTextView,
    @JvmField val e: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView
}
