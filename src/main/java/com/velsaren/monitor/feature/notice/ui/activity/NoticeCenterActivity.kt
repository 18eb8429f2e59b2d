package com.velsaren.monitor.feature.notice.ui.activity

import ai.dordevik.anurasdk.output.X5.c
import ai.dordevik.anurasdk.output.subscribe2.j0
import ai.dordevik.anurasdk.output.base.a
import ai.dordevik.anurasdk.output.recycler.d
import ai.dordevik.anurasdk.output.recycler.e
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.base.subscribe.widget.StatusBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.pay.entity.PushMessage
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class NoticeCenterActivity : a() {
    companion object {
        const val defaultCode = 0
    }

    private lateinit var binding: c

    private val viewModel by viewModels<ai.dordevik.anurasdk.output.p4.f>()

    private val adapter by lazy {
        ai.dordevik.anurasdk.output.m4.f()
    }

    private val source by lazy {
        ai.dordevik.anurasdk.output.n4.a()
    }

    /**
     * Builds a paged message list with a fixed header row. Tapping an item opens
     * MsgDetailActivity.
     */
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
        binding = c(root, back, clEmpty, clNetError, refreshLayout, rvNotification, 6)
        setContentView(root)

        (binding.c as AppCompatImageView).setOnClickListener {
            finish()
        }

        (binding.f as SmartRefreshLayout).run {
            // Pull-to-refresh is off. Each load-more bumps page d before requesting it, so after
            // page 1 the first load-more asks for page 2.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                viewModel.d++
                viewModel.a(viewModel.d)
            }
        }

        (binding.g as RecyclerView).run {
            layoutManager = LinearLayoutManager(context)

            val dividerBuilder = ai.dordevik.anurasdk.output.L7.f(context)
            dividerBuilder.b = true
            // The divider size is 10dp converted to pixels, for example 30px at density 3.
            dividerBuilder.c = ai.dordevik.anurasdk.output.Q7.a(
                context,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    context.resources.displayMetrics
                ).roundToInt()
            )
            dividerBuilder.d = true
            dividerBuilder.e = true
            val divider = dividerBuilder.a()
            removeItemDecoration(divider)
            addItemDecoration(divider)

            val messageAdapter = this@NoticeCenterActivity.adapter
            val wrapper = d(messageAdapter)

            val header = LayoutInflater.from(context)
                .inflate(R.layout.aijkjcy_item_msg_customer_layout, this, false)
            header.setOnClickListener {
                val intent = Intent(this@NoticeCenterActivity, MsgCustomerActivity::class.java)
                startActivity(intent)
            }

            // header views are keyed from 64 upwards
            val headers = wrapper.f
            // The header is added only once. Its key is the current count plus 64, so the first
            // header is 64 and the next 65. The new count is then pushed to the header state and
            // its adapter.
            if (!headers.containsValue(header)) {
                headers.put(headers.size() + 64, header)
                val headerState = wrapper.i
                if (headerState != null) {
                    val headerCount = headers.size()
                    headerState.b = headerCount
                    val callback = headerState.c
                    if (callback != null) {
                        (callback.b_3 as ai.dordevik.anurasdk.output.m4.f).h = headerCount
                    }
                }
            }

            // registers the binder for PushMessage items, replacing an earlier registration
            val binder = source
            // The registry keeps either one type in slot c (count a) or several in map d. Any
            // earlier PushMessage registration is cleared first, then the binder is stored under
            // its own key binder.a.
            val registry: j0 = messageAdapter.f
            val single = registry.c as ai.dordevik.anurasdk.output.i7.d?
            if (single != null && (single.b_3 as Class<*>) == PushMessage::class.java) {
                single.b_3 = null
                single.c = null
                registry.a = 0
                registry.c = null
            } else {
                (registry.d as ArrayMap<Any?, Any?>?)?.remove(PushMessage::class.java)
            }
            (registry.b as SparseArray<Any?>).put(binder.a, binder)
            val typeEntry = e(binder)
            run register@{
                // An empty registry takes the single slot. Otherwise the current single entry
                // moves into map d and PushMessage is added there. If the map already holds
                // PushMessage, nothing changes.
                if (registry.c == null && registry.a == 0) {
                    val entry = ai.dordevik.anurasdk.output.i7.d(2, false)
                    entry.b_3 = PushMessage::class.java
                    entry.c = typeEntry
                    registry.c = entry
                    registry.a++
                } else {
                    val types = registry.d as ArrayMap<Any?, Any?>?
                    if (types == null) {
                        registry.d = ArrayMap<Any?, Any?>()
                    } else if (types.containsKey(PushMessage::class.java)) {
                        return@register
                    }
                    val typeMap = registry.d as ArrayMap<Any?, Any?>
                    val current = registry.c as ai.dordevik.anurasdk.output.i7.d?
                    if (current != null) {
                        val currentType = current.b_3 as Class<*>
                        if (currentType != PushMessage::class.java) {
                            typeMap.put(currentType, current.c as e)
                            registry.c = null
                            typeMap.put(PushMessage::class.java, typeEntry)
                            registry.a++
                        }
                    } else {
                        typeMap.put(PushMessage::class.java, typeEntry)
                        registry.a++
                    }
                }
            }

            // The message is passed under the key MsgDetailActivity reads.
            messageAdapter.e = { viewHolder, _ ->
                val intent = Intent(this@NoticeCenterActivity, MsgDetailActivity::class.java)
                intent.putExtra("msg_detail_push_message", viewHolder.item)
                startActivity(intent)
            }
            // The header wrapper, not the inner adapter, is attached, so the header row appears
            // above the messages.
            adapter = wrapper
        }

        // Collection stops when the activity is destroyed. Each emission replaces the inner
        // adapter's list.
        lifecycleScope.launch {
            source.observerMsg().collect {
                adapter.refresh(it.msg)
            }
        }

        // The page is set before the first request so later load-more increments continue from 1.
        viewModel.d = 1
        viewModel.a(1)
    }
}
