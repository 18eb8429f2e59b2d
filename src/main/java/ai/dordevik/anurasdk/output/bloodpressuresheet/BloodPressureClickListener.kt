/*
 * Handles taps on the blood-pressure bottom sheet, with an action fixed per instance choosing one
 * of four responses: close the dialog, open the purchase page while saving, open a date picker, or
 * open a time picker. The fragment, view model and dialog are read from the holder's first, second
 * and fourth slots.
 */
package ai.dordevik.anurasdk.output.bloodpressuresheet

import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressure.saveBloodPressure
import ai.dordevik.anurasdk.output.picker2.DatePickerListener
import ai.dordevik.anurasdk.output.picker2.TimePickerListener
import ai.dordevik.anurasdk.output.purchasenav.PurchaseNavigator
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 血压底部弹窗的点击监听器
 */
internal class BloodPressureClickListener(
    private val holder: BloodPressureSheet,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // 关闭弹窗
            0 -> {
                val dialog = holder.fourth as BottomSheetDialog
                dialog.dismiss()
            }

            // 打开购买页，后台执行视图模型任务，然后关闭弹窗
            1 -> {
                val fragment = holder.first as Fragment
                PurchaseNavigator.openUserPurchase(fragment.requireActivity())
                val viewModel = holder.second as BloodPressureViewModel
                // The save runs on Dispatchers.IO inside viewModelScope. It keeps going after the
                // dialog is dismissed and is cancelled only when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    saveBloodPressure(viewModel)
                }
                // Dismissal comes after navigation and the save launch. Because launch returns at
                // once, the dialog closes without waiting for the save.
                val dialog = holder.fourth as BottomSheetDialog
                dialog.dismiss()
            }

            // 日期选择（月份从 0 开始）
            2 -> {
                val fragment = holder.first as Fragment
                val context = fragment.requireContext()
                val listener = DatePickerListener(holder)
                val viewModel = holder.second as BloodPressureViewModel

                // viewModel.month is treated as 1-based while DatePickerDialog counts months from
                // 0, so month 3 is passed as 2. Year and day pass through unchanged.
                DatePickerDialog(
                    context,
                    listener,
                    viewModel.year,
                    viewModel.month - 1,
                    viewModel.day
                ).show()
            }

            // 时间选择（24 小时制）
            else -> {
                val fragment = holder.first as Fragment
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the tap arrives.
                val context = fragment.requireContext()
                val listener = TimePickerListener(holder)
                val viewModel = holder.second as BloodPressureViewModel

                TimePickerDialog(
                    context,
                    listener,
                    viewModel.hour,
                    viewModel.minute,
                    true
                ).show()
            }
        }
    }
}
