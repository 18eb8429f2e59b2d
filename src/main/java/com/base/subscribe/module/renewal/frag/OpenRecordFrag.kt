package com.base.subscribe.module.renewal.frag

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.subscribe2.VipRecordAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

/** RenewalManagerActivity's records page: the user's purchases as the pay server lists them. */
class OpenRecordFrag : Fragment() {
    /** Built on first use (ViewFactoryLambda kind 10); null when the fragment has no context. */
    val recordAdapter by lazy(ViewFactoryLambda(10, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pay_sdk_fragment_sub_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = recordAdapter as VipRecordAdapter? ?: return
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed query counts as no records.
            val records = PaySdk.querySubscribeRecord() ?: listOf()
            adapter.records.clear()
            adapter.records.addAll(records)
            adapter.notifyDataSetChanged()
            view.findViewById<View>(R.id.record_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** The page's cancel (callbacks.ClickDispatcher kind 10): it leaves renewal management. */
        @JvmStatic
        fun onCancelClick(frag: OpenRecordFrag, view: View) {
            frag.activity?.finish()
        }
    }
}
