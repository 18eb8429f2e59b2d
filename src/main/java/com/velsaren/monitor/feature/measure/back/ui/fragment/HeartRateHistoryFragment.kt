/*
 * Lists heart-rate history in a RecyclerView backed by a PulseAdapter. onCreateView checks four
 * required child views and wraps them in a ChartPanelBinding. onViewCreated makes the back icon
 * finish the activity and attaches the adapter, a LinearLayoutManager and
 * ItemSpacingDecoration(12). It then calls b() on the activity-scoped HeartRateViewModel and
 * observes its f. Both SelfTestLiveData.top and f are observed through LiveDataObserver wrappers
 * around HeartRateHistoryUpdater, which differ in their second argument. onDestroyView detaches
 * the adapter and drops the binding.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.R3.HeartRateViewModel
import ai.dordevik.anurasdk.output.binding.ChartPanelBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.measure.HeartRateHistoryUpdater
import ai.dordevik.anurasdk.output.pulse2.PulseAdapter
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class HeartRateHistoryFragment : Fragment() {

    private val viewModel by activityViewModels<HeartRateViewModel>()

    /**
     * Created once per fragment instance and reused when the view is recreated; onDestroyView
     * clears it from the old RecyclerView so the two are no longer linked.
     */
    val adapter by lazy { PulseAdapter() }

    /**
     * Non-null only while the view exists; onViewCreated uses !! and onDestroyView resets it to
     * null.
     */
    var binding: ChartPanelBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_heart_rate_history, container, false)
        // Every required child view must exist; otherwise report the missing id
        var id = R.id.back
        val backView = ViewBindings.findChildViewById<ImageView>(view, id)
        if (backView != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerView != null) {
                id = R.id.space
                val space = ViewBindings.findChildViewById<Space>(view, id)
                if (space != null) {
                    id = R.id.title_container
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                        val root = view as ConstraintLayout
                        binding = ChartPanelBinding(root, backView, recyclerView, space, 3)
                        return root
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs before binding is cleared, so it still reaches the old list; setting the
        // adapter to null unregisters the RecyclerView from the long-lived lazy adapter.
        binding?.listView?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not gain duplicate observers.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(13, HeartRateHistoryUpdater(this, 0)))

        binding!!.run {
            iconView.setOnClickListener { requireActivity().finish() }
            listView.run {
                this.adapter = this@HeartRateHistoryFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(ItemSpacingDecoration(12))
            }
        }

        // Called on every view creation, not once per ViewModel, just before f is observed.
        viewModel.b()
        viewModel.f.observe(viewLifecycleOwner, LiveDataObserver(13, HeartRateHistoryUpdater(this, 1)))
    }
}
