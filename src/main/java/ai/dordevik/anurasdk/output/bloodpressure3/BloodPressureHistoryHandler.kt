/*
 * Extensions on the blood pressure history fragment that resize its spacer and replace the
 * adapter's contents with one content item per record.
 */
package ai.dordevik.anurasdk.output.bloodpressure3

import ai.dordevik.anurasdk.output.bloodpressure2.BloodPressureContentItem
import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.feature.bloodpressure.history.ui.fragment.BloodPressureHistoryFragment

// 更新占位视图高度
infix fun BloodPressureHistoryFragment.updateHeight(height: Int) {
    // Reassigning the params makes the view request a new layout. The binding must be non-null, so
    // call this only while the view exists.
    val layoutParams = binding!!.spacer.layoutParams
    layoutParams.height = height
    binding!!.spacer.layoutParams = layoutParams
}

// 刷新历史记录列表
infix fun BloodPressureHistoryFragment.handle(list: List<BloodPressure>) {
    // The cast throws unless adapter.value holds a BloodPressureHistoryAdapter.
    val historyAdapter = adapter.value as BloodPressureHistoryAdapter
    // 数据添加到显示列表
    val dataList = list.map {
        BloodPressureContentItem(it)
    }
    // Old items are cleared first, so an empty list leaves the history empty and the whole list is
    // redrawn.
    historyAdapter.items.clear()
    historyAdapter.items.addAll(dataList)
    historyAdapter.notifyDataSetChanged()
}
