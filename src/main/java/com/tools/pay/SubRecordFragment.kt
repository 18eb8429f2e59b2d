/*
 * Hosts the subscription record list. onViewCreated builds the RecyclerView and its
 * SubRecordAdapter, and each resume fills the list through loadSubRecordsFragment. The adapter's
 * reload callback runs that load again after a refund result dialog closes.
 */
package com.tools.pay

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SubRecordFragment : Fragment() {
    var adapter: SubRecordAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.pay_sdk_fragment_sub_record, container, false)

    override fun onResume() {
        super.onResume()
        // onViewCreated runs before onResume, so the adapter already exists when the load writes
        // to it.
        view?.let { v ->
            lifecycleScope.launch {
                loadSubRecordsFragment(this@SubRecordFragment, v)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // requireActivity throws when the fragment is detached, and the cast fails unless the host
        // is an AppCompatActivity.
        adapter = SubRecordAdapter(requireActivity() as AppCompatActivity, lifecycleScope) {
            // The view is read when the callback fires, so once the view is destroyed the reload
            // is skipped.
            this@SubRecordFragment.view.let {if(it != null) lifecycleScope.launch {
                loadSubRecordsFragment(this@SubRecordFragment, it)
            }}
        }
        recyclerView.adapter = adapter
    }
}
