/*
 * Shows the blood pressure history list using the host activity's view model. onCreateView
 * inflates the layout, checks each required child view and builds the binding. onViewCreated then
 * wires the back button, the inset-driven height and the list, and passes each emitted list to
 * handle. The binding exists only between onCreateView and onDestroyView.
 */
package com.velsaren.monitor.feature.bloodpressure.history.ui.fragment

import ai.dordevik.anurasdk.output.bloodpressure3.handle
import ai.dordevik.anurasdk.output.bloodpressure3.updateHeight
import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration
import ai.dordevik.anurasdk.output.messagecenter.BloodPressureHistoryViewModel
import ai.dordevik.anurasdk.output.binding.ChartPanelBinding
import com.velsaren.monitor.db.model.BloodPressure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class BloodPressureHistoryFragment : Fragment() {

    /**
     * Non-null only while a view exists; onViewCreated dereferences it with !!, so it must not be
     * read after onDestroyView clears it.
     */
    var binding: ChartPanelBinding? = null
    private val viewModel: BloodPressureHistoryViewModel by activityViewModels()
    /**
     * Lazy, so one adapter is created on first use and reused whenever the view is recreated.
     */
    val adapter = lazy { BloodPressureHistoryAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.aijkjcy_fragment_blood_pressure_history,
            container,
            false
        )
        // Look up every required child view; the first one missing is reported by its ID
        var requiredId = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(view, requiredId)
        if (back != null) {
            requiredId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, requiredId)
            if (recyclerView != null) {
                requiredId = R.id.space
                val space = ViewBindings.findChildViewById<Space>(view, requiredId)
                if (space != null) {
                    requiredId = R.id.title_container
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, requiredId) != null) {
                        val root = view as ConstraintLayout
                        binding = ChartPanelBinding(root, back, recyclerView, space, 0)
                        return root
                    }
                }
            }
        }
        // requiredId holds the last ID looked up, so the error names the first missing view; for
        // example, title_container if the three earlier views were found.
        val resourceName = view.resources.getResourceName(requiredId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ai.dordevik.anurasdk.output.insets.SelfTestLiveData.top.observe(viewLifecycleOwner) { this updateHeight it }

        binding!!.iconView.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding!!.listView.apply {
            adapter = this@BloodPressureHistoryFragment.adapter.value
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ItemSpacingDecoration(16))
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and the
        // binding is null. Each emission is cast to a list of BloodPressure.
        viewModel.e.observe(viewLifecycleOwner) { this handle (it as List<BloodPressure>) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so detaching it lets it drop its reference to the
        // destroyed RecyclerView.
        binding?.listView?.adapter = null
        binding = null
    }
}
