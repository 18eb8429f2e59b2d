/*
 * Shows PushMessage rows from items. The view type of each row is a layout id taken from typePool:
 * one shared AdapterHolder when mode is 1, otherwise a lookup by the item's class.
 * onCreateViewHolder inflates that layout and pairs it with the DataSource registered under the
 * same id in typePool.sources. bindItem fills in the title, time, text and unread dot. When
 * WrapperAdapter registers its OffsetAdapterDataObserver, the adapter records the observer's
 * offset and becomes its owner.
 */
package ai.dordevik.anurasdk.output.recycler

import ai.dordevik.anurasdk.output.binder.DataSource
import ai.dordevik.anurasdk.output.net.TaskHolder
import ai.dordevik.anurasdk.output.subscribe2.ContentLayoutHolder
import ai.dordevik.anurasdk.output.viewholder.ItemViewHolder
import com.velsaren.monitor.R
import com.tools.pay.entity.PushMessage
import android.util.ArrayMap
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.Adapter] that binds a list of push messages to a view.
 * 使用 list作为适配器的数据基础，数据变更，适配器负责数据的更新刷新
 */
class MessageAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list; positions index directly into it and it changes only through replaceItems.
     */
    val items = ArrayList<PushMessage>()
    val typePool = ContentLayoutHolder()
    /**
     * Read when a holder is created, so only holders made after assignment get the listener.
     */
    var itemListener: ((ItemViewHolder, Int) -> Unit)? = null
    /**
     * Offset of the most recently registered OffsetAdapterDataObserver; under WrapperAdapter this
     * is the header count.
     */
    var observerId: Int =0

    /**
     * Replace the current list of messages with the value provided.
     */
    public fun replaceItems(newItems: ArrayList<PushMessage>?) {
        // Null leaves the list and display unchanged, while an empty list clears every row. The
        // elements are copied, so later edits to newItems do not reach the adapter.
        if (newItems != null) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        val taskHolder = typePool.holder as TaskHolder?
        val adapterHolder: AdapterHolder?
        if (taskHolder != null && typePool.mode == 1) {
            val singleHolder = taskHolder as TaskHolder
            adapterHolder = singleHolder.holder as AdapterHolder?
        } else {
            // The key is the item's exact runtime class, so a subclass without its own entry finds
            // nothing.
            val typeMap = typePool.map as ArrayMap<*, *>?
            val mapped = if (typeMap != null) typeMap[item.javaClass] else null
            adapterHolder = mapped as AdapterHolder?
        }

        // No match by either route throws IllegalArgumentException for that position.
        val resolved = adapterHolder ?: throw IllegalArgumentException("No IBinder added that matches position = $position")
        // The view type doubles as a layout id, because onCreateViewHolder inflates it directly.
        return resolved.adapter.viewType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        //viewType 即布局id: 将xml布局转换为View对象
         val itemView = LayoutInflater.from(viewGroup.context)
             .inflate(i, viewGroup, false)
        val typePool = typePool

        // sources is keyed by layout id; if there is no entry for the id, the NullPointerException
        // below is thrown.
        val source = (typePool.sources as SparseArray<*>).get(i)
        val dataSource = source as DataSource?
        if (dataSource != null) {
            //定义ViewHolder对象holder
            val holder = ItemViewHolder(this, itemView, dataSource)
            val listener = itemListener

            // Without an itemListener the holder keeps whatever listener ItemViewHolder starts
            // with.
            if (listener == null) {
                return holder
            }
            holder.listener = listener
            return holder
        } else {
            throw NullPointerException("IBinder can't be found by layoutId in type pools")
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //绑定数据到 ViewHolder
        bindItem(holder as ItemViewHolder, position)

    }
    //绑定数据到 ViewHolder
    fun bindItem(holder: ItemViewHolder, position: Int) {
        val positionVal = position
        val list = items
        // Positions outside items bind nothing, so the holder keeps its old content.
        if (positionVal in list.indices) {
            val dataSource: DataSource = holder.dataSource
            val data = list.get(positionVal)
            holder.item = data

            val tv_title = holder.getView(R.id.item_msg_tv_title) as AppCompatTextView
            tv_title.text = data?.title
            // 隐藏或者显示小红点UI
            var visibility = View.GONE
            val dot = holder.getView(R.id.item_msg_cv_red_point) as CardView
            // The dot shows only if the message is neither in dataSource.readMessages nor flagged
            // isRead. For example, a message added to readMessages loses its dot even while isRead
            // is still false.
            if (!dataSource.readMessages.contains(data) && !data.isRead) {
                //未读
                visibility = View.VISIBLE
            }
            dot.visibility = visibility

            val time = holder.getView(R.id.item_msg_tv_time) as AppCompatTextView
            time.text = data?.noticeTime

            //消息内容
            val msgContent = holder.getView(R.id.item_msg_tv_msg) as AppCompatTextView
            msgContent.text = data?.msg
        }
    }

    override fun onViewAttachedToWindow( holder: RecyclerView.ViewHolder) {
        holder as ItemViewHolder
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow( holder: RecyclerView.ViewHolder) {
        holder as ItemViewHolder
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Returning false tells RecyclerView not to reuse this view when it still has transient state.
     */
    override fun onFailedToRecycleView( holder: RecyclerView.ViewHolder):Boolean {
        holder as ItemViewHolder
        return false
    }

    override fun onViewRecycled( holder: RecyclerView.ViewHolder) {
        holder as ItemViewHolder
        super.onViewRecycled(holder)
    }


    /**
     * Every observer is registered normally; only an OffsetAdapterDataObserver also gets its
     * offset stored and this adapter set as its owner.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
       super.registerAdapterDataObserver(observer)
        if  (observer !is OffsetAdapterDataObserver)  return

        // 处理OffsetAdapterDataObserver
        observerId=observer.offset
        observer.owner = this
    }

    /** Redraws the row of [msg] (its unread dot), where the list holds it. */
    fun refresh(msg: PushMessage) {
        // indexOf matches by equals and takes the first hit; a message not in the list causes no
        // redraw.
        val index = items.indexOf(msg)
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * Calls that carry payloads do nothing here, so notifyItemChanged with a payload leaves the
     * row as it was; refresh sends none and gets a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as ItemViewHolder

        // 无 payload 时完整绑定
        if (payloads.isEmpty()) {
            this.bindItem(holder, position)
        }
    }

}
