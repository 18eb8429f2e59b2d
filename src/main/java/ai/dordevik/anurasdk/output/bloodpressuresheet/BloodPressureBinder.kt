/*
 * Updates one part of the blood-pressure measure sheet each time an observed value arrives, with
 * the integer field fixed per instance choosing which view to write. Every branch reads the view
 * binding from the holder's third slot, and fields 3 and 4 also read the view model from its
 * second slot. Fields 2 to 4 need AppContextHolder2.appContext to be set before they run. Fields 3
 * and 4 both rewrite the same instruction text, each pairing its new value with the other range
 * currently held in the view model.
 */
package ai.dordevik.anurasdk.output.bloodpressuresheet

import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.databinding.BloodPressureMeasureBinding
import android.graphics.drawable.GradientDrawable
import com.velsaren.monitor.R

/**
 * 血压数据绑定：把观察到的值写入弹窗视图
 */
internal class BloodPressureBinder(
    private val holder: BloodPressureSheet,
    private val field: Int
) : Function1<Any?, Unit> {

    /**
     * The value is cast to the type the field expects, so a null or mistyped value throws on the
     * cast instead of being skipped.
     */
    override fun invoke(value: Any?) {
        when (field) {
            0 -> {
                val diastolicValue = value as String
                val bloodPressureBinding = holder.third as BloodPressureMeasureBinding
                bloodPressureBinding.createDate.text = diastolicValue
            }

            1 -> {
                val status = value as String
                val bloodPressureBinding = holder.third as BloodPressureMeasureBinding
                bloodPressureBinding.stateText.text = status
            }

            // 用状态颜色重新着色状态背景
            2 -> {
                val mapValue = value as Int
                val mapBinding = holder.third as BloodPressureMeasureBinding

                val ctx = AppContextHolder2.appContext
                if (ctx != null) {
                    // The drawable is loaded from resources on every call and filled with the
                    // observed value as a packed ARGB color, for example 0xFFFF0000 for opaque
                    // red, before it becomes the state background.
                    val statusDrawable = ctx.resources.getDrawable(
                        R.drawable.aijkjcy_shape_home_bottom_sheet_blood_pressure_state_color,
                        null
                    ) as GradientDrawable
                    statusDrawable.setColor(mapValue)
                    mapBinding.stateBackground.background = statusDrawable
                } else {
                    // Fields 2 to 4 therefore require the app context to be stored before their
                    // first update.
                    throw IllegalStateException("call init first")
                }
            }

            3 -> {
                val systolicValue = value as String
                val mapBinding = holder.third as BloodPressureMeasureBinding
                val instructionText = mapBinding.instructionText

                val ctx = AppContextHolder2.appContext
                if (ctx != null) {
                    val viewModel = holder.second as BloodPressureViewModel
                    // The new value fills the first placeholder and viewModel.diastolicRange.value
                    // fills the second, so the text combines this update with the range last held
                    // for the other side.
                    instructionText.text = ctx.resources.getString(
                        R.string.aijkjcy_home_bottom_sheet_blood_pressure_value_instruction,
                        systolicValue,
                        viewModel.diastolicRange.value
                    )
                } else {
                    throw IllegalStateException("call init first")
                }
            }

            4 -> {
                val map = value as String
                val mapBinding = holder.third as BloodPressureMeasureBinding
                val instructionText = mapBinding.instructionText

                val ctx = AppContextHolder2.appContext
                if (ctx != null) {
                    val viewModel = holder.second as BloodPressureViewModel
                    // Counterpart of field 3: viewModel.systolicRange fills the first placeholder and the new
                    // value fills the second.
                    instructionText.text = ctx.resources.getString(
                        R.string.aijkjcy_home_bottom_sheet_blood_pressure_value_instruction,
                        viewModel.systolicRange.value,
                        map  // 注意：这里用 map 而不是 diastolicRange.value
                    )
                } else {
                    throw IllegalStateException("call init first")
                }
            }

            // 本次血压下标
            5 -> {
                // The index selects both the highlighted segment and the marker color.
                val index = value as Int
                val mapBinding = holder.third as BloodPressureMeasureBinding
                val standardLineView = mapBinding.standardLineView

                standardLineView.highlightIndex = index
                val levelColors = standardLineView.levelColors

                // 根据索引设置对应的标识颜色
                when (index) {
                    0 -> standardLineView.indexColor = levelColors[0]
                    1 -> standardLineView.indexColor = levelColors[1]
                    2 -> standardLineView.indexColor = levelColors[2]
                    3 -> standardLineView.indexColor = levelColors[3]
                    4 -> standardLineView.indexColor = levelColors[4]
                    5 -> standardLineView.indexColor = levelColors[5]
                }
                standardLineView.invalidate()  // 触发重绘
            }

            else -> {
                // Any field other than 0 to 5 writes the value as the creation hour text.
                val text = value as String
                val bloodPressureBinding = holder.third as BloodPressureMeasureBinding
                bloodPressureBinding.createHour.text = text
            }
        }
    }
}
