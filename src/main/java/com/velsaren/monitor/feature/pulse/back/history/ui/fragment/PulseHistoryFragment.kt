/*
 * Shows a list of pulse readings grouped under header rows. onCreateView inflates the layout,
 * checks that four required child views exist and keeps three of them in a binding. onViewCreated
 * then makes the back icon close the activity, attaches the adapter to the list and fills it with
 * fixed entries. onDestroyView detaches the adapter and drops the binding, so the binding is only
 * set between onCreateView and onDestroyView.
 */
package com.velsaren.monitor.feature.pulse.back.history.ui.fragment

import ai.dordevik.anurasdk.output.binding.ChartPanelBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.items.PulseItem
import ai.dordevik.anurasdk.output.items.TitleItem
import ai.dordevik.anurasdk.output.pulsehistory2.PulseHistoryAdapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse

import java.util.Date

class PulseHistoryFragment : Fragment() {

  private val viewModel: ai.dordevik.anurasdk.output.u4.BackPulseHistoryViewModel by viewModels()

  /**
   * Created on first use and kept by the fragment instance, so the same adapter is reattached each
   * time the view is recreated.
   */
  private val adapter = lazy { PulseHistoryAdapter() }

  private var binding: ChartPanelBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    val view = inflater.inflate(R.layout.aijkjcy_fragment_pulse_history, container, false)

    // Resolve the required child views; the id of the first missing one is reported
    var id = R.id.back
    val back = ViewBindings.findChildViewById<ImageView>(view, id)
    if (back != null) {
      id = R.id.recyclerView
      val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
      if (recyclerView != null) {
        id = R.id.space
        val space = ViewBindings.findChildViewById<Space>(view, id)
        if (space != null) {
          id = R.id.title_container
          // title_container only has to exist; it is not passed to the binding.
          if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
            // Assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            binding = ChartPanelBinding(root, back, recyclerView, space, 1)

            return root
          }
        }
      }
    }
    // id still holds the last id checked, so the message names the first missing view; if the
    // recycler view is absent, it reports R.id.recyclerView.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    SelfTestLiveData.top.observe(viewLifecycleOwner) {
    }

    // Non-null here because onCreateView either sets the binding or throws.
    val binding = binding!!

    binding.iconView.setOnClickListener {
      // Closes the whole host activity rather than popping a fragment back stack.
      requireActivity().finish()
    }

    binding.listView.adapter = adapter.value
    binding.listView.layoutManager = LinearLayoutManager(requireContext())

    viewModel.d.observe(viewLifecycleOwner) {

      Log.d("chart_hi", "$it")

    }

    // Hard-coded entries grouped under date headers
    val list = listOf(
      TitleItem("今天"),
      PulseItem(
        Pulse(
          id = 1,
          pulse = 80,
          hrv = 60,
          pulseList = listOf(80),
          status = "正常",
          createTime = Date().time
        )
      ),
      PulseItem(
        Pulse(
          id = 2,
          pulse = 90,
          hrv = 50,
          pulseList = listOf(90),
          status = "不正常",
          createTime = Date().time
        )
      ),
      TitleItem("昨天"),
      PulseItem(
        Pulse(
          id = 3,
          pulse = 70,
          hrv = 40,
          pulseList = listOf(70),
          status = "正常？",
          createTime = Date().time
        )
      )
    )

    // The adapter outlives the view, so clearing first stops a recreated view from showing each
    // entry twice.
    adapter.value.items.clear()
    adapter.value.items.addAll(list)
    // The whole list is replaced, so every row is refreshed.
    adapter.value.notifyDataSetChanged()

  }

  override fun onDestroyView() {
    // Detaching lets the long-lived adapter drop its link to the destroyed RecyclerView.
    binding?.listView?.adapter = null
    binding = null
    super.onDestroyView()
  }

}
