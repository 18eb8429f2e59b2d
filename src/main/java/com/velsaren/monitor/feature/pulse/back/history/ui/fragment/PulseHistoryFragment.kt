package com.velsaren.monitor.feature.pulse.back.history.ui.fragment

import ai.dordevik.anurasdk.output.pulsehistory2.c
import ai.dordevik.anurasdk.output.binding.k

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

  private val viewModel: ai.dordevik.anurasdk.output.u4.a by viewModels()

  /**
   * lazy defers building the adapter until onViewCreated first reads it; the same instance
   * survives view recreation, since fields outlive the view.
   */
  private val adapter = lazy { c() }

  private var binding: k? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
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
          // title_container only has to exist; it is not passed to k.
          if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = k(root, back, recyclerView, space, 1)

            return root
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    ai.dordevik.anurasdk.output.r2.a.b.observe(viewLifecycleOwner) {
    }

    // binding is only assigned when onCreateView returns normally, which always precedes
    // onViewCreated.
    val binding = binding!!

    // Back finishes the whole host activity, not just this fragment.
    binding.c.setOnClickListener {
      requireActivity().finish()
    }

    binding.d.adapter = adapter.value
    binding.d.layoutManager = LinearLayoutManager(requireContext())

    // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
    viewModel.d.observe(viewLifecycleOwner) {

      Log.d("chart_hi", "$it")

    }

    // Hard-coded entries grouped under date headers
    val list = listOf(
      ai.dordevik.anurasdk.output.r4.b("今天"),
      ai.dordevik.anurasdk.output.r4.a(
        Pulse(
          id = 1,
          bpm = 80,
          rrCount = 60,
          rr = listOf(80),
          normal = "正常",
          measurementTime = Date().time
        )
      ),
      ai.dordevik.anurasdk.output.r4.a(
        Pulse(
          id = 2,
          bpm = 90,
          rrCount = 50,
          rr = listOf(90),
          normal = "不正常",
          measurementTime = Date().time
        )
      ),
      ai.dordevik.anurasdk.output.r4.b("昨天"),
      ai.dordevik.anurasdk.output.r4.a(
        Pulse(
          id = 3,
          bpm = 70,
          rrCount = 40,
          rr = listOf(70),
          normal = "正常？",
          measurementTime = Date().time
        )
      )
    )

    // The whole backing list is replaced, so a full refresh keeps the RecyclerView consistent with
    // it.
    adapter.value.e.clear()
    adapter.value.e.addAll(list)
    adapter.value.notifyDataSetChanged()

  }

}
