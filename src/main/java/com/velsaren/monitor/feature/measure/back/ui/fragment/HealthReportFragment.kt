/*
 * Builds a health report screen from one pulse measurement. The record comes from the shared
 * activity view model, or is rebuilt from fragment arguments; a pending view-model record is saved
 * at most once. Heart age, BMI, vitality, energy and nervous tension are derived from heart rate,
 * SDNN/HRV, rMSSD, the stress index and profile values read from PrefsHelper, then written into
 * the bound views. Small helpers sort any value into low, normal or high against a pair of bounds
 * to pick its label, colour, background and icon. A coroutine tied to the view lifecycle loads
 * Pulse.queryByDay(7) and fills the three bar charts that setupBarChartStyle styled earlier, and
 * updateLockedCards reapplies the VIP overlays each time SelfTestLiveData emits.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.binding.MeasureResultBinding
import ai.dordevik.anurasdk.output.chart.RoundedBarChartRenderer
import ai.dordevik.anurasdk.output.measure.FullLockedCard
import ai.dordevik.anurasdk.output.measure.HealthReportDateFormatter
import ai.dordevik.anurasdk.output.measure.MiniLockedCard
import ai.dordevik.anurasdk.output.measure.RoundedOutlineProvider
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import ai.dordevik.anurasdk.output.pulse3.SavePulseLambda
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.model.GradientColor
import com.github.mikephil.charting.utils.Utils
import com.tools.pay.PaySdk

import eightbitlab.com.blurview.BlurView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.pow
import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Keeps no report state of its own besides the binding and two formatters, so every value shown is
 * recomputed on each onViewCreated.
 */
class HealthReportFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on
     * running inside that window.
     */
    private var binding: MeasureResultBinding? = null
    /**
     * Scoped to the activity, so pulse and the saved flag outlive this fragment's view and are
     * shared with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<PulseViewModel>()
    /**
     * timeFormat labels the history bars and dateFormat labels the stress, energy and nervous
     * cards; both are used only on the main thread, which SimpleDateFormat needs because it is not
     * thread-safe.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = MeasureResultBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone while the fragment instance may still be
        // kept on the back stack.
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed with the view; each emission
        // re-runs updateLockedCards against the current VIP state.
        SelfTestLiveData.liveData.observe(viewLifecycleOwner) {
            updateLockedCards()
        }
        // back
        binding!!.back.setOnClickListener {
            // Hands back handling to the activity's dispatcher, which may pop this fragment or
            // close the activity.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // done
        binding!!.btnDone.setOnClickListener {
            // Closes the whole hosting activity, not just this screen.
            requireActivity().finish()
        }
        // The view model's pulse wins; otherwise a record is rebuilt only if arguments carry
        // arg_pulse_value, with absent keys falling back to 0 or empty. With neither source,
        // onViewCreated returns here, so only the SelfTestLiveData observer and the two click
        // listeners are set, and the final updateLockedCards call is skipped.
        val pulseRecord = viewModel.pulse ?: arguments?.let { args ->
            if (args.containsKey("arg_pulse_value")) {
                val id = args.getLong("arg_pulse_id", 0L)
                val pulseValue = args.getInt("arg_pulse_value", 0)
                val hrv = args.getInt("arg_hrv", 0)
                val sdnn = args.getFloat("arg_sdnn", 0f)
                val rmssd = args.getFloat("arg_rmssd", 0f)
                val stress = args.getFloat("arg_stress", 0f)
                // A missing array becomes an empty list, which later skips the pulse line chart.
                val pulseList = args.getIntArray("arg_pulse_list")?.toList() ?: emptyList()
                val createTime = args.getLong("arg_create_time", 0L)
                Pulse(id, pulseValue, hrv, sdnn, rmssd, stress, pulseList, createTime = createTime)
            } else {
                null
            }
        } ?: return
        // save
        val vm = viewModel
        // The flag lives on the activity-scoped view model, so recreating this view never saves
        // twice; only vm.pulse is saved, never a record rebuilt from arguments.
        if (!vm.saved) {
            val pending = vm.pulse
            if (pending != null) {
                // Set before launching, so a second onViewCreated cannot start another save while
                // the first is still running.
                vm.saved = true
                // Runs in viewModelScope so the save goes on even if this view is destroyed,
                // ending only when the view model is cleared.
                vm.viewModelScope.launch {
                    SavePulseLambda(pending).save()
                }
            }
        }
        // Unset profile values read as 0; an age of 0 still feeds the heart age formula and yields
        // a heart age between -5 and 10.
        val age = PrefsHelper.sp.getInt("user_age", 0)
        val heartRate = pulseRecord.pulse
        val heightCm = PrefsHelper.sp.getInt("user_height", 0)
        val weightKg = PrefsHelper.sp.getInt("user_weight", 0)


        // ===== 纯前端默认 BMI：无身高/体重数据时，按 22 估算 =====
        val bmi = if (heightCm > 0.0 && weightKg > 0) {
            // Double BMI, e.g. 170 cm and 65 kg gives 65 / (1.7 × 1.7) ≈ 22.49; the later tips and
            // BMI sections recompute it in Float.
            val heightM = heightCm / 100.0
            weightKg / (heightM * heightM)
        } else {
            22.0 // 默认正常范围 BMI
        }

        val userGender = PrefsHelper.sp.getInt("user_gender", 0)
        // Only gender value 1 counts as female; 0 or any other stored value does not.
        val isFemale = userGender == 1
        // A non-positive rMSSD becomes 0, which falls into the hrvFactor else branch and adds 3
        // years.
        val rmssd = if (pulseRecord.rmssd > 0f) pulseRecord.rmssd.toDouble() else 0.0

        // ===== 真实年龄（来自设置，未设置 0） =====
        // age 已在上方读取

        val heartAge = run {

            // ===== 3. 心率修正 =====
            val hrBase = when {
                // The baseline falls with age, so the same heart rate adds more years to an older
                // user than to a younger one.
                age < 40 -> 74
                age < 50 -> 72
                else -> 70
            }
            val hrFactor = when {
                // Each beat above the baseline adds half a year, e.g. 84 bpm at age 35 gives (84 −
                // 74) × 0.5 = 5.0; a rate from 60 up to the baseline adds nothing.
                heartRate > hrBase -> (heartRate - hrBase) * 0.5
                heartRate < 60 -> -1.0
                else -> 0.0
            }

            // ===== 1. BMI 真值修正 =====
            val bmiFactor = when {
                // Above 27, the excess is added on top of 3, e.g. BMI 30 gives 6.0; the default
                // BMI of 22 adds 0.
                bmi >= 27 -> (bmi - 27) + 3
                bmi >= 24 -> 1.0
                else -> 0.0
            }

            // ===== 4. HRV 真值修正 =====
            val hrvFactor = when {
                // Above 30 subtracts a year, 20 to 30 adds one, and anything under 20, including a
                // missing 0, adds three.
                rmssd > 30 -> -1.0
                rmssd >= 20 -> 1.0
                else -> 3.0
            }

            // ===== 5. 性别修正 =====
            val genderFactor = if (isFemale && age > 45) 1.0 else 0.0

            // ===== 6. 最终结果 =====
            val rawAge = age +
                    bmiFactor +
                    hrFactor +
                    hrvFactor +
                    genderFactor

            // Example: age 35, BMI 22 (0), 84 bpm (+5), rMSSD 25 (+1), male (0) gives 41.0 → 41,
            // within the allowed band of 30 to 45; the clamp keeps heart age between 5 years under
            // and 10 years over the real age.
            rawAge.roundToInt()
                .coerceIn(age - 5, age + 10)
        }

        // Bounded to −5..10 by the clamp above; it selects both the progress ratio and the three
        // status branches below.
        val delta = heartAge - age

        // 心脏年龄
        binding!!.heartAgeValue.setText("$heartAge")
        // The real age is inserted into the string resource's format argument.
        binding!!.actualAge.setText(getString(R.string.aijkjcy_health_report_actual_age, age))
        // 心脏年龄进度条比例（0 差 - 1 优）
        val heartAgeRatio = if (delta > 5) 0.25f else if (delta > 0) 0.5f else 1.0f
        // The ratio is 0.25 for a delta over 5, 0.5 for 1 to 5, and 1.0 for 0 or below; the
        // progress view also receives the raw delta.
        binding!!.heartAgeProgress.apply {
            progress = heartAgeRatio.coerceIn(0f, 1f)
            this.heartAgeDelta = delta
            invalidate()
        }


        // 心率
        binding!!.heartAgeHrValue.setText("$heartRate")
        // HRV 指数
        val hrvIndex = if (pulseRecord.sdnn > 0f) pulseRecord.sdnn else pulseRecord.hrv.toFloat()
        // The HRV index is SDNN when positive, else the integer hrv field; the same value feeds
        // the SDNN arc further down.
        binding!!.heartAgeHrvValue.setText(hrvIndex.roundToInt().toString())
        // Formatted with no decimals using the default locale.
        binding!!.heartAgeStressValue.setText("%.0f".format(pulseRecord.stressIndex))
        val stress = pulseRecord.stressIndex

        // The high bound is inclusive: 100 bpm reads normal, 101 high, and 59 low.
        binding!!.summaryHrStatus.applyStatusText(heartRate.toFloat(), 60f, 100f)
        binding!!.summaryHrvStatus.applyStatusText(hrvIndex, 20f, 50f)
        binding!!.summaryStressStatus.applyStatusText(stress, 40f, 60f)

        // Delta below 0 is good, 0 to 5 needs attention, and above 5 needs improvement; each
        // branch sets text, colour, image, emoji and background together.
        if (delta < 0) {
            // 心脏年龄早于实际年龄
            binding!!.heartAgeStatus.setText(getString(R.string.aijkjcy_pulse_report_heart_age_status_good))
            binding!!.heartAgeStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.aijkjcy_status_color_normal
                )
            )
            binding!!.heartAgeImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_better_than_others)
            binding!!.heartAgeDesc.setText(getString(R.string.aijkjcy_health_report_heart_age_younger))
            binding!!.heartAgeSummaryEmo.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_summary_emo_better_than_others)
            binding!!.heartAgeSummaryContainer.setBackgroundResource(R.drawable.aijkjcy_shape_bg_heart_age_good)
        } else if (delta <= 5) {
            // 心脏年龄接近实际年龄
            binding!!.heartAgeStatus.setText(getString(R.string.aijkjcy_pulse_report_heart_age_status_attention))
            binding!!.heartAgeStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.aijkjcy_status_color_low
                )
            )

            binding!!.heartAgeImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_need_attention)
            binding!!.heartAgeDesc.setText(getString(R.string.aijkjcy_health_report_heart_age_similar))
            binding!!.heartAgeSummaryEmo.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_summary_emo_need_attention)
            binding!!.heartAgeSummaryContainer.setBackgroundResource(R.drawable.aijkjcy_shape_bg_heart_age_attention)
        } else {
            // 比实际年龄大
            binding!!.heartAgeStatus.setText(getString(R.string.aijkjcy_pulse_report_heart_age_status_improve))
            binding!!.heartAgeStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.aijkjcy_status_color_high
                )
            )
            binding!!.heartAgeImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_need_improve)
            binding!!.heartAgeDesc.setText(getString(R.string.aijkjcy_health_report_heart_age_older))
            binding!!.heartAgeSummaryEmo.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_age_summary_emo_need_improve)
            binding!!.heartAgeSummaryContainer.setBackgroundResource(R.drawable.aijkjcy_shape_bg_heart_age_risk)
        }


        // ===== 心率区域 =====
        binding!!.hrValue.text = "$heartRate"
        // setStatusLabel writes only the text; the background and icon go on the label's parent,
        // which is cast to View.
        binding!!.hrStatus.setStatusLabel(heartRate.toFloat(), 60f, 100f)
        (binding!!.hrStatus.parent as View).applyStatusStyle(
            binding!!.hrStatusIcon,
            heartRate.toFloat(), 60f, 100f
        )
        // 行内 tips 按心率状态显示
        binding!!.hrTipsInline.text = when {
            heartRate < 60 -> getString(R.string.aijkjcy_health_report_hr_tips_inline_low)
            heartRate > 100 -> getString(R.string.aijkjcy_health_report_hr_tips_inline_high)
            else -> getString(R.string.aijkjcy_health_report_hr_tips_inline_normal)
        }
        // The inline tip and its colour use the same 60/100 bounds as the status label above.
        binding!!.hrTipsInline.setTextColor(statusColor(heartRate.toFloat(), 60f, 100f))
        // 状态描述、折线与起始图标
        when {
            heartRate < 60 -> {
                binding!!.hrDesc.text =
                    getString(R.string.aijkjcy_health_report_hr_low_desc)
                binding!!.hrLineImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_line_low)
                binding!!.hrTextStartIcon.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_text_start_low)
            }

            heartRate > 100 -> {
                binding!!.hrDesc.text =
                    getString(R.string.aijkjcy_health_report_hr_high_desc)
                binding!!.hrLineImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_line_high)
                binding!!.hrTextStartIcon.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_text_start_high)
            }

            else -> {
                binding!!.hrDesc.text =
                    getString(R.string.aijkjcy_health_report_hr_normal_desc)
                binding!!.hrLineImage.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_line_normal)
                binding!!.hrTextStartIcon.setImageResource(R.drawable.aijkjcy_ic_pulse_report_heart_rate_text_start_normal)
            }
        }

        // 底部 Tips：按 BMI 与心率给出建议，无身高/体重时用默认文案
        binding!!.hrTips.text = run {
            // Re-reads height and weight in Float; unlike the heart age BMI, there is no default
            // of 22 here, so a missing value or a zero heart rate selects the default tip.
            val h = PrefsHelper.sp.getInt("user_height", 0)
            val w = PrefsHelper.sp.getInt("user_weight", 0)
            // Example: 180 cm and 90 kg gives 90 / 3.24 ≈ 27.8, type 2; at 72 bpm this picks the
            // fat_normal tip, with the heart rate as its format argument.
            if (h > 0 && w > 0 && heartRate > 0) {
                val hm = h / 100f
                val bmi2 = w / (hm * hm)
                val bmiType = when {
                    bmi2 < 18.5f -> 0      // 偏瘦
                    bmi2 < 24f -> 1      // 良好
                    bmi2 < 28f -> 2      // 偏胖
                    else -> 3      // 肥胖
                }
                // Four BMI types by three heart rate bands (below 60, 60–100, above 100) give
                // twelve tip strings.
                when (bmiType) {
                    0 -> if (heartRate < 60) R.string.aijkjcy_health_report_hr_tips_thin_low
                    else if (heartRate <= 100) R.string.aijkjcy_health_report_hr_tips_thin_normal
                    else R.string.aijkjcy_health_report_hr_tips_thin_high
                    1 -> if (heartRate < 60) R.string.aijkjcy_health_report_hr_tips_good_low
                    else if (heartRate <= 100) R.string.aijkjcy_health_report_hr_tips_good_normal
                    else R.string.aijkjcy_health_report_hr_tips_good_high
                    2 -> if (heartRate < 60) R.string.aijkjcy_health_report_hr_tips_fat_low
                    else if (heartRate <= 100) R.string.aijkjcy_health_report_hr_tips_fat_normal
                    else R.string.aijkjcy_health_report_hr_tips_fat_high
                    else -> if (heartRate < 60) R.string.aijkjcy_health_report_hr_tips_obese_low
                    else if (heartRate <= 100) R.string.aijkjcy_health_report_hr_tips_obese_normal
                    else R.string.aijkjcy_health_report_hr_tips_obese_high
                }.let { getString(it, heartRate) }
            } else getString(R.string.aijkjcy_health_report_hr_tips_default)
        }

        // bmi
        val bmiHeightCm = PrefsHelper.sp.getInt("user_height", 0)
        val bmiWeightKg = PrefsHelper.sp.getInt("user_weight", 0)
        // Skipped entirely when height or weight is unset, leaving the BMI views as the layout
        // defines them.
        if (bmiHeightCm > 0 && bmiWeightKg > 0) {
            val heightM = bmiHeightCm / 100f

            // Example: 160 cm and 70 kg gives 70 / 2.56 ≈ 27.34, shown as 27.3 and falling in the
            // third band; the one-decimal text uses the default locale's decimal separator.
            val bmi = bmiWeightKg / (heightM * heightM)

            // BMI 数值，保留 1 位小数
            binding!!.bmiValue.text = String.format("%.1f", bmi)
            binding!!.bmiProgress.bmi = bmi

            // 根据 BMI 区间切换身体图片：< 24 用偏瘦图片，>= 24 用偏胖图片
            binding!!.bmiBodyImage.setImageResource(
                if (bmi >= 24f) R.drawable.aijkjcy_ic_pulse_report_bmi_fat
                else R.drawable.aijkjcy_ic_pulse_report_bmi_thin
            )

            // 判断体重状态
            val (status, colorRes, descRes) = when {
                // One Triple per band (<18.5, <24, <28, else) carries the label, the background
                // colour resource and the description resource.
                bmi < 18.5f ->
                    Triple(
                        getString(R.string.aijkjcy_pulse_report_bmi_status_thin),
                        R.color.aijkjcy_bmi_color_thin,
                        R.string.aijkjcy_health_report_bmi_desc_thin
                    )

                bmi < 24f ->
                    Triple(
                        getString(R.string.aijkjcy_pulse_report_bmi_status_good),
                        R.color.aijkjcy_bmi_color_good,
                        R.string.aijkjcy_health_report_bmi_desc_good
                    )

                bmi < 28f ->
                    Triple(
                        getString(R.string.aijkjcy_pulse_report_bmi_status_fat),
                        R.color.aijkjcy_bmi_color_fat,
                        R.string.aijkjcy_health_report_bmi_desc_fat
                    )

                else ->
                    Triple(
                        getString(R.string.aijkjcy_pulse_report_bmi_status_fat_much),
                        R.color.aijkjcy_bmi_color_fat_much,
                        R.string.aijkjcy_health_report_bmi_desc_fat_much
                    )
            }
            binding!!.bmiStatus.text = status
            binding!!.bmiDesc.text = getString(descRes)
            // 使用 drawable 更新背景
            val background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 6f * resources.displayMetrics.density // 圆角 6dp

                // The 6 dp corner was converted with the display density, e.g. 18 px at density 3,
                // and the fill takes the band colour.
                setColor(ContextCompat.getColor(requireContext(), colorRes))
            }
            binding!!.bmiStatusContainer.background = background
            // 状态指示 icon
            val bmiNormal = bmi in 18.5f..23.9f
            // The normal icon is used only inside the closed range 18.5..23.9; every other BMI
            // gets the shared low-or-high icon.
            binding!!.bmiStatusIcon.setImageResource(
                if (bmiNormal) R.drawable.aijkjcy_ic_pulse_report_common_status_normal
                else R.drawable.aijkjcy_ic_pulse_report_common_status_low_or_high
            )
        }


        val list = pulseRecord.pulseList
        // Needed because list.max() and entries.last() below would throw on an empty list.
        if (list.isNotEmpty()) {
            binding!!.chartPulse.apply {
                description.isEnabled = false
                legend.isEnabled = false
                setBackgroundColor(Color.WHITE)
                setScaleEnabled(false)
                setDoubleTapToZoomEnabled(false)
                setTouchEnabled(false)
                xAxis.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawGridLines(false)
                    setDrawAxisLine(true)
                    axisLineWidth = 1f
                    axisLineColor =
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.aijkjcy_blood_oxygen_chart_x_axis_line
                        )
                    textColor =
                        ContextCompat.getColor(requireContext(), R.color.aijkjcy_c_9e9e9e)
                }
                axisRight.isEnabled = false
                axisLeft.apply {
                    setDrawAxisLine(false)
                    setDrawGridLines(true)
                    gridColor = ContextCompat.getColor(
                        requireContext(),
                        R.color.aijkjcy_pulse_chart_grid_line_color
                    )
                    gridLineWidth = 0.5f
                    // y 轴范围 0 ~ 最大心跳值 + 20
                    axisMinimum = 0f
                    // The axis runs from 0 to the highest sample plus 20, e.g. 116 for a peak of
                    // 96; forced label count 4 spaces the labels evenly over that span.
                    axisMaximum = (list.max() + 20).toFloat()
                    setLabelCount(4, true)
                    textColor =
                        ContextCompat.getColor(requireContext(), R.color.aijkjcy_c_9e9e9e)
                }
                // X is the sample index, so the axis counts samples rather than showing times.
                val entries = ArrayList<Entry>(list.size)
                list.forEachIndexed { index, value ->
                    entries.add(Entry(index.toFloat(), value.toFloat()))
                }
                val color =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal
                    )
                val lineDataSet = LineDataSet(entries, "").apply {
                    mode = LineDataSet.Mode.LINEAR
                    this.color = color
                    lineWidth = 2f
                    setDrawCircles(true)
                    circleRadius = 3f
                    circleHoleRadius = 1.5f
                    setCircleColor(color)
                    setCircleHoleColor(Color.WHITE)
                    setDrawCircleHole(true)
                    setDrawValues(false)
                    setDrawFilled(false)
                    setDrawHorizontalHighlightIndicator(false)
                    setDrawVerticalHighlightIndicator(false)
                }

                // A second set holding only the last point draws a solid dot of the same radius
                // over the hollow circle, with a transparent zero-width line so nothing else
                // shows.
                val lastEntries = listOf(entries.last())
                val lastIndexDataSet = LineDataSet(lastEntries, "").apply {
                    // 只画点，不画线
                    setDrawCircles(true)
                    circleRadius = 3f
                    setCircleColor(color)
                    setDrawCircleHole(false)
                    setDrawValues(false)
                    this.color = Color.TRANSPARENT
                    lineWidth = 0f
                    setDrawHorizontalHighlightIndicator(false)
                    setDrawVerticalHighlightIndicator(false)
                }
                data = LineData(lineDataSet, lastIndexDataSet)
                // 按心率区间、脉搏稳定性与 BMI 四档给出脉搏状态描述
                val psCat = pulseVariabilityScore(pulseRecord.pulseList) >= 1.0
                // Missing height or weight counts as category 1, unlike the tips, which switch to
                // a default text.
                val bmiCat = run {
                    val h = PrefsHelper.sp.getInt("user_height", 0)
                    val w = PrefsHelper.sp.getInt("user_weight", 0)
                    if (h <= 0 || w <= 0) 1 else {
                        val hm = h / 100f
                        val bc = w / (hm * hm)
                        when { bc < 18.5f -> 0; bc < 24f -> 1; bc < 28f -> 2; else -> 3 }
                    }
                }
                // The first match wins: the stable cases are checked before the unstable ones,
                // e.g. 55 bpm, stable, BMI category 1 gives low_stable_good.
                val key = when {
                    heartRate < 60 && psCat -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_low_stable_thin; 1 -> R.string.aijkjcy_health_report_pulse_low_stable_good; 2 -> R.string.aijkjcy_health_report_pulse_low_stable_fat; else -> R.string.aijkjcy_health_report_pulse_low_stable_obese }
                    heartRate in 60..100 && psCat -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_normal_stable_thin; 1 -> R.string.aijkjcy_health_report_pulse_normal_stable_good; 2 -> R.string.aijkjcy_health_report_pulse_normal_stable_fat; else -> R.string.aijkjcy_health_report_pulse_normal_stable_obese }
                    heartRate > 100 && psCat -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_high_stable_thin; 1 -> R.string.aijkjcy_health_report_pulse_high_stable_good; 2 -> R.string.aijkjcy_health_report_pulse_high_stable_fat; else -> R.string.aijkjcy_health_report_pulse_high_stable_obese }
                    heartRate < 60 -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_low_unstable_thin; 1 -> R.string.aijkjcy_health_report_pulse_low_unstable_good; 2 -> R.string.aijkjcy_health_report_pulse_low_unstable_fat; else -> R.string.aijkjcy_health_report_pulse_low_unstable_obese }
                    heartRate in 60..100 -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_normal_unstable_thin; 1 -> R.string.aijkjcy_health_report_pulse_normal_unstable_good; 2 -> R.string.aijkjcy_health_report_pulse_normal_unstable_fat; else -> R.string.aijkjcy_health_report_pulse_normal_unstable_obese }
                    else -> when (bmiCat) { 0 -> R.string.aijkjcy_health_report_pulse_high_unstable_thin; 1 -> R.string.aijkjcy_health_report_pulse_high_unstable_good; 2 -> R.string.aijkjcy_health_report_pulse_high_unstable_fat; else -> R.string.aijkjcy_health_report_pulse_high_unstable_obese }
                }
                binding!!.pulseStatsDesc.text = getString(key)
                invalidate()
            }
        }

        // createTime is epoch milliseconds, formatted in the default time zone; a record rebuilt
        // without arg_create_time shows the epoch.
        val time = dateFormat.format(Date(pulseRecord.createTime))


        // stress
        binding!!.stressValue.setText("%.0f".format(pulseRecord.stressIndex))
        binding!!.stressTime.setText("$time")
        // Stress uses bounds 40 and 60, the same pair as the summary status above.
        binding!!.stressStatus.setStatusLabel(stress, 40f, 60f)
        binding!!.stressStatusContainer.applyStatusStyle(binding!!.stressStatusIcon, stress, 40f, 60f)
        binding!!.stressDesc.text = when {
            stress < 40f -> getString(R.string.aijkjcy_health_report_stress_low)
            stress <= 60f -> getString(R.string.aijkjcy_health_report_stress_normal)
            else -> getString(R.string.aijkjcy_health_report_stress_high)
        }
        // Only styles the chart; its data arrives from the history coroutine, so with no history
        // it stays empty.
        setupBarChartStyle(binding!!.chartStress)


        // vitality
        val vitalityScore = if (heartRate > 0) {
            // A weighted mean of 0..1 scores divided by the total weight present; without rMSSD
            // only 0.35 range and 0.10 stability remain, so 70 bpm with stable samples scores 1.0
            // → 100.
            val terms = mutableListOf(0.35 to pulseRangeScore(heartRate), 0.10 to pulseVariabilityScore(pulseRecord.pulseList))
            val hrvV = if (pulseRecord.sdnn > 0f) pulseRecord.sdnn.toDouble() else pulseRecord.hrv.toDouble()
            val rmssdV = pulseRecord.rmssd.toDouble()
            // Example: rMSSD 30, SDNN 50, stress 50 gives rmssdScore 0.533 and combined stress
            // 0.54, so the last term is 1 − 0.27 = 0.73; with 70 bpm and stable samples the total
            // is 0.35 + 0.10 + 0.213 + 0.110 ≈ 0.773 → 77.
            if (rmssdV > 0.0) { val s = combineStressInputs(hrvV, rmssdV, pulseRecord.stressIndex); terms += 0.40 to rmssdScore(rmssdV); terms += 0.15 to clamp01(1.0 - clamp01(s / 2.0)) }
            val tw = terms.sumOf { it.first }
            // The result lies in 0..100, and a heart rate of 0 or below yields 0.
            if (tw <= 0.0) 0 else (clamp01(terms.sumOf { it.second * it.first } / tw) * 100).roundToInt().coerceIn(0, 100)
        } else 0
        binding!!.vitalityValue.text = "$vitalityScore"
        binding!!.vitalityDesc.setText(
            getString(
                when {
                    // Description bands are <40, <60 and the rest; the status label below treats
                    // 60 itself as normal.
                    vitalityScore < 40 -> R.string.aijkjcy_health_report_vitality_desc_low
                    vitalityScore < 60 -> R.string.aijkjcy_health_report_vitality_desc_normal
                    else -> R.string.aijkjcy_health_report_vitality_desc_high
                }
            )
        )
        binding!!.vitalityStatus.setStatusLabel(vitalityScore.toFloat(), 40f, 60f)
        binding!!.vitalityStatusContainer.applyStatusStyle(binding!!.vitalityStatusIcon, vitalityScore.toFloat(), 40f, 60f)


        // hrv 指数
        binding!!.hrvValue.setText(pulseRecord.rmssd.roundToInt().toString())
        // This card shows rMSSD, not the SDNN-based index, and a value of 0 or below gets the
        // invalid description.
        binding!!.hrvDesc.setText(
            getString(
                when {
                    pulseRecord.rmssd <= 0f -> R.string.aijkjcy_health_report_hrv_desc_invalid
                    pulseRecord.rmssd < 20f -> R.string.aijkjcy_health_report_hrv_desc_low
                    pulseRecord.rmssd < 50f -> R.string.aijkjcy_health_report_hrv_desc_normal
                    else -> R.string.aijkjcy_health_report_hrv_desc_high
                }
            )
        )
        // rMSSD uses bounds 20 and 50 for both the label and the container style.
        binding!!.hrvStatus.setStatusLabel(pulseRecord.rmssd, 20f, 50f)
        binding!!.hrvStatusContainer.applyStatusStyle(
            binding!!.hrvStatusIcon,
            pulseRecord.rmssd,
            20f,
            50f
        )


        // hrv sdnn
        binding!!.sdnnValue.setText(hrvIndex.roundToInt().toString())
        // Maps 0..100 onto the arc, e.g. SDNN 45 → 0.45; the colour uses bounds 50/100 here, while
        // the summary status used 20/50 for the same value.
        val sdnnProgress = (hrvIndex / 100f).coerceIn(0f, 1f)
        binding!!.sdnnArc.progress = sdnnProgress
        binding!!.sdnnArc.progressColor = statusColor(hrvIndex, 50f, 100f)

        // hrv rmssd
        binding!!.rmssdValue.setText(pulseRecord.rmssd.roundToInt().toString())
        // Same mapping for rMSSD, coloured with its 20/50 bounds.
        val rmssdProgress = (pulseRecord.rmssd / 100f).coerceIn(0f, 1f)
        binding!!.rmssdArc.progress = rmssdProgress
        binding!!.rmssdArc.progressColor = statusColor(pulseRecord.rmssd, 20f, 50f)


        // energy
        val energyScore = computeEnergyScore(pulseRecord)
        // computeEnergyScore applies its own weights, so this differs from the vitality score even
        // for the same record.
        binding!!.energyValue.setText("$energyScore")
        binding!!.energyTime.setText("$time")
        binding!!.energyDesc.setText(
            getString(
                when {
                    energyScore < 40 -> R.string.aijkjcy_health_report_energy_desc_low
                    energyScore < 60 -> R.string.aijkjcy_health_report_energy_desc_normal
                    else -> R.string.aijkjcy_health_report_energy_desc_high
                }
            )
        )
        binding!!.energyStatus.setStatusLabel(energyScore.toFloat(), 40f, 60f)
        binding!!.energyStatusContainer.applyStatusStyle(
            binding!!.energyStatusIcon,
            energyScore.toFloat(),
            40f,
            60f
        )
        // Styled now; filled by the history coroutine.
        setupBarChartStyle(binding!!.chartEnergy)


        // nervous system tension
        val tensionScore = computeTensionScore(pulseRecord)
        // Tension uses bounds 26 and 60 for its description, label and style.
        binding!!.nervousValue.text = "$tensionScore"
        binding!!.nervousTime.setText("$time")
        binding!!.nervousDesc.setText(
            getString(
                when {
                    tensionScore < 26 -> R.string.aijkjcy_health_report_tension_desc_low
                    tensionScore < 60 -> R.string.aijkjcy_health_report_tension_desc_normal
                    else -> R.string.aijkjcy_health_report_tension_desc_high
                }
            )
        )
        binding!!.nervousStatus.setStatusLabel(tensionScore.toFloat(), 26f, 60f)
        binding!!.nervousStatusContainer.applyStatusStyle(
            binding!!.nervousStatusIcon,
            tensionScore.toFloat(),
            26f,
            60f
        )
        setupBarChartStyle(binding!!.chartNervous)


        // 历史趋势
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view's lifecycle scope, so it is cancelled when the view is
            // destroyed. Records become bars 0, 1, 2… in list order, labelled HH:mm from
            // createTime; energy and stress bars are clamped to the fixed 0..100 axis, stress is
            // rounded, and each bar's gradient is chosen from the unrounded value with low bounds
            // 40, 26 and 40.
            val records = Pulse.queryByDay(7)
            // With no history, the three charts keep their styling and show no bars.
            if (records.isEmpty()) return@launch
            // energy
            setupBarChart(
                binding!!.chartEnergy,
                entries = ArrayList(records.mapIndexed { index, r -> BarEntry(index.toFloat(), computeEnergyScore(r).coerceIn(0, 100).toFloat()) }),
                gradients = ArrayList(records.map { r ->
                    val e = computeEnergyScore(r); gradientForStatus(e.toFloat(), 40f)
                }),
                xLabels = records.map { timeFormat.format(Date(it.createTime)) }
            )
            // nervous system tension
            setupBarChart(
                binding!!.chartNervous,
                entries = ArrayList(records.mapIndexed { index, r -> BarEntry(index.toFloat(), computeTensionScore(r).toFloat()) }),
                gradients = ArrayList(records.map { r ->
                    val t = computeTensionScore(r); gradientForStatus(t.toFloat(), 26f)
                }),
                xLabels = records.map { timeFormat.format(Date(it.createTime)) }
            )
            // stress
            setupBarChart(
                binding!!.chartStress,
                entries = ArrayList(records.mapIndexed { index, r -> BarEntry(index.toFloat(), r.stressIndex.roundToInt().coerceIn(0, 100).toFloat()) }),
                gradients = ArrayList(records.map { r ->
                    gradientForStatus(r.stressIndex, 40f)
                }),
                xLabels = records.map { timeFormat.format(Date(it.createTime)) }
            )
        }

        // ===== 锁定层 =====
        updateLockedCards()
    }

    /**
     * 根据用户是否为 VIP 显示或隐藏各卡片的模糊锁定层；
     * 非 VIP 时为模糊层设置模糊效果与点击事件。
     */
    private fun updateLockedCards() {
        val user = UserSession.userFlow
        // Read on every call, so each SelfTestLiveData emission applies the current VIP state.
        val isVip = PaySdk.isVip()

        // Tapping any locked overlay closes the activity.
        val onLockedCardClick = View.OnClickListener { requireActivity().finish() }

        // 完全覆盖：模糊层 + 锁图标 + 解锁按钮
        val fullLockedCards = listOf(
            FullLockedCard(
                binding!!.stressContainer,
                binding!!.stressBlur,
                binding!!.stressLock,
                binding!!.stressUnlock
            ), // 压力检测
            FullLockedCard(
                binding!!.hrvContainer,
                binding!!.hrvBlur,
                binding!!.hrvLock,
                binding!!.hrvUnlock
            ), // HRV指数
            FullLockedCard(
                binding!!.energyContainer,
                binding!!.energyBlur,
                binding!!.energyLock,
                binding!!.energyUnlock
            ), // 能量
            FullLockedCard(
                binding!!.nervousContainer,
                binding!!.nervousBlur,
                binding!!.nervousLock,
                binding!!.nervousUnlock
            )  // 神经系统张力
        )

        // VIP hides the blur, lock and unlock views; otherwise they are shown, and the blur is set
        // up from the card's container and made clickable.
        fullLockedCards.forEach { card ->
            val visibility = if (isVip) View.GONE else View.VISIBLE
            card.blur.visibility = visibility
            card.lockIcon.visibility = visibility
            card.unlockBtn.visibility = visibility
            if (!isVip) {
                card.blur.applyBlurOverlay(card.container, radiusDp = 16f)
                card.blur.setOnClickListener(onLockedCardClick)
            }
        }

        // 小卡片：模糊层 + 锁图标
        val heartAgeVipCards = listOf(
            // 心脏年龄详情 — HRV / 压力
            MiniLockedCard(binding!!.heartAgeHrvContainer, binding!!.heartAgeHrvBlur, binding!!.heartAgeHrvLock, radiusDp = 12f),
            MiniLockedCard(binding!!.heartAgeStressContainer, binding!!.heartAgeStressBlur, binding!!.heartAgeStressLock, radiusDp = 12f),
            // 身体活力
            MiniLockedCard(binding!!.vitalityContainer, binding!!.vitalityBlur, binding!!.vitalityLock, radiusDp = 16f),
            // SDNN / rMSSD
            MiniLockedCard(binding!!.sdnnContent, binding!!.sdnnBlur, binding!!.sdnnLock, radiusDp = 16f), // SDNN
            MiniLockedCard(binding!!.rmssdContent, binding!!.rmssdBlur, binding!!.rmssdLock, radiusDp = 16f)       // rMSSD
        )

        // Mini cards have no unlock button and carry their own corner radius, 12 or 16 dp.
        heartAgeVipCards.forEach { card ->
            val visibility = if (isVip) View.GONE else View.VISIBLE
            card.blur.visibility = visibility
            card.lockIcon.visibility = visibility
            if (!isVip) {
                card.blur.applyBlurOverlay(card.container, radiusDp = card.radiusDp)
                card.blur.setOnClickListener(onLockedCardClick)
            }
        }
    }

    // 圆角裁剪并以 root 为模糊源
    private fun BlurView.applyBlurOverlay(root: ViewGroup, radiusDp: Float) {
        // dp to px via density, e.g. 16 dp at density 2.75 → 44 px; the outline provider and
        // clipToOutline round the blur's corners.
        val radiusPx = radiusDp * this@HealthReportFragment.resources.displayMetrics.density
        clipToOutline = true
        outlineProvider = RoundedOutlineProvider(radiusPx)
        // setupWith releases the controller set up before, so calls from the SelfTestLiveData
        // observer leave no earlier blur running.
        setupWith(root).setBlurRadius(4f).setBlurAutoUpdate(true)
    }

    /**
     * Expects entries, gradients and labels of equal length and in the same order, so gradient i
     * colours bar i and label i names bar i.
     */
    private fun setupBarChart(
        chart: BarChart,
        entries: ArrayList<BarEntry>,
        gradients: ArrayList<GradientColor>,
        xLabels: List<String>
    ) {
        val dataSet = BarDataSet(entries, "")
        dataSet.setGradientColors(gradients)
        dataSet.setDrawValues(false)
        // A highlight colour of 0 is fully transparent.
        dataSet.highLightColor = 0
        val barData = BarData(dataSet)
        // Bars are half an x unit wide with one unit between centres, leaving gaps between them.
        barData.barWidth = 0.5f
        // The formatter is given the label list and this fragment; granularity 1 keeps the axis
        // from asking for labels between bar indices.
        chart.xAxis.valueFormatter = HealthReportDateFormatter(xLabels, this)
        chart.xAxis.isGranularityEnabled = true
        chart.xAxis.granularity = 1f
        chart.xAxis.setLabelCount(xLabels.size, false)
        chart.data = barData
        chart.invalidate()
    }

    /**
     * Applies only appearance and axes and attaches no data, so it can run before setupBarChart
     * supplies the bars.
     */
    private fun setupBarChartStyle(chart: BarChart) {
        chart.description.isEnabled = false
        chart.setBackgroundColor(Color.WHITE)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(false)
        chart.legend.isEnabled = false
        chart.setTouchEnabled(false)
        chart.extraBottomOffset = 4f
        val density = resources.displayMetrics.density
        val animator = chart.animator
        val viewPortHandler = chart.viewPortHandler
        // The custom renderer receives two pixel sizes: 2 dp converted with the display density
        // and 6 dp converted by Utils.
        chart.renderer = RoundedBarChartRenderer(
            chart,
            animator,
            viewPortHandler,
            density * 2f,
            Utils.convertDpToPixel(6f)
        )
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.axisLineWidth = 1f
        xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_chart_x_axis_line)
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_c_9e9e9e)
        xAxis.textSize = 10f
        chart.axisRight.isEnabled = false
        val axisLeft = chart.axisLeft
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(true)
        axisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_pulse_chart_grid_line_color)
        axisLeft.gridLineWidth = 0.5f
        axisLeft.axisMinimum = 0f
        // A fixed 0..100 range with 5 forced labels gives ticks at 0, 25, 50, 75 and 100.
        axisLeft.axisMaximum = 100f
        axisLeft.setLabelCount(5, true)
        axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_c_9e9e9e)
    }

    // 设置状态背景与状态图标
    private fun View.applyStatusStyle(icon: ImageView, value: Float, low: Float, high: Float) {
        // Low and high share one icon and differ only in background; the bands match statusText.
        val (backgroundRes, iconRes) = when {
            value < low -> R.drawable.aijkjcy_shape_pulse_report_common_bg_low_radius_6 to
                    R.drawable.aijkjcy_ic_pulse_report_common_status_low_or_high
            value <= high -> R.drawable.aijkjcy_shape_pulse_report_common_bg_normal_radius_6 to
                    R.drawable.aijkjcy_ic_pulse_report_common_status_normal
            else -> R.drawable.aijkjcy_shape_pulse_report_common_bg_high_radius_6 to
                    R.drawable.aijkjcy_ic_pulse_report_common_status_low_or_high
        }
        setBackgroundResource(backgroundRes)
        icon.setImageResource(iconRes)
    }

    // 状态文字 + 状态背景
    private fun TextView.applyStatusText(value: Float, low: Float, high: Float) {
        // Sets text and background by the same bands as applyStatusStyle, for views that need no
        // separate icon.
        text = statusText(value, low, high)
        setBackgroundResource(
            if (value < low) R.drawable.aijkjcy_shape_pulse_report_common_bg_low_radius_6
            else if (value <= high) R.drawable.aijkjcy_shape_pulse_report_common_bg_normal_radius_6
            else R.drawable.aijkjcy_shape_pulse_report_common_bg_high_radius_6
        )
    }

    private fun TextView.setStatusLabel(value: Float, low: Float, high: Float) {
        text = statusText(value, low, high)
    }

    /**
     * Returns a resolved colour int using the same bands as statusText.
     */
    private fun statusColor(value: Float, low: Float, high: Float): Int {
        return ContextCompat.getColor(
            requireContext(),
            if (value < low) R.color.aijkjcy_status_color_low
            else if (value <= high) R.color.aijkjcy_status_color_normal
            else R.color.aijkjcy_status_color_high
        )
    }

    /**
     * A value below low is low, from low to high inclusive is normal, and above high is high; a
     * NaN fails both comparisons and is labelled high.
     */
    private fun statusText(value: Float, low: Float, high: Float): String {
        if (value < low) {
            return getString(R.string.aijkjcy_pulse_report_common_status_low)
        }
        if (value <= high) {
            return getString(R.string.aijkjcy_pulse_report_common_status_normal)
        }
        return getString(R.string.aijkjcy_pulse_report_common_status_high)
    }

    // 柱状图渐变色：低 = 黄，正常（<= 60）= 绿，高 = 红
    private fun gradientForStatus(value: Float, low: Float): GradientColor {
        // The upper bound is fixed at 60 whatever low the caller passes, e.g. a tension of 40 with
        // low 26 is normal.
        if (value < low) {
            return GradientColor(Color.parseColor("#FFCD41"), Color.parseColor("#FFB13C"))
        }
        if (value <= 60f) {
            return GradientColor(Color.parseColor("#7ADA70"), Color.parseColor("#59C352"))
        }
        return GradientColor(Color.parseColor("#FF6F6F"), Color.parseColor("#FF3C3C"))
    }

    // HRV、rMSSD 与压力指数合成的压力值（0 ~ 2 之间为主）
    private fun combineStressInputs(hrv: Double, rmssd: Double, stressIndex: Float): Double {
        // hrvPart falls from 2 at HRV 0 to 0 at 100 or more, and rmssdPart from 2 at 0 to 0 at 20
        // or more. The stress term tops out at 3 × 0.4, so results span 0 to 2.4, and callers
        // halve and clamp, saturating at 2.
        val hrvPart = ((1.0 - hrv / 100.0) * 2.0).coerceIn(0.0, 2.0)
        val rmssdPart = ((1.0 - rmssd / 20.0) * 2.0).coerceIn(0.0, 2.0)
        // Example: HRV 30, rMSSD 10, stress 70 gives 0.84 × 0.4 + 1.0 × 0.3 + 1.4 × 0.3 = 1.056.
        return (stressIndex / 100.0 * 1.2).coerceIn(0.0, 3.0) * 0.4 + (rmssdPart * 0.3 + hrvPart * 0.3)
    }

    /**
     * Same structure as vitality with weights 0.2, 0.1, 0.45 and 0.25; heart rate 0 or below
     * returns 0.
     */
    private fun computeEnergyScore(pulse: Pulse): Int {
        val heartRate = pulse.pulse
        if (heartRate > 0) {
            // Without rMSSD only these two terms count, normalised by their 0.3 total weight.
            val terms = mutableListOf(0.2 to pulseRangeScore(heartRate), 0.1 to pulseVariabilityScore(pulse.pulseList))
            val hrv = if (pulse.sdnn > 0f) pulse.sdnn.toDouble() else pulse.hrv.toDouble()
            val rmssd = pulse.rmssd.toDouble()
            // Example: 70 bpm, stable samples, rMSSD 30 (0.533), stress term 0.73 gives 0.2 + 0.1
            // + 0.24 + 0.1825 = 0.7225 → 72.
            if (rmssd > 0.0) {
                val stress = combineStressInputs(hrv, rmssd, pulse.stressIndex)
                terms += 0.45 to rmssdScore(rmssd)
                terms += 0.25 to clamp01(1.0 - clamp01(stress / 2.0))
            }
            val totalWeight = terms.sumOf { it.first }
            if (totalWeight > 0.0) {
                val weighted = terms.sumOf { it.second * it.first }
                // clamp01 already bounds the result to 0..100, so no further coerce is applied.
                return (clamp01(weighted / totalWeight) * 100).roundToInt()
            }
        }
        return 0
    }

    /**
     * 70% stress and 30% heart rate; heart rate 0 or below returns 0, and a missing rMSSD fixes
     * the stress part at 0.5.
     */
    private fun computeTensionScore(pulse: Pulse): Int {
        val heartRate = pulse.pulse
        if (heartRate <= 0) {
            return 0
        }
        val hrv = if (pulse.sdnn > 0f) pulse.sdnn.toDouble() else pulse.hrv.toDouble()
        val rmssd = pulse.rmssd.toDouble()
        val stressPart = if (rmssd > 0.0) clamp01(combineStressInputs(hrv, rmssd, pulse.stressIndex) / 2.0) else 0.5
        // Piecewise: a flat 0.2 under 40 bpm, 0.2–0.4 for 40–59, 0.5–0.75 for 60–89, 0.75–1.0 for
        // 90–119 and 1.0 from 120; it steps from 0.4 to 0.5 at 60 bpm.
        val heartRatePart = when {
            heartRate < 40 -> 0.2
            heartRate < 60 -> 0.2 + clamp01((heartRate - 40) / 20.0) * 0.2
            heartRate < 90 -> clamp01((heartRate - 60) / 30.0) * 0.25 + 0.5
            heartRate < 120 -> clamp01((heartRate - 90) / 30.0) * 0.25 + 0.75
            else -> 1.0
        }
        // Example: 75 bpm gives 0.625 and combined stress 0.54 gives 0.27, so 0.625 × 0.3 + 0.27 ×
        // 0.7 ≈ 0.377 → 38.
        return (clamp01(heartRatePart * 0.3 + stressPart * 0.7) * 100).roundToInt().coerceIn(0, 100)
    }

    private fun clamp01(value: Double): Double {
        return value.coerceIn(0.0, 1.0)
    }

    // 心率区间得分：55–75 为满分，40 / 120 之外为 0
    private fun pulseRangeScore(heartRate: Int): Double {
        // Rises from 0 at 40 to 1 at 55, stays 1 through 75, then falls to 0 at 120, e.g. 100 bpm
        // → 20/45 ≈ 0.44 and 47 bpm → 7/15 ≈ 0.47.
        if (heartRate >= 40 && heartRate <= 120) {
            if (heartRate < 55) {
                return clamp01((heartRate - 40) / 15.0)
            }
            if (heartRate <= 75) {
                return 1.0
            }
            return clamp01((120 - heartRate) / 45.0)
        }
        return 0.0
    }

    // 脉搏稳定性：样本不足 5 个为 0.7，方差 <= 25 为 1.0，否则 0.5
    private fun pulseVariabilityScore(values: List<Int>): Double {
        // Below 5 samples the score is a fixed 0.7, which the pulse description treats as
        // unstable.
        if (values.size < 5) {
            return 0.7
        }
        val samples = values.map { it.toDouble() }
        val mean = samples.average()
        var sum = 0.0
        for (sample in samples) {
            sum += (sample - mean).pow(2)
        }
        // Population variance (divided by n), e.g. 70, 72, 74, 76, 78 has mean 74 and variance
        // 40/5 = 8, scoring 1.0.
        if (sum / samples.size <= 25.0) {
            return 1.0
        }
        return 0.5
    }

    /**
     * Piecewise: 0 up to 10, 0.2–0.4 for 10–20, 0.4–0.8 for 20–50, 0.8–1.0 for 50–90 and 1.0 from
     * 90, e.g. 35 → 15/30 × 0.4 + 0.4 = 0.6.
     */
    private fun rmssdScore(rmssd: Double): Double {
        if (rmssd <= 10.0) {
            return 0.0
        }
        if (rmssd < 20.0) {
            // Just above 10 the score jumps from 0 to about 0.2.
            return clamp01((rmssd - 10) / 10) * 0.2 + 0.2
        }
        if (rmssd < 50.0) {
            return clamp01((rmssd - 20) / 30) * 0.4 + 0.4
        }
        if (rmssd < 90.0) {
            return clamp01((rmssd - 50) / 40) * 0.2 + 0.8
        }
        return 1.0
    }

}
