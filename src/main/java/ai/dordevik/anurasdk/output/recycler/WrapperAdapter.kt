/*
 * Wraps a MessageAdapter between header and footer views. Positions run as headers, then wrapped
 * items, then footers. For example, 2 headers, 5 items and 1 footer give 8 rows: position 3 maps
 * to item 1 and position 7 to footer 0. Header and footer view types are their SparseArray keys,
 * and onCreateViewHolder turns those keys back into the stored views. The first observer
 * registered here is wrapped in an OffsetAdapterDataObserver and registered on the inner adapter,
 * so the inner adapter's change notifications reach it shifted by the header count.
 */
package ai.dordevik.anurasdk.output.recycler

import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class WrapperAdapter(wrapped: MessageAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val headers = SparseArrayCompat<View>()
    @JvmField val footers = SparseArrayCompat<View>()
    @JvmField val placeholders = SparseArrayCompat<View>()
    var observerWrapper: OffsetAdapterDataObserver? = null
    val wrapped =wrapped
    val fullSpanEnabled =true

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrapped.onAttachedToRecyclerView(recyclerView)
        // 处理fullSpanEnabled相关逻辑
        if (fullSpanEnabled) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is GridLayoutManager) {
                val gridLayoutManager = layoutManager as GridLayoutManager
                val originPolicy = gridLayoutManager.spanSizeLookup
                // The header count is captured at attach time, so headers added later are not
                // counted by the span lookup.
                gridLayoutManager.spanSizeLookup = HeaderAwareSpanSizeLookup(
                    this,
                    gridLayoutManager,
                    originPolicy,
                    headers.size()
                )
            }
        }
    }

    // 判断当前位置是否为footer位置
    fun isFooterPosition(position: Int): Boolean {
        // Any position at or past headers plus items is treated as a footer.
        return position >= headers.size() + wrapped.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < headers.size()) {
            headers.keyAt(position)
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 items, position 7 gives footer index 0.
            footers.keyAt(position - headers.size() - wrapped.items.size)
        } else {
            wrapped.getItemViewType(position - headers.size())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 头部和尾部不绑定数据，只绑定数据项
        if (position < headers.size()) return
        if (isFooterPosition(position)) return
        wrapped.onBindViewHolder(holder, position - headers.size())
    }

    override fun getItemCount(): Int {
        // 头部、尾部与数据项的总数
        return headers.size() + footers.size() + wrapped.items.size

    }

    /**
     * Header and footer keys are checked before the wrapped adapter's layout-id types, so a key
     * equal to a layout id would hide that item layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // 创建头部、尾部和主数据的ViewHolder
        val headerView = headers.get(i)
        if (headerView != null) {
            // The stored View itself becomes the holder's itemView, so each header or footer view
            // can back only one holder at a time.
            return ItemViewHolder(headerView as View)
        }

        val footerView = footers.get(i)
        if (footerView != null) {
            return ItemViewHolder(footerView as View)
        }

        return wrapped.onCreateViewHolder(viewGroup, i)

    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        wrapped.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        val layoutPosition = holder.layoutPosition

        // 检查头部和底部位置
        if (layoutPosition < headers.size() || isFooterPosition(layoutPosition)) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val staggeredParams = layoutParams as StaggeredGridLayoutManager.LayoutParams
                staggeredParams.isFullSpan = true
            }
        }
    }


    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        // Only the first observer is forwarded to the wrapped adapter; observers registered later
        // receive only this adapter's own notifications.
        if (observerWrapper == null) {
            // The offset is fixed at the header count at this moment.
            val wrapper = OffsetAdapterDataObserver(observer, headers.size())
            observerWrapper = wrapper
            wrapped.registerAdapterDataObserver(wrapper)
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        // Any unregister call drops the forwarding wrapper, even when the observer removed is not
        // the one it wraps.
        val wrapper = observerWrapper
        if (wrapper != null) {
            wrapped.unregisterAdapterDataObserver(wrapper)
            observerWrapper = null
        }
    }

}
