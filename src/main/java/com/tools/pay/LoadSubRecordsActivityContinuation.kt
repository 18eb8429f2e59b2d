/*
 * Fetches subscription records, with null treated as empty, and refills the activity's adapter.
 * The empty view is shown only when no records come back.
 */
package com.tools.pay

import android.view.View
import com.tools.pay.ui.SubRecordActivity

suspend fun loadSubRecordsActivity(sub: SubRecordActivity) {
    val records = PaySdk.querySubscribeRecord() ?: listOf()
    sub.adapter?.let { adapter ->
        adapter.records.clear()
        adapter.records.addAll(records)
        adapter.notifyDataSetChanged()
    }
    sub.findViewById<View>(R.id.empty).visibility = if(records.isEmpty()) View.VISIBLE else View.GONE
}
