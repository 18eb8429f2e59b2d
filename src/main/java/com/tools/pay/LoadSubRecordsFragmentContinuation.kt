/*
 * Does the same load for the fragment, filling its adapter and toggling record_empty inside the
 * given view. A null result counts as empty.
 */
package com.tools.pay

import android.view.View

suspend fun loadSubRecordsFragment(f: SubRecordFragment, view: View) {
    val records = PaySdk.querySubscribeRecord() ?: listOf()
    f.adapter?.let { adapter ->
        adapter.records.clear()
        adapter.records.addAll(records)
        adapter.notifyDataSetChanged()
    }
    view.findViewById<View>(R.id.record_empty).visibility = if(records.isEmpty()) View.VISIBLE else View.GONE
}
