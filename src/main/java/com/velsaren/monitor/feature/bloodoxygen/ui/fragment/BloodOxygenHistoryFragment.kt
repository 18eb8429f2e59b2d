/*
 * Shows blood oxygen readings in a RecyclerView list, backed by the TrendViewModel shared with the
 * host activity. onCreateView checks the layout's required children and builds the binding.
 * onViewCreated sets a click handler on iconView, attaches the adapter, starts loading the list in
 * the view model's scope and observes listData. onDestroyView detaches the adapter and drops the
 * binding.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.fragment

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.bloodoxygen4.BloodOxygenAdapter
import ai.dordevik.anurasdk.output.binding.ChartPanelBinding
import ai.dordevik.anurasdk.output.bloodoxygen2.HistoryUpdateListener
import ai.dordevik.anurasdk.output.bloodoxygen3.ListLoader
import ai.dordevik.anurasdk.output.bloodoxygen3.TrendViewModel
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

import kotlinx.coroutines.launch

class BloodOxygenHistoryFragment : Fragment() {

    val viewModel: TrendViewModel by activityViewModels()
    /**
     * Held by the fragment, so it outlives each view and is reattached on the next onViewCreated.
     */
    val adapter by lazy { BloodOxygenAdapter() }

    var binding: ChartPanelBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_blood_oxygen_history, container, false)
        // Binds every required child by hand; missingId tracks the view looked up last
        var missingId = R.id.back
        // run is inline, so return root exits onCreateView; a missing view leaves through
        // return@run and reaches the throw.
        run {
            val back = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.title_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run

            // The cast assumes the layout root is a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = ChartPanelBinding(root, back, recyclerView, space, 2)

            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(19, HistoryUpdateListener(this, 0)))

        binding!!.iconView.setOnClickListener(ClickDispatcher(28, this))
        binding!!.listView.apply {
            adapter = this@BloodOxygenHistoryFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ItemSpacingDecoration(12))
        }

        val model = viewModel
        // The load runs in viewModelScope, so it belongs to the view model, not this view, and
        // keeps running if the view is destroyed first; each onViewCreated starts it again.
        model.viewModelScope.launch { ListLoader(model).load() }
        viewModel.listData.observe(viewLifecycleOwner, LiveDataObserver(19, HistoryUpdateListener(this, 1)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter first makes the RecyclerView release the fragment-held adapter,
        // which lives on after this view.
        binding?.listView?.adapter = null
        binding = null
    }
}
