/*
 * Keeps the subscription list moving by starting the shared smooth scroller again, with
 * Int.MAX_VALUE as its target position, whenever scrolling settles to idle.
 */
package ai.dordevik.anurasdk.output.subproducts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment

internal class AutoScrollListener(
    private val subProductsFragment: SubProductsFragment,
    private val smoothScroller: StartSnapScroller
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            // The safe cast skips the restart when the binding, list h or a linear layout manager
            // is missing.
            RecyclerView.SCROLL_STATE_IDLE -> (subProductsFragment.binding?.h?.layoutManager as? LinearLayoutManager)?.apply {
                smoothScroller.setTargetPosition(Int.MAX_VALUE)
                startSmoothScroll(smoothScroller)
            }
        }
    }
}
