/*
 * Shows a heart-rate dashboard with a line chart for pulse, bar charts for HRV and stress, summary
 * labels and a history list, all fed by the shared activity view model. onCreateView builds
 * ChartDashboardBinding by hand from the inflated layout, and onViewCreated configures the three
 * charts once and then observes the pulse list. Each emission goes to the history adapter; a
 * non-empty list is sorted, cut to its newest seven samples and passed through computeHr,
 * computeHrv and computeStress, which fill the labels and each call its render method. The three
 * selected-index fields persist across emissions: chart taps write them, and each render resets an
 * out-of-range value to the newest sample. Charts use x slots 1 to 7, with fewer samples
 * right-aligned so the newest always sits in slot 7.
 */
package com.velsaren.monitor.feature.measure.back.ui.fragment

import ai.dordevik.anurasdk.output.R3.HeartRateViewModel
import ai.dordevik.anurasdk.output.binding.ChartDashboardBinding
import ai.dordevik.anurasdk.output.chart.RoundedBarChartRenderer
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.measure.HeartRateDetailClickListener
import ai.dordevik.anurasdk.output.measure.StringArrayValueFormatter
import ai.dordevik.anurasdk.output.pulse2.PulseAdapter
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration
import ai.dordevik.anurasdk.output.trendmarker.TrendMarkerPayload

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

/**
 * 心率详情页（图表 + 历史）
 */
class HeartRateDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var _binding: ChartDashboardBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; every caller runs inside the view
     * lifecycle through onViewCreated or observers bound to viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so other fragments in the same activity get the same instance.
     */
    val viewModel: HeartRateViewModel by activityViewModels()
    /**
     * Lazy, so one adapter instance is kept for the fragment's lifetime and reattached to each new
     * RecyclerView.
     */
    private val historyAdapter by lazy { PulseAdapter() }
    /**
     * Fixed to Locale.US so the month/day axis labels keep the same digits whatever the device
     * locale.
     */
    private val monthDayFormat = SimpleDateFormat("MM/dd", Locale.US)

    /**
     * Position in the rendered list of up to seven samples, not an x value; -1 means nothing
     * chosen yet, and renderHeartRateChart replaces it with the last index.
     */
    var hrSelectedIndex: Int = -1
    private var hrvSelectedIndex: Int = -1
    private var stressSelectedIndex: Int = -1

    /**
     * Uses the device locale, unlike monthDayFormat; it only formats the time shown in the marker
     * payloads.
     */
    private val hourMinuteFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container, as onCreateView must return the view
        // unattached.
        val view = inflater.inflate(R.layout.fragment_heart_rate_detail, container, false)
        // Look up every required child; the first missing one is reported by its id.
        var id = R.id.add
        // Each failed lookup leaves this run block early via return@run with id still holding the
        // failing view's id, so control drops to the throw below; only a full pass reaches return
        // root.
        run {
            // The label is checked for presence but not kept; the binding constructor has no
            // parameter for it.
            val add = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.back
            val back = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.chart_hr
            val chartHr = ViewBindings.findChildViewById<LineChart>(view, id) ?: return@run
            id = R.id.chart_hrv
            val chartHrv = ViewBindings.findChildViewById<BarChart>(view, id) ?: return@run
            id = R.id.chart_stress
            val chartStress = ViewBindings.findChildViewById<BarChart>(view, id) ?: return@run
            id = R.id.history_next
            val historyNext = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.history_recycler
            val historyRecycler = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.history_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_avg_value
            val hrAvgValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_max_value
            val hrMaxValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_pct_brady
            val hrPctBrady = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_pct_normal
            val hrPctNormal = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_pct_tach
            val hrPctTach = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_range_value
            val hrRangeValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hr_status
            val hrStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.hr_value_bpm
            val hrValueBpm = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hrv_insight
            val hrvInsight = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hrv_rmssd_value
            val hrvRmssdValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hrv_sdnn_value
            val hrvSdnnValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.hrv_status
            val hrvStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, id) ?: return@run
            id = R.id.stress_level_value
            val stressLevelValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.stress_status
            val stressStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.title_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.toolbar_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run

            // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
            // otherwise.
            val root = view as ConstraintLayout
            _binding = ChartDashboardBinding(
                root, add, back, chartHr, chartHrv, chartStress,
                historyNext, historyRecycler, hrAvgValue, hrMaxValue, hrPctBrady,
                hrPctNormal, hrPctTach, hrRangeValue, hrStatus, hrValueBpm,
                hrvInsight, hrvRmssdValue, hrvSdnnValue, hrvStatus, space,
                stressLevelValue, stressStatus
            )
            return root
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment itself
        // lives on in the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume as well as from the observer below, so it runs each time the
        // screen comes back into view.
        viewModel.b()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered afresh on the next onViewCreated.
        SelfTestLiveData.top.observe(viewLifecycleOwner) {
            viewModel.b()
        }
        // Back leaves the detail activity, which holds this fragment alone.
        binding.headerImage.setOnClickListener(HeartRateDetailClickListener(this, 0))

        // History All
        binding.trailingImage.setOnClickListener(HeartRateDetailClickListener(this, 2))

        // Chart
        val hrChart = binding.firstSection as LineChart
        // The chart setup below runs once per view; later data updates only replace data, axis
        // ranges and the selection.
        hrChart.description.isEnabled = false
        hrChart.setBackgroundColor(Color.WHITE)
        hrChart.setScaleEnabled(false)
        hrChart.isDoubleTapToZoomEnabled = false
        // Both offsets are in dp and add empty space above and below the plotting area.
        hrChart.setExtraTopOffset(52f)
        hrChart.setExtraBottomOffset(4f)
        hrChart.legend.isEnabled = false

        run {
            // Each chart gets its own marker instance; setting chartView lets the marker see that
            // chart's bounds when it is drawn.
            val mv = ai.dordevik.anurasdk.output.Q3.HeartRateMarkerView(requireContext())
            mv.chartView = hrChart
            hrChart.marker = mv
        }

        hrChart.setOnChartValueSelectedListener(object :
            com.github.mikephil.charting.listener.OnChartValueSelectedListener {
            override fun onValueSelected(
                e: com.github.mikephil.charting.data.Entry?,
                h: com.github.mikephil.charting.highlight.Highlight?,
            ) {
                // Entry x runs over slots 1 to 7 including the empty leading slots, so the empty
                // slots are subtracted to store the list position. The next render falls back to
                // the newest sample whenever the stored value is outside 0 until size.
                hrSelectedIndex = e?.x?.roundToInt()?.minus(8 - (hrChart.data?.getDataSetByIndex(0)?.entryCount ?: 7)) ?: return
            }

            override fun onNothingSelected() = Unit
        })

        val hrXAxis = hrChart.xAxis
        hrXAxis.position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
        // Granularity 1 keeps x labels on whole slots, matching the integer x values 1 to 7 given
        // to entries.
        hrXAxis.granularity = 1f
        hrXAxis.isGranularityEnabled = true
        // Half a slot of padding on each side of slots 1 to 7 keeps the first and last points off
        // the chart edges; setupXAxis narrows this once data arrives.
        hrXAxis.axisMinimum = 1 - 0.5f
        hrXAxis.axisMaximum = 7 + 0.5f
        hrXAxis.labelCount = 7
        hrXAxis.setDrawGridLines(false)
        hrXAxis.setDrawAxisLine(true)
        hrXAxis.axisLineWidth = 1f
        hrXAxis.axisLineColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_chart_x_axis_line)

        hrChart.axisRight.isEnabled = false
        val hrLeft = hrChart.axisLeft
        hrLeft.setDrawAxisLine(false)
        hrLeft.setDrawGridLines(true)
        hrLeft.gridColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_pulse_chart_grid_line_color)
        hrLeft.gridLineWidth = 0.8f
        // Default y range; renderHeartRateChart either keeps it or widens it when readings fall
        // outside it.
        hrLeft.axisMinimum = 50f
        hrLeft.axisMaximum = 150f
        // With force set to true, five labels split 50 to 150 evenly: 50, 75, 100, 125, 150.
        hrLeft.setLabelCount(5, true)

        // HRV chart (bar)
        val hrvChart = binding.secondSection as BarChart
        hrvChart.description.isEnabled = false
        hrvChart.setBackgroundColor(Color.WHITE)
        hrvChart.setScaleEnabled(false)
        hrvChart.isDoubleTapToZoomEnabled = false
        hrvChart.setDrawBarShadow(false)
        hrvChart.setDrawValueAboveBar(false)
        hrvChart.legend.isEnabled = false
        hrvChart.setExtraTopOffset(52f)
        hrvChart.setExtraBottomOffset(4f)

        // Both size arguments are in pixels: the first converts 5 dp through the display density,
        // the second converts 10 dp through the chart library's Utils.
        hrvChart.renderer = RoundedBarChartRenderer(
            hrvChart,
            hrvChart.animator,
            hrvChart.viewPortHandler,
            5f * resources.displayMetrics.density,
            Utils.convertDpToPixel(10f)
        )

        run {
            val mv = ai.dordevik.anurasdk.output.Q3.HeartRateMarkerView(requireContext())
            mv.chartView = hrvChart
            hrvChart.marker = mv
        }

        hrvChart.setOnChartValueSelectedListener(object :
            com.github.mikephil.charting.listener.OnChartValueSelectedListener {
            override fun onValueSelected(
                e: com.github.mikephil.charting.data.Entry?,
                h: com.github.mikephil.charting.highlight.Highlight?,
            ) {
                // Worked example: with 4 samples the bars sit at x 4 to 7, so tapping x 6 stores 6
                // - (8 - 4) = 2, the third sample in list order.
                hrvSelectedIndex = e?.x?.roundToInt()?.minus(8 - (hrvChart.data?.getDataSetByIndex(0)?.entryCount ?: 7)) ?: return
            }

            override fun onNothingSelected() = Unit
        })

        val hrvXAxis = hrvChart.xAxis
        hrvXAxis.position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
        hrvXAxis.granularity = 1f
        hrvXAxis.isGranularityEnabled = true
        hrvXAxis.axisMinimum = 1 - 0.5f
        hrvXAxis.axisMaximum = 7 + 0.5f
        hrvXAxis.labelCount = 7
        hrvXAxis.setDrawGridLines(false)
        hrvXAxis.setDrawAxisLine(true)
        hrvXAxis.axisLineWidth = 1f
        hrvXAxis.axisLineColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_chart_x_axis_line)

        hrvChart.axisRight.isEnabled = false
        val hrvLeft = hrvChart.axisLeft
        hrvLeft.setDrawAxisLine(false)
        hrvLeft.setDrawGridLines(true)
        hrvLeft.gridColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_pulse_chart_grid_line_color)
        hrvLeft.gridLineWidth = 0.8f
        // HRV values are clamped to 0 to 300 in renderHrvChart, so bars never leave this fixed
        // range.
        hrvLeft.axisMinimum = 0f
        hrvLeft.axisMaximum = 300f
        // Four forced labels over 0 to 300 give 0, 100, 200, 300.
        hrvLeft.setLabelCount(4, true)

        // Stress chart (bar)
        val stressChart = binding.thirdSection as BarChart
        stressChart.description.isEnabled = false
        stressChart.setBackgroundColor(Color.WHITE)
        stressChart.setScaleEnabled(false)
        stressChart.isDoubleTapToZoomEnabled = false
        stressChart.setDrawBarShadow(false)
        stressChart.setDrawValueAboveBar(false)
        stressChart.legend.isEnabled = false
        stressChart.setExtraTopOffset(52f)
        stressChart.setExtraBottomOffset(4f)

        stressChart.renderer = RoundedBarChartRenderer(
            stressChart,
            stressChart.animator,
            stressChart.viewPortHandler,
            5f * resources.displayMetrics.density,
            Utils.convertDpToPixel(10f)
        )

        run {
            val mv = ai.dordevik.anurasdk.output.Q3.HeartRateMarkerView(requireContext())
            mv.chartView = stressChart
            stressChart.marker = mv
        }

        stressChart.setOnChartValueSelectedListener(object :
            com.github.mikephil.charting.listener.OnChartValueSelectedListener {
            override fun onValueSelected(
                e: com.github.mikephil.charting.data.Entry?,
                h: com.github.mikephil.charting.highlight.Highlight?,
            ) {
                stressSelectedIndex = e?.x?.roundToInt()?.minus(8 - (stressChart.data?.getDataSetByIndex(0)?.entryCount ?: 7)) ?: return
            }

            override fun onNothingSelected() = Unit
        })

        val stressXAxis = stressChart.xAxis
        stressXAxis.position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
        stressXAxis.granularity = 1f
        stressXAxis.isGranularityEnabled = true
        stressXAxis.axisMinimum = 1 - 0.5f
        stressXAxis.axisMaximum = 7 + 0.5f
        stressXAxis.labelCount = 7
        stressXAxis.setDrawGridLines(false)
        stressXAxis.setDrawAxisLine(true)
        stressXAxis.axisLineWidth = 1f
        stressXAxis.axisLineColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_chart_x_axis_line)

        stressChart.axisRight.isEnabled = false
        val stressLeft = stressChart.axisLeft
        stressLeft.setDrawAxisLine(false)
        stressLeft.setDrawGridLines(true)
        stressLeft.gridColor =
            ContextCompat.getColor(requireContext(), R.color.aijkjcy_pulse_chart_grid_line_color)
        stressLeft.gridLineWidth = 0.8f
        // Stress values are clamped to 0 to 100 before plotting, matching this fixed range; five
        // labels step by 25.
        stressLeft.axisMinimum = 0f
        stressLeft.axisMaximum = 100f
        stressLeft.setLabelCount(5, true)

        // History list
        (binding.fourthSection as RecyclerView).apply {
            adapter = historyAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // The 6 passed to the decoration is the spacing between history rows.
            addItemDecoration(ItemSpacingDecoration(6))
        }

        // The request key doubles as the result key; Bundle.getInt returns 0 when that key is
        // absent, and 0 is then passed to addPulse.
        parentFragmentManager.setFragmentResultListener(AddPulseDialogFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            viewModel.addPulse(result.getInt(AddPulseDialogFragment.REQUEST_KEY))
        }
        // The dialog is shown through parentFragmentManager, the same manager the result listener
        // above is registered on, so its result reaches this fragment.
        binding.headerText.setOnClickListener {
            AddPulseDialogFragment.newInstance().show(parentFragmentManager, "AddPulse")
        }

        // Bound to viewLifecycleOwner, so values emitted after onDestroyView never reach the
        // binding.
        viewModel.f.observe(viewLifecycleOwner) { pulses ->
            val safe = pulses ?: emptyList()
            // The history list always receives the full list, null mapped to empty, while the
            // charts receive at most the newest seven.
            historyAdapter.setPulses(safe)

            // On an empty list the history is cleared, but labels and charts keep whatever they
            // last showed.
            if (safe.isEmpty()) {
                return@observe
            }

            // compute dashboard fields and render charts
            val renderPulses = takeLastSeven(safe)
            // takeLastSeven sorts by createTime, so last() is the newest sample and drives every
            // current-value label.
            val current = renderPulses.last()
            computeHr(renderPulses, current)
            computeHrv(renderPulses, current)
            computeStress(renderPulses, current)
        }
    }

    /**
     * Sorts ascending by createTime before taking the tail, so the result is the seven newest
     * samples, oldest first; shorter lists are returned whole.
     */
    fun takeLastSeven(list: List<Pulse>): List<Pulse> =
        list.sortedBy { it.createTime }.takeLast(7)

    fun computeHr(pulses: List<Pulse>, current: Pulse) {
        // Non-positive pulses are dropped from the statistics, so the average, maximum and
        // percentages count only real readings.
        val values = pulses.asSequence().map { it.pulse }.filter { it > 0 }.toList()
        val currentValue = current.pulse

        // Current + status
        binding.thirdLabel.text = if (currentValue > 0) currentValue.toInt().toString() else getString(R.string.aijkjcy_health_archive_unknown)

        binding.secondLabel.text = getString(R.string.aijkjcy_heart_rate_detail_range_resting)

        // Thresholds: above 100 is tachycardia, below 60 bradycardia, 60 to 100 inclusive normal,
        // and zero or less unknown; for example 58 gives bradycardia with the low color.
        val (statusText, statusColorRes) = when {
            currentValue <= 0 -> getString(R.string.aijkjcy_health_archive_unknown) to R.color.aijkjcy_c_8F8F8F
            currentValue > 100 -> getString(R.string.aijkjcy_heart_rate_detail_tachycardia) to R.color.aijkjcy_status_color_high
            currentValue < 60 -> getString(R.string.aijkjcy_heart_rate_detail_bradycardia) to R.color.aijkjcy_status_color_low
            else -> getString(R.string.aijkjcy_heart_rate_detail_normal) to R.color.aijkjcy_status_color_normal
        }
        (binding.firstItem as AppCompatTextView).text = statusText
        (binding.firstItem as AppCompatTextView).setTextColor(ContextCompat.getColor(requireContext(), statusColorRes))

        // Average / Max
        if (values.isNotEmpty()) {
            // Rounded to the nearest integer: readings 70, 71, 72, 74 average 71.75 and display
            // 72.
            val avg = values.average().roundToInt()
            val max = values.maxOrNull()!!
            binding.firstSectionTitle.text = avg.toString()
            binding.secondSectionTitle.text = max.toString()

            // Ranges pct
            val total = values.size.toFloat()
            // Each share is count divided by total times 100; for readings 55, 72, 110, 90 the
            // tachy, normal and brady shares are 25.0%, 50.0% and 25.0%, and the three always sum
            // to 100 because the buckets split all positive values.
            val tachy = values.count { it > 100 } / total * 100
            val normal = values.count { it in 60..100 } / total * 100
            val brady = values.count { it < 60 } / total * 100

            binding.firstLabel.text = String.format("%.1f%%", tachy)
            binding.fourthSectionTitle.text = String.format("%.1f%%", normal)
            binding.thirdSectionTitle.text = String.format("%.1f%%", brady)
        }

        // The input is already the newest seven sorted by time, so sorting again yields the same
        // list.
        renderHeartRateChart(takeLastSeven(pulses))
    }

    fun computeHrv(pulses: List<Pulse>, current: Pulse) {
        // HRV: use SDNN first, fallback to hrv
        val currentSdnn = if (current.sdnn > 0f) current.sdnn else current.hrv.toFloat()

        // If RMSSD is missing, display an approximation based on SDNN.
        val currentRmssd = when {
            // A positive stored RMSSD is shown as is; otherwise it is estimated from the SDNN
            // value chosen above.
            current.rmssd > 0f -> current.rmssd
            // Example: SDNN 30 gives 30 x 1.79 = 53.7, which the label shows as 53 because toInt
            // truncates.
            currentSdnn > 0 -> currentSdnn * 1.79f // rough approximation
            else -> 0f
        }

        // Current value + status
        (binding.secondItem as TextView).text = currentSdnn.coerceAtLeast(0f).toInt().toString()
        binding.trailingText.text = currentRmssd.coerceAtLeast(0f).toInt().toString()

        // Above 50 ms is high and below 20 ms low; a current value of zero, with no SDNN or hrv,
        // falls in the low branch.
        val hrvInfo = when {
            currentSdnn > 50 -> getString(R.string.aijkjcy_heart_rate_detail_hrv_high) to R.color.aijkjcy_status_color_high
            currentSdnn < 20 -> getString(R.string.aijkjcy_heart_rate_detail_hrv_low) to R.color.aijkjcy_status_color_low
            else -> getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal) to R.color.aijkjcy_status_color_normal
        }
        (binding.thirdItem as AppCompatTextView).text = hrvInfo.first
        (binding.thirdItem as AppCompatTextView).setTextColor(ContextCompat.getColor(requireContext(), hrvInfo.second))

        // Insight
        binding.fourthLabel.text = when {
            // The same thresholds as the status above pick the insight text, so the two always
            // agree on the band.
            currentSdnn > 50 -> getString(R.string.aijkjcy_heart_rate_detail_hrv_insight_high, currentRmssd)
            currentSdnn < 20 -> "${getString(R.string.aijkjcy_heart_rate_detail_ms_unit, currentRmssd)} ${getString(R.string.aijkjcy_heart_rate_detail_hrv_low)}"
            else -> "${getString(R.string.aijkjcy_heart_rate_detail_ms_unit, currentRmssd)} ${getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal)}"
        }

        // Color insight text by status
        val insightColorRes = when (hrvInfo.second) {
            // The insight color follows the status color chosen above, so the insight and status
            // share a color.
            R.color.aijkjcy_status_color_high -> R.color.aijkjcy_status_color_high
            R.color.aijkjcy_status_color_low -> R.color.aijkjcy_status_color_low
            else -> R.color.aijkjcy_status_color_normal
        }
        binding.fourthLabel.setTextColor(ContextCompat.getColor(requireContext(), insightColorRes))

        // Each compute call ends by rendering its own chart, so labels and chart are refreshed
        // from the same list.
        renderHrvChart(takeLastSeven(pulses))
    }

    fun computeStress(pulses: List<Pulse>, current: Pulse) {
        // Clamped to 0 to 100 so an out-of-range index still lands in a band; for example 150
        // becomes 100 and reads high.
        val stress = current.stressIndex.coerceIn(0f, 100f)
        (binding.fourthItem as TextView).text = getString(R.string.aijkjcy_heart_rate_detail_stress_percent, stress)

        // Below 40 is low, 40 to 60 inclusive normal, above 60 high; these are the same cut points
        // the stress bars use for their colors.
        val info = when {
            stress < 40 -> getString(R.string.aijkjcy_pulse_report_common_status_low) to R.color.aijkjcy_status_color_low
            stress <= 60 -> getString(R.string.aijkjcy_pulse_report_common_status_normal) to R.color.aijkjcy_status_color_normal
            else -> getString(R.string.aijkjcy_pulse_report_common_status_high) to R.color.aijkjcy_status_color_high
        }
        (binding.lastItem as AppCompatTextView).text = info.first
        (binding.lastItem as AppCompatTextView).setTextColor(ContextCompat.getColor(requireContext(), info.second))

        // Both stress labels are set before the chart is rendered, like the other two compute
        // methods.
        renderStressChart(takeLastSeven(pulses))
    }

    /**
     * Fits the x axis to the slots that hold data, after the empty leading slots.
     */
    fun setupXAxis(axis: com.github.mikephil.charting.components.XAxis, offset: Int, size: Int) {
        // An empty list leaves the axis as configured in onViewCreated.
        if (size <= 0) return
        axis.isGranularityEnabled = true
        axis.granularity = 1f
        // Example: 4 samples give offset 3, so the axis spans 3.5 to 7.5 with 4 labels, covering
        // slots 4 to 7 only.
        axis.axisMinimum = offset + 1 - 0.5f
        axis.axisMaximum = offset + size + 0.5f
        axis.labelCount = size
    }

    // Labels: a blank slot, the days before the first sample that fill up to seven, the sample days, then today.
    fun buildDateLabels(times: List<Long>): Array<String> {
        // For up to seven times the array has nine entries: index 0 blank, indices 1 to 7 matching
        // x slots 1 to 7, and index 8 today's date.
        val out = ArrayList<String>()
        // Slot 0 is never used by an entry, so its label stays blank.
        out.add("")

        val size = times.size
        // With more than seven times missing is negative and the range below is empty; callers
        // pass at most seven.
        val missing = 7 - size
        val firstTime = times.firstOrNull() ?: 0L

        // Example: 4 times give missing = 3, so i = 1, 2, 3 produce dates 3, 2 and 1 days before
        // the first sample, in that order.
        for (i in 1..missing) {
            // Steps back in whole 24-hour spans of milliseconds from the first sample time; with
            // no times it steps back from epoch 0.
            val t = firstTime - (missing - i + 1) * 24L * 60L * 60L * 1000L
            out.add(monthDayFormat.format(Date(t)))
        }
        for (i in 0 until size) {
            out.add(monthDayFormat.format(Date(times[i])))
        }
        // The date is read from the current clock at each render, not from the data.
        out.add(monthDayFormat.format(Date()))
        return out.toTypedArray()
    }

    /**
     * Expects at most seven samples oldest first, as supplied by takeLastSeven.
     */
    fun renderHeartRateChart(pulses: List<Pulse>) {
        val chart = binding.firstSection as LineChart
        // Clearing removes old data when the list is empty so the chart shows its empty state
        // instead of stale points.
        if (pulses.isEmpty()) {
            chart.clear()
            chart.invalidate()
            return
        }

        // Adaptive range
        val values = pulses.asSequence().map { it.pulse }.filter { it > 0 }.toList()
        // If every reading is zero or less, the y range is left as it was on the previous render.
        if (values.isNotEmpty()) {
            val vmin = values.minOrNull()!!
            val vmax = values.maxOrNull()!!
            val range = vmax - vmin
            // Widens the y range when the readings do not fit the default 50 to 150 window or
            // spread more than 100 apart.
            val needAdaptive = range > 100 || vmax > 150f || vmin < 50f
            val left = chart.axisLeft
            if (needAdaptive) {
                // Integer division floors the minimum to a multiple of 50; for example vmin 45
                // gives 0 and vmin 80 gives 50.
                val adaptiveMin = (vmin / 50 * 50).toFloat().coerceAtLeast(0f)
                // Starts 200 above the floor and grows by 50 until it reaches vmax; with vmin 80
                // and vmax 310 the maximum goes 250, 300, 350.
                var adaptiveMax = adaptiveMin + 200f
                while (adaptiveMax < vmax) adaptiveMax += 50f
                left.axisMinimum = adaptiveMin
                left.axisMaximum = adaptiveMax
                // One label per 50 bpm step plus one; 50 to 350 gives 7 labels, 0 to 200 gives 5.
                val labels = ((adaptiveMax - adaptiveMin) / 50f).toInt() + 1
                left.setLabelCount(labels, true)
            } else {
                left.axisMinimum = 50f
                left.axisMaximum = 150f
                left.setLabelCount(5, true)
            }
        }

        // Number of empty leading slots, so the newest sample always lands in slot 7; 7 samples
        // give offset 0.
        val offset = 7 - pulses.size
        // Labels are rebuilt from this render's sample times, so dates always line up with the
        // slots used below.
        chart.xAxis.valueFormatter = StringArrayValueFormatter(buildDateLabels(pulses.map { it.createTime }), 0)

        val size = pulses.size
        // Resets a stale or unset index to the newest sample, for example after the list shrinks
        // below a stored tap position.
        if (hrSelectedIndex !in 0 until size) hrSelectedIndex = size - 1
        val selectedIdx = hrSelectedIndex

        // Main line entries
        val entries = ArrayList<Entry>(size)
        for (i in 0 until size) {
            // Non-positive pulses are plotted at zero.
            val value = pulses[i].pulse.coerceAtLeast(0)
            val time = hourMinuteFormat.format(Date(pulses[i].createTime))
            entries.add(Entry(offset + i + 1f, value.toFloat(), TrendMarkerPayload(time, getString(R.string.aijkjcy_heart_rate_detail_bpm, value))))
        }

        val normalBase = ContextCompat.getColor(requireContext(), R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal)
        val highBase = ContextCompat.getColor(requireContext(), R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal)
        val lowBase = ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_sugar_level_prediabetes)
        val pointColors = ArrayList<Int>(size)
        // Colors use the raw pulse with the same 60 and 100 cut points as the status label; a zero
        // reading gets the low color.
        for (i in 0 until size) {
            val v = pulses[i].pulse

            val c = when {
                v > 100 -> highBase
                v < 60 -> lowBase
                else -> normalBase
            }
            pointColors.add(c)
        }

        val lineColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_trend_line)
        val set = LineDataSet(entries, "").apply {
            // Cubic Bezier smoothing with a low intensity gives a gently curved line through each
            // point.
            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.18f

            color = lineColor
            lineWidth = 2f

            setDrawCircles(true)
            circleRadius = 6f
            circleHoleRadius = 3.5f
            setDrawCircleHole(true)
            setCircleHoleColor(Color.WHITE)

            setCircleColors(pointColors)
            setDrawValues(false)

            // Built-in highlight lines are hidden and made transparent; the selected point is
            // marked by the second data set instead.
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            highLightColor = Color.TRANSPARENT

            axisDependency = YAxis.AxisDependency.LEFT
        }

        // Selected point overlay
        val selectedP = pulses[selectedIdx]
        // Uses the same offset + index + 1 mapping as the main entries, so the overlay sits
        // exactly on the selected point.
        val selectedX = (offset + selectedIdx + 1).toFloat()
        val selectedY = selectedP.pulse.toFloat().coerceAtLeast(0f)
        // The overlay color follows the same thresholds as the point colors, so it matches the
        // circle it covers.
        val selectedColor = run {
            when {
                selectedP.pulse > 100 -> highBase
                selectedP.pulse < 60 -> lowBase
                else -> normalBase
            }
        }
        // Carries its own payload so the marker text is the same whichever data set is hit.
        val selectedEntry = Entry(
            selectedX,
            selectedY,
            TrendMarkerPayload(
                hourMinuteFormat.format(Date(selectedP.createTime)),
                getString(R.string.aijkjcy_heart_rate_detail_bpm, selectedP.pulse.coerceAtLeast(0))
            )
        )

        // A one-point set with zero line width draws only a solid, larger circle over the selected
        // point.
        val selected = LineDataSet(listOf(selectedEntry), "").apply {
            lineWidth = 0f
            color = lineColor
            setDrawCircles(true)
            setDrawCircleHole(false)
            circleRadius = 7f
            setCircleColor(selectedColor)
            setDrawValues(false)
            // Turned off so taps select entries of the main set, whose x values the tap listener
            // maps back to list positions.
            isHighlightEnabled = false
            axisDependency = YAxis.AxisDependency.LEFT
        }

        // The main set is index 0, which the tap listener reads through getDataSetByIndex(0) to
        // count entries.
        chart.setData(LineData(set, selected))
        setupXAxis(chart.xAxis, offset, pulses.size)
        chart.notifyDataSetChanged()
        // Both animation phases are set to full, so new data is drawn completely at once rather
        // than partly animated.
        chart.animator.setPhaseX(1f)
        chart.animator.setPhaseY(1f)
        // Highlights data set 0 at the selected slot; the final false keeps the selection listener
        // from firing for this programmatic highlight.
        chart.highlightValue(selectedX, selectedY, 0, false)
        chart.invalidate()
    }

    fun renderHrvChart(pulses: List<Pulse>) {
        val chart = binding.secondSection as BarChart
        // Sorting and trimming again keeps the chart correct even if a caller passes an unsorted
        // or longer list.
        val items = pulses.sortedBy { it.createTime }.takeLast(7)
        if (items.isEmpty()) {
            chart.clear()
            chart.invalidate()
            return
        }

        // Same right-aligned slot layout as the heart-rate chart, so all three charts place the
        // same sample in the same slot.
        val offset = 7 - items.size
        chart.xAxis.valueFormatter = StringArrayValueFormatter(buildDateLabels(items.map { it.createTime }), 0)

        val size = items.size
        // Unlike the heart-rate chart, this selection is tracked separately, so taps on one chart
        // do not move the others.
        if (hrvSelectedIndex !in 0 until size) hrvSelectedIndex = size - 1
        val selectedIdx = hrvSelectedIndex

        val entries = ArrayList<BarEntry>(size)
        val colors = ArrayList<com.github.mikephil.charting.model.GradientColor>(size)
        for (i in 0 until size) {
            // SDNN is preferred and hrv is the fallback, the same rule computeHrv uses for the
            // current value.
            val v = if (items[i].sdnn > 0f) items[i].sdnn else items[i].hrv.toFloat()
            val vv = v.coerceIn(0f, 300f)
            val time = hourMinuteFormat.format(Date(items[i].createTime))
            entries.add(BarEntry(offset + i + 1f, vv, TrendMarkerPayload(time, getString(R.string.aijkjcy_heart_rate_detail_ms_unit, vv))))

            // Bar bands: below 20, 20 to 50 inclusive, above 50, the same cut points as the HRV
            // status; each band gets its own gradient pair.
            colors.add(
                when {
                    vv < 20.0f -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#FFCD41"), Color.parseColor("#FFB13C"))
                    vv <= 50.0f -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#7ADA70"), Color.parseColor("#59C352"))
                    else -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#FF6F6F"), Color.parseColor("#FF3C3C"))
                }
            )
        }

        // Per-bar gradients replace a single set color; value texts are hidden and the highlight
        // is transparent.
        val set = BarDataSet(entries, "").apply {
            gradientColors = colors
            setDrawValues(false)
            highLightColor = Color.TRANSPARENT
        }

        val data = BarData(set)
        // Bar width is in x units, so each bar fills 0.42 of its one-unit slot.
        data.barWidth = 0.42f

        // Selected highlight
        val selectedP = items[selectedIdx]
        // Example: 5 samples give offset 2, so index 4, the newest, is drawn at x 7.
        val selectedX = (offset + selectedIdx + 1).toFloat()
        val selectedY = (if (selectedP.sdnn > 0f) selectedP.sdnn else selectedP.hrv.toFloat())
            .coerceIn(0f, 300f)

        // After setData, setupXAxis narrows the x range to the filled slots before
        // notifyDataSetChanged recomputes the chart.
        chart.setData(data)
        setupXAxis(chart.xAxis, offset, items.size)
        chart.notifyDataSetChanged()
        chart.animator.setPhaseX(1f)
        chart.animator.setPhaseY(1f)
        // No invalidate call follows here, unlike the heart-rate chart.
        chart.highlightValue(selectedX, selectedY, 0, false)
    }

    fun renderStressChart(pulses: List<Pulse>) {
        val chart = binding.thirdSection as BarChart
        // Same defensive sort and trim as renderHrvChart; the list passed from computeStress
        // already meets it.
        val items = pulses.sortedBy { it.createTime }.takeLast(7)
        if (items.isEmpty()) {
            chart.clear()
            chart.invalidate()
            return
        }

        val offset = 7 - items.size
        chart.xAxis.valueFormatter = StringArrayValueFormatter(buildDateLabels(items.map { it.createTime }), 0)

        val size = items.size
        // Resets a stale or unset stress selection to the newest sample, independently of the
        // other two charts.
        if (stressSelectedIndex !in 0 until size) stressSelectedIndex = size - 1
        val selectedIdx = stressSelectedIndex

        val entries = ArrayList<BarEntry>(size)
        val colors = ArrayList<com.github.mikephil.charting.model.GradientColor>(size)
        for (i in 0 until size) {
            // Clamped like the current value in computeStress, so the bar height and its marker
            // text match the status.
            val v = items[i].stressIndex.coerceIn(0f, 100f)
            val time = hourMinuteFormat.format(Date(items[i].createTime))
            entries.add(BarEntry(offset + i + 1f, v, TrendMarkerPayload(time, getString(R.string.aijkjcy_heart_rate_detail_stress_percent, v))))

            // Color bands use the same 40 and 60 cut points as the stress status; 60 exactly is
            // still the middle band.
            colors.add(
                when {
                    v < 40.0f -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#FFCD41"), Color.parseColor("#FFB13C"))
                    v <= 60.0f -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#7ADA70"), Color.parseColor("#59C352"))
                    else -> com.github.mikephil.charting.model.GradientColor(Color.parseColor("#FF6F6F"), Color.parseColor("#FF3C3C"))
                }
            )
        }

        val set = BarDataSet(entries, "").apply {
            gradientColors = colors
            setDrawValues(false)
            highLightColor = Color.TRANSPARENT
        }

        val data = BarData(set)
        data.barWidth = 0.42f

        val selectedP = items[selectedIdx]
        val selectedX = (offset + selectedIdx + 1).toFloat()
        // The highlight y matches the clamped bar height, so the highlight lands on the drawn bar.
        val selectedY = selectedP.stressIndex.coerceIn(0f, 100f)

        chart.setData(data)
        setupXAxis(chart.xAxis, offset, items.size)
        chart.notifyDataSetChanged()
        chart.animator.setPhaseX(1f)
        chart.animator.setPhaseY(1f)
        // Highlights data set 0 at the selected slot without calling the tap listener, leaving
        // stressSelectedIndex unchanged.
        chart.highlightValue(selectedX, selectedY, 0, false)
    }
}
