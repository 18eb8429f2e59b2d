/*
 * Builds the history screen's view by hand from its layout and wraps the child views it finds in a
 * MeasureProgressBinding, then sets up a list whose adapter starts empty. onCreateView must run
 * and succeed first, because onViewCreated reads binding with !! and fills the lateinit adapter.
 * After setup, three LiveData sources are observed for the life of the view, each through a
 * PulseHistoryUpdater given this fragment and a distinct number. Two binding views get
 * HistoryClickListener handlers numbered the same way, and a page-show event is logged each time a
 * view is created.
 */
package com.velsaren.monitor.feature.pulse.front.history.ui.fragment

import ai.dordevik.anurasdk.output.adapters.PulseHistoryAdapter
import ai.dordevik.anurasdk.output.binding.MeasureProgressBinding
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.pulsehistory.HistoryClickListener
import ai.dordevik.anurasdk.output.pulsehistory.PulseHistoryUpdater
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.tools.pay.PaySdk

/**
 * **前景测量历史值展示**
 *
 */
class PulseNewHistoryFragment : Fragment() {

    /**
     * Null until onCreateView finds every required view; the rest of the fragment reads it with
     * !!, so any use before then throws a NullPointerException.
     */
    var binding: MeasureProgressBinding? = null

    /**
     * Set anew in each onViewCreated; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pulseNewHistoryAdapter: PulseHistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_pulse_new_history, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.content_container
        // run is inline, so the return at the end leaves onCreateView itself, while each
        // return@bind only leaves this block and falls through to the throw below with id still
        // naming the view that was not found.
        run bind@{
            val contentContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.empty_container
            val emptyContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.empty_img
            // The lookups of empty_img, no_vip_img and title keep no result; they only make
            // creation fail at once if those views are absent from the layout.
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.empty_text
            val emptyText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.no_vip_btn
            val noVipBtn = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.no_vip_container
            val noVipContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.no_vip_img
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@bind
            id = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, id) ?: return@bind
            id = R.id.title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            // The layout's root must itself be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val rootLayout = view as ConstraintLayout
            binding = MeasureProgressBinding(
                rootLayout, contentContainer, emptyContainer, emptyText,
                noVipBtn, noVipContainer, recyclerView, space
            )
            return rootLayout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userFlow = UserSession.userFlow
        val currentStatus = PaySdk.isVip()
        // Logged each time the view is created, with the negated current PaySdk.isVip() result as
        // a string.
        AnalyticsEvents.logEvent(
            "event_data_page_show",
            mapOf("isLocked" to (!currentStatus).toString())
        )

        val layoutManager = LinearLayoutManager(requireContext())
        pulseNewHistoryAdapter = PulseHistoryAdapter().apply { items = listOf() }
        // The binding member is cast, so it must be a RecyclerView at run time or a
        // ClassCastException is thrown.
        val recyclerView = binding!!.detailView as RecyclerView
        recyclerView.adapter = pulseNewHistoryAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(ItemSpacingDecoration(17))

        // Observing with viewLifecycleOwner ties each observer to this view, so LiveData drops
        // them when the view is destroyed and a recreated view registers fresh ones.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(1, PulseHistoryUpdater(this, 0)))
        SelfTestLiveData.bottomInset.observe(viewLifecycleOwner, LiveDataObserver(1, PulseHistoryUpdater(this, 1)))
        val application = PulseApplication.instance
        AppBootstrap.getConfigStore().pulseHistory.observe(viewLifecycleOwner, LiveDataObserver(1, PulseHistoryUpdater(this, 2)))

        binding!!.titleText.setOnClickListener(HistoryClickListener(this, 0))
        binding!!.containerLayout.setOnClickListener(HistoryClickListener(this, 1))
    }
}
