/*
 * Builds the report screen's view tree and checks that each required child view exists. It wraps
 * the ones it needs in a BackCameraHomeBinding stored in binding. Once the view exists,
 * onViewCreated reads that binding to style the line chart and set the back button's click
 * handler. It also registers two observers tied to the view lifecycle, one on SelfTestLiveData.top
 * and one on the view model's e, each handing updates to a PulseReportUpdater built with this
 * fragment. The view model is scoped to the host activity, so the fragment shares the instance
 * that activity holds.
 */
package com.velsaren.monitor.feature.pulse.back.report.ui.fragment

import ai.dordevik.anurasdk.output.binding.BackCameraHomeBinding
import ai.dordevik.anurasdk.output.click.ViewClickHandler
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.pulse5.PulseReportUpdater
import ai.dordevik.anurasdk.output.week.FunctionObserver
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/**
 * 测量报告页
 */
class PulseResultReportFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! in onViewCreated, so onViewCreated depends on
     * onCreateView having run first for the same view.
     */
    var binding: BackCameraHomeBinding? = null

    /**
     * activityViewModels returns the host activity's instance, which is the one
     * PulseResultReportActivity posts the held pulse into when that activity hosts this fragment.
     */
    private val viewModel: ai.dordevik.anurasdk.output.z4.BackPulseReportViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager adds the returned view itself.
        val root = inflater.inflate(R.layout.aijkjcy_fragment_pulse_result_report, container, false)

        // 逐个查找必需控件，缺失时按 ID 抛出异常
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val back = required<ImageView>(R.id.back)
        val heartDataContainer = required<ConstraintLayout>(R.id.heart_data_container)
        val heartDataTime = required<TextView>(R.id.heart_data_time)
        // These lookups keep no result: they only make creation fail fast, naming the missing ID,
        // when the layout lacks one of these views.
        required<TextView>(R.id.heart_data_title)
        required<TextView>(R.id.home_pulse)
        required<TextView>(R.id.home_pulse_state)
        required<TextView>(R.id.home_pulse_title)
        required<TextView>(R.id.home_pulse_unit)
        required<TextView>(R.id.index_pulse)
        required<ConstraintLayout>(R.id.index_pulse_container)
        required<TextView>(R.id.index_pulse_range)
        required<ConstraintLayout>(R.id.index_pulse_range_container)
        val indexPulseRangeValue = required<AppCompatTextView>(R.id.index_pulse_range_value)
        required<TextView>(R.id.index_pulse_status)
        val indexPulseStatusValue = required<TextView>(R.id.index_pulse_status_value)
        required<TextView>(R.id.index_pulse_unit)
        val indexPulseValue = required<TextView>(R.id.index_pulse_value)
        required<ConstraintLayout>(R.id.index_state_container)
        val pulseChart = required<LineChart>(R.id.pulse_chart)
        val pulseFastColor = required<View>(R.id.pulse_fast_color)
        val pulseFastRate = required<TextView>(R.id.pulse_fast_rate)
        required<ConstraintLayout>(R.id.pulse_index_container)
        required<ConstraintLayout>(R.id.pulse_index_pulse_container)
        required<ConstraintLayout>(R.id.pulse_index_state_container)
        val pulseNormalColor = required<View>(R.id.pulse_normal_color)
        val pulseNormalRate = required<TextView>(R.id.pulse_normal_rate)
        val pulseResultHeartDataTips = required<TextView>(R.id.pulse_result_heart_data_tips)
        required<CardView>(R.id.pulse_result_pulse_icon)
        val pulseResultPulseStateValue = required<TextView>(R.id.pulse_result_pulse_state_value)
        val pulseResultPulseValue = required<TextView>(R.id.pulse_result_pulse_value)
        val pulseSlowColor = required<View>(R.id.pulse_slow_color)
        val pulseSlowRate = required<TextView>(R.id.pulse_slow_rate)
        required<ConstraintLayout>(R.id.pulse_statistics_container)
        val pulseSummary = required<TextView>(R.id.pulse_summary)
        val space = required<Space>(R.id.space)
        required<ConstraintLayout>(R.id.title_container)

        // The cast requires the inflated layout's root to be a ConstraintLayout; any other root
        // throws ClassCastException here.
        binding = BackCameraHomeBinding(
            root as ConstraintLayout, back, heartDataContainer, heartDataTime, indexPulseRangeValue,
            indexPulseStatusValue, indexPulseValue, pulseChart, pulseFastColor, pulseFastRate,
            pulseNormalColor, pulseNormalRate, pulseResultHeartDataTips, pulseResultPulseStateValue,
            pulseResultPulseValue, pulseSlowColor, pulseSlowRate, pulseSummary, space
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers below use viewLifecycleOwner, so they stop when this view is destroyed
        // and are registered again each time a new view is created.
        super.onViewCreated(view, savedInstanceState)
        // 监听全局数据源
        SelfTestLiveData.top.observe(
            viewLifecycleOwner,
            FunctionObserver(3, PulseReportUpdater(this, 0))
        )

        //start 报告ui 相关数据
        binding!!.bloodPressureChart.run {
            // Turns off the description label and both pinch and double-tap zoom, so the fixed
            // axis ranges set below stay as the visible window.
            this.description.isEnabled = false
            //背景
            this.setBackgroundColor(Color.WHITE)
            setScaleEnabled(false)

            setDoubleTapToZoomEnabled(false)
            val xAxis = xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // With range 0 to 4 and a forced label count of 5, labels land exactly on 0, 1, 2, 3
            // and 4, which the formatter below maps by index to 00, 10, 20, 30 and 40.
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 4f
            xAxis.setLabelCount(5, true)

            // IndexAxisValueFormatter rounds each axis value to an index into values; a value
            // outside 0 to 4 gets an empty label.
            val dp = IndexAxisValueFormatter().apply {
                values = arrayOf("00", "10", "20", "30", "40")
            }


            xAxis.valueFormatter = dp

            xAxis.setDrawGridLines(true)

            xAxis.gridLineWidth = 1f
            // The app context must be set before this view is created; otherwise this throws.
            val activity = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")

            // Colors come from the context held by AppContextHolder2, not from the fragment's own
            // context; the null theme means no theme attributes are resolved.
            xAxis.axisLineColor = activity.resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
            xAxis.gridColor = activity.resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)


            // Only the left Y axis is drawn; the right one is hidden.
            axisRight.isEnabled = false
            val yAxisLeft = axisLeft
            yAxisLeft.setDrawAxisLine(false)
            yAxisLeft.setDrawGridLines(true)
            yAxisLeft.gridLineWidth = 1f
            yAxisLeft.gridColor = activity.resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
            yAxisLeft.setDrawZeroLine(true)
            // Range 40 to 140 with 6 forced labels gives steps of 20: 40, 60, 80, 100, 120 and
            // 140.
            yAxisLeft.axisMaximum = 140f
            yAxisLeft.axisMinimum = 40f
            yAxisLeft.setLabelCount(6, true)
            legend.isEnabled = false
            // Redraws the chart so the axis and style settings above take effect.
            invalidate()
        }


        // The handler is given this fragment along with its numeric argument and runs on each tap
        // of the back view.
        binding!!.back.setOnClickListener(ViewClickHandler(7, this))
        // end 报告ui

        // 测量结果
        viewModel.e.observe(
            viewLifecycleOwner,
            FunctionObserver(3, PulseReportUpdater(this, 1))
        )
    }

}
