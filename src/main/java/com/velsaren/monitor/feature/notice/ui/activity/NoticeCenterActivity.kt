/*
 * Lists push messages in pages. A tapped row opens MsgDetailActivity and the header row opens
 * MsgCustomerActivity. onCreate checks the inflated layout, then wires the RecyclerView: a
 * MessageAdapter inside a WrapperAdapter that holds the header, with DataSource registered in the
 * adapter's type pool as the binder for PushMessage items. Page 1 is requested at the end of
 * onCreate, and each load-more gesture requests the next page through the same
 * MessageListViewModel. Two lifecycleScope coroutines run alongside: noticeLifecycleSuspend, and a
 * collector that refreshes the adapter with each message DataSource emits.
 */
package com.velsaren.monitor.feature.notice.ui.activity

import ai.dordevik.anurasdk.output.X5.FiveViewBinding
import ai.dordevik.anurasdk.output.subscribe2.ContentLayoutHolder
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.binder.DataSource
import ai.dordevik.anurasdk.output.messages.MessageListViewModel
import ai.dordevik.anurasdk.output.notice.noticeLifecycleSuspend
import ai.dordevik.anurasdk.output.recycler.MessageAdapter
import ai.dordevik.anurasdk.output.net.TaskHolder
import ai.dordevik.anurasdk.output.recycler.WrapperAdapter
import ai.dordevik.anurasdk.output.recycler.AdapterHolder
import android.graphics.drawable.GradientDrawable
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.base.subscribe.widget.StatusBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.pay.entity.PushMessage
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class NoticeCenterActivity : EdgeToEdgeActivity() {
    companion object {
        const val defaultCode = 0
    }

    lateinit var binding: FiveViewBinding

    /**
     * Holds the Lazy itself rather than delegating, so every use goes through .value. The
     * ViewModel is created on first access and outlives configuration changes.
     */
    val viewModel = viewModels<MessageListViewModel>()

    /**
     * Shared by the RecyclerView setup and the refresh collector, so both act on the same
     * instance.
     */
    val adapter by lazy {
        MessageAdapter()
    }

    /**
     * One instance is both the item binder registered below and the source of the flow collected
     * at the end of onCreate.
     */
    private val source by lazy {
        DataSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.aijkjcy_activity_notice_center, null, false)

        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        val back = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.back)
            ?: missingView(R.id.back)
        val clEmpty = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clEmpty)
            ?: missingView(R.id.clEmpty)
        val clNetError = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clNetError)
            ?: missingView(R.id.clNetError)
        // Only checked for presence; the result is not kept.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_empty_view)
            ?: missingView(R.id.iv_empty_view)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_net_error_view)
            ?: missingView(R.id.iv_net_error_view)
        val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.refreshLayout)
            ?: missingView(R.id.refreshLayout)
        val rvNotification = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvNotification)
            ?: missingView(R.id.rvNotification)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_empty_view)
            ?: missingView(R.id.tv_empty_view)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_net_error_view)
            ?: missingView(R.id.tv_net_error_view)
        ViewBindings.findChildViewById<StatusBar>(view, R.id.view_status)
            ?: missingView(R.id.view_status)

        val root = view as ConstraintLayout
        binding = FiveViewBinding(root, back, clEmpty, clNetError, refreshLayout, rvNotification, 6)
        setContentView(root)

        (binding.c as AppCompatImageView).setOnClickListener {
            finish()
        }

        (binding.f as SmartRefreshLayout).run {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                viewModel.value.page++
                viewModel.value.loadMessages(viewModel.value.page)
            }
        }

        (binding.g as RecyclerView).run {
            layoutManager = LinearLayoutManager(context)

            // The divider is a 10dp gap (converted to pixels, for example 30px at density 3).
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(GradientDrawable().apply {
                setSize(0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    context.resources.displayMetrics
                ).roundToInt())
            })
            removeItemDecoration(divider)
            addItemDecoration(divider)

            // Qualified because inside run the bare name adapter would resolve to the
            // RecyclerView's own adapter property.
            val messageAdapter = this@NoticeCenterActivity.adapter
            val wrapper = WrapperAdapter(messageAdapter)

            // Inflated with the RecyclerView as parent but not attached, so it receives
            // RecyclerView layout params.
            val header = LayoutInflater.from(context)
                .inflate(R.layout.aijkjcy_item_msg_customer_layout, this, false)
            header.setOnClickListener {
                val intent = Intent(this@NoticeCenterActivity, MsgCustomerActivity::class.java)
                startActivity(intent)
            }

            // header views are keyed from 64 upwards
            val headers = wrapper.headers
            // The containsValue check keeps the same view from being added twice, and the first
            // header gets key 64 (size 0 + 64). When the wrapper already has an observer wrapper,
            // its offset and its owner's observerId are set to the new header count, which is 1
            // after the first header.
            if (!headers.containsValue(header)) {
                headers.put(headers.size() + 64, header)
                val headerState = wrapper.observerWrapper
                if (headerState != null) {
                    val headerCount = headers.size()
                    headerState.offset = headerCount
                    val callback = headerState.owner
                    if (callback != null) {
                        callback.observerId = headerCount
                    }
                }
            }

            // registers the binder for PushMessage items, replacing an earlier registration
            val binder = source
            val registry: ContentLayoutHolder = messageAdapter.typePool
            // Clears any existing PushMessage registration first. If the single slot holds that
            // class, the slot is emptied and mode reset to 0; otherwise the class is removed from
            // the map.
            val single = registry.holder as TaskHolder?
            if (single != null && (single.payload as Class<*>) == PushMessage::class.java) {
                single.payload = null
                single.holder = null
                registry.mode = 0
                registry.holder = null
            } else {
                (registry.map as ArrayMap<Any?, Any?>?)?.remove(PushMessage::class.java)
            }
            // The binder is also kept in sources under its own viewType.
            registry.sources.put(binder.viewType, binder)
            val typeEntry = AdapterHolder(binder)
            // The pool keeps one type in a single TaskHolder slot and uses the map once a second
            // type arrives. In a fresh pool (empty slot, mode 0), PushMessage goes into the slot
            // and mode becomes 1. Otherwise the map is created if missing and left unchanged if it
            // already has PushMessage. A slot holding another class is moved into the map and
            // emptied before PushMessage is added, and each added entry increments mode.
            run register@{
                if (registry.holder == null && registry.mode == 0) {
                    val entry = TaskHolder(2, false)
                    entry.payload = PushMessage::class.java
                    entry.holder = typeEntry
                    registry.holder = entry
                    registry.mode++
                } else {
                    val types = registry.map as ArrayMap<Any?, Any?>?
                    if (types == null) {
                        registry.map = ArrayMap<Any?, Any?>()
                    } else if (types.containsKey(PushMessage::class.java)) {
                        return@register
                    }
                    val typeMap = registry.map as ArrayMap<Any?, Any?>
                    val current = registry.holder as TaskHolder?
                    if (current != null) {
                        val currentType = current.payload as Class<*>
                        if (currentType != PushMessage::class.java) {
                            typeMap.put(currentType, current.holder as AdapterHolder)
                            registry.holder = null
                            typeMap.put(PushMessage::class.java, typeEntry)
                            registry.mode++
                        }
                    } else {
                        typeMap.put(PushMessage::class.java, typeEntry)
                        registry.mode++
                    }
                }
            }

            // The extra key must match the one MsgDetailActivity reads, and the tapped holder's
            // item is passed as the message.
            messageAdapter.itemListener = { viewHolder, _ ->
                val intent = Intent(this@NoticeCenterActivity, MsgDetailActivity::class.java)
                intent.putExtra("msg_detail_push_message", viewHolder.item)
                startActivity(intent)
            }
            // The RecyclerView gets the wrapper, not the bare MessageAdapter, so the header row is
            // part of the list.
            adapter = wrapper
        }

        // The list's states (messages, empty, error) are shown while the activity is created.
        lifecycleScope.launch { noticeLifecycleSuspend(this@NoticeCenterActivity) }
        // Collection stops when the activity is destroyed. Each read mark redraws its row.
        lifecycleScope.launch {
            source.observerMsg().collect {
                adapter.refresh(it.msg)
            }
        }

        // Runs on every onCreate, so after a recreation the list starts again from page 1 even
        // though the ViewModel is kept.
        viewModel.value.page = 1
        viewModel.value.loadMessages(1)
    }
}
