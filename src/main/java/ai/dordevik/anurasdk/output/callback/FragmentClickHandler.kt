/*
 * Routes clicks on SubFeatureFragment views to one of its static handlers by action code, and
 * falls back to opening the renewal manager.
 */
package ai.dordevik.anurasdk.output.callback

import android.content.Context
import android.view.View

import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.renewal.RenewalManagerActivity

/**
 * SubFeatureFragment 的点击事件处理，按 action 分发
 */
class FragmentClickHandler(@JvmField val fragment: SubFeatureFragment, @JvmField val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> SubFeatureFragment.onCloseClick(fragment, v)
            1 -> SubFeatureFragment.onPurchaseClick(fragment, v)
            2 -> SubFeatureFragment.onRestoreClick(fragment, v)
            else -> {
                // Any action other than 0 to 2 lands here; when the fragment has no context, the
                // click is ignored.
                val context: Context? = fragment.context
                if (context != null) {
                    RenewalManagerActivity.launch(context)
                }
            }
        }
    }
}
