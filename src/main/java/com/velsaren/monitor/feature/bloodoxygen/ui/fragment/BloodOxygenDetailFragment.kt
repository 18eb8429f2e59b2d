/*
 * Shows a blood oxygen detail screen: a seven-slot line chart of recent readings, a RecyclerView
 * list and value fields, backed by a TrendViewModel shared with the host activity. onCreateView
 * inflates the layout, checks that every required child exists and builds the binding, then
 * onViewCreated styles the chart, sets up the list and click listeners, and observes the view
 * model's listData and latestItem. Each resume asks the view model to reload its list. updateChart
 * rebuilds the chart from a list of readings and marks one chosen reading with a larger dot
 * coloured by getLevelColor. Because it reads the binding with !!, it only works between
 * onCreateView and onDestroyView.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.fragment

import ai.dordevik.anurasdk.output.bloodoxygen4.BloodOxygenAdapter
import ai.dordevik.anurasdk.output.bloodoxygen2.DetailClickListener
import ai.dordevik.anurasdk.output.bloodoxygen2.DetailUpdateListener
import ai.dordevik.anurasdk.output.bloodoxygen3.TrendViewModel
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.F8.TenViewBinding
import ai.dordevik.anurasdk.output.measure.StringArrayValueFormatter
import ai.dordevik.anurasdk.output.oxygentrend.BloodOxygenMarkerView
import ai.dordevik.anurasdk.output.selection.ChartValueSelectedHandler
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration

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
import com.velsaren.monitor.db.model.BloodOxygen
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BloodOxygenDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every read below uses !!, so it assumes
     * the view currently exists.
     */
    var binding: TenViewBinding? = null
    /**
     * Scoped to the host activity, so other fragments in the same activity that request
     * TrendViewModel this way get this same instance and its data.
     */
    val viewModel: TrendViewModel by activityViewModels()
    /**
     * Created on first use and held by the fragment, so the same adapter is attached again if the
     * view is recreated.
     */
    val adapter by lazy { BloodOxygenAdapter() }
    /**
     * Point labels use an hour:minute pattern in the device locale, while axis dates use month/day
     * in a fixed US locale.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateFormat = SimpleDateFormat("MM/dd", Locale.US)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_capture_blood_oxygen_detail, container, false)
        // Binds every required child by hand; missingId tracks the view looked up last
        var missingId = R.id.add
        // run is inline, so the return root inside it returns from onCreateView; any failed lookup
        // leaves the block through return@run and reaches the throw, which names that ID.
        run {
            val add = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.analysis_content
            // Lookups whose result is dropped only check that the view exists; the binding keeps
            // just the root and ten child views.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.analysis_disclaimer
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.analysis_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.analysis_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.average_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.average_value
            val averageValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.back
            val back = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.highest_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.highest_value
            val highestValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.history_next
            val historyNext = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.history_recycler
            val historyRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.history_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.level_label
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.level_value
            val levelValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, missingId) ?: return@run
            missingId = R.id.status_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.status_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.status_value
            val statusValue = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.title_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.trend_chart
            val trendChart = ViewBindings.findChildViewById<LineChart>(view, missingId) ?: return@run
            missingId = R.id.trend_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.trend_title
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.value_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            binding = TenViewBinding(
                root,
                add,
                averageValue,
                back,
                highestValue,
                historyNext,
                historyRecycler,
                levelValue,
                space,
                statusValue,
                trendChart,
                5
            )

            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding stops the fragment from holding the destroyed view tree; the next
        // onCreateView builds a fresh one.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reloads the list rather than showing
        // only what was loaded before.
        viewModel.loadList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(18, DetailUpdateListener(this, 0)))

        (binding!!.l as LineChart).apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            setScaleEnabled(false)
            isDoubleTapToZoomEnabled = false
            extraTopOffset = 52f
            extraBottomOffset = 4f
            val markerView = BloodOxygenMarkerView(requireContext())
            // The marker is given the chart so it can place itself within the chart's bounds.
            markerView.chartView = this
            setMarker(markerView)
            setOnChartValueSelectedListener(ChartValueSelectedHandler(10, this@BloodOxygenDetailFragment))
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                isGranularityEnabled = true
                granularity = 1f
                // With granularity 1 and bounds 0.5 to 7.5, the axis holds seven unit slots at x =
                // 1 to 7, each point centred in its slot; updateChart narrows these bounds once it
                // has readings.
                axisMinimum = 0.5f
                axisMaximum = 7.5f
                setLabelCount(7, false)
                setDrawGridLines(false)
                setDrawAxisLine(true)
                axisLineWidth = 1f
                axisLineColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.aijkjcy_blood_oxygen_chart_x_axis_line
                )
                yOffset = 8f
            }
            val rightAxis = axisRight
            rightAxis.setEnabled(false)
            val leftAxis = axisLeft
            leftAxis.apply {
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridColor =
                    ContextCompat.getColor(requireContext(), R.color.aijkjcy_pulse_chart_grid_line_color)
                gridLineWidth = 0.8f
                // The range is fixed at 50 to 100, and six forced labels give lines at 50, 60, 70,
                // 80, 90 and 100.
                axisMinimum = 50f
                axisMaximum = 100f
                setLabelCount(6, true)
            }
            legend.isEnabled = false
            invalidate()
        }

        (binding!!.h as RecyclerView).apply {
            adapter = this@BloodOxygenDetailFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ItemSpacingDecoration(12))
        }
        (binding!!.e as ImageView).setOnClickListener(DetailClickListener(this, 0))

        (binding!!.c as TextView).setOnClickListener(DetailClickListener(this, 1))

        (binding!!.g as ImageView).setOnClickListener(DetailClickListener(this, 2))

        // Registered last, after the chart and list are configured, so a value LiveData already
        // holds reaches a ready view. Binding them to viewLifecycleOwner removes them when the
        // view is destroyed.
        viewModel.listData.observe(viewLifecycleOwner, LiveDataObserver(18, DetailUpdateListener(this, 1)))
        viewModel.latestItem.observe(viewLifecycleOwner, LiveDataObserver(18, DetailUpdateListener(this, 2)))
    }

    /**
     * Builds two data sets: the line through all readings, plus one accent point for the selected
     * reading. It then relabels and re-bounds the x axis and highlights that point without
     * animation.
     */
    fun updateChart(list: List<BloodOxygen>) {
        // For an empty list lastIndex is -1, so the fallback index becomes 0.
        val anchorIndex = list.lastIndex.coerceAtLeast(0)
        // Points are right-aligned on a seven-slot x axis
        val offset = 7 - list.size

        val primaryEntries = ArrayList<com.github.mikephil.charting.data.Entry>(list.size)
        // x is index + offset + 1. With 3 readings the offset is 4 and the points sit at x = 5, 6
        // and 7; with 7 readings they fill x = 1 to 7.
        list.forEachIndexed { index, item ->
            primaryEntries.add(
                com.github.mikephil.charting.data.Entry(
                    index + offset + 1f,
                    item.valuePercent.toFloat(),
                    timeFormat.format(item.createTime)
                )
            )
        }
        // There is one colour per reading, in list order, so each circle takes the level colour of
        // its own value.
        val primaryColors = list.map { item ->
            getLevelColor(item.valuePercent)
        }

        val lineColor = ContextCompat.getColor(requireContext(), R.color.aijkjcy_blood_oxygen_trend_line)
        val primaryDataSet = LineDataSet(primaryEntries, "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.18f
            color = lineColor
            lineWidth = 2f
            setDrawCircles(true)
            circleRadius = 6f
            circleHoleRadius = 3.5f
            setDrawCircleHole(true)
            circleHoleColor = Color.WHITE
            setCircleColors(primaryColors)
            setDrawValues(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            // Selecting a point still shows the marker, but no highlight lines are drawn.
            highLightColor = Color.TRANSPARENT
            setAxisDependency(YAxis.AxisDependency.LEFT)
        }

        // The accent reading is the view model's latestItem, or the last reading when there is
        // none.
        val selected = viewModel.latestItem.value
        val selectedIndex = if (selected == null) {
            anchorIndex
        } else {
            // An id of 0 counts as unset, so matching falls back to the createTime and
            // valuePercent pair; if that also fails, the last reading is used.
            val idx = if (selected.id != 0L) {
                list.indexOfFirst { it.id == selected.id }
            } else -1
            if (idx >= 0) idx else {
                list.indexOfFirst {
                    it.createTime == selected.createTime && it.valuePercent == selected.valuePercent
                }.takeIf { it >= 0 } ?: anchorIndex
            }
        }
        val selectedEntity = list[selectedIndex]
        val accentEntry = com.github.mikephil.charting.data.Entry(
            selectedIndex + offset + 1f,
            selectedEntity.valuePercent.toFloat(),
            timeFormat.format(selectedEntity.createTime)
        )
        val accentColor = getLevelColor(selectedEntity.valuePercent)
        // The one-point set redraws the chosen reading on top with a larger solid dot (radius 7
        // against 6) in its level colour. Highlighting is switched off here, so it stays on the
        // primary set.
        val accentDataSet = LineDataSet(listOf(accentEntry), "").apply {
            lineWidth = 0f
            color = lineColor
            setDrawCircles(true)
            setDrawCircleHole(false)
            circleRadius = 7f
            setCircleColor(accentColor)
            setDrawValues(false)
            isHighlightEnabled = false
            setAxisDependency(YAxis.AxisDependency.LEFT)
        }
        val lineData = LineData(primaryDataSet, accentDataSet)
        val trendChart = binding!!.l as LineChart
        // Labels: a leading blank, the days before the first reading, each reading, then today
        trendChart.xAxis.valueFormatter = StringArrayValueFormatter(
            mutableListOf<String>().apply {
                // The leading blank shifts every entry by one. With up to seven readings, the
                // first reading's date lands at array position offset + 1, the same number as its
                // x value.
                add("")
                val timestamps = list.map { it.createTime }
                val missingDays = 7 - timestamps.size
                val firstTime = timestamps.firstOrNull() ?: 0L
                // missingDays is 7 minus the reading count. With 3 readings it adds four dates,
                // from four days down to one day before the first reading; with seven or more it
                // adds none.
                for (i in 1..missingDays) {
                    add(dateFormat.format(Date(firstTime - 86400000L * (missingDays - i + 1))))
                }
                timestamps.forEach { add(dateFormat.format(it)) }
                add(dateFormat.format(Date(System.currentTimeMillis())))
            }.toTypedArray(),
            1
        )
        trendChart.data = lineData
        trendChart.xAxis.apply {
            // Bounds are narrowed only when there are readings. The minimum is 7 - size + 0.5 and
            // the maximum is offset + size + 0.5, which is always 7.5, so 3 readings show 4.5 to
            // 7.5. An empty list keeps the previous bounds.
            if (list.isNotEmpty()) {
                isGranularityEnabled = true
                granularity = 1f
                axisMinimum = 7 - list.size + 0.5f
                axisMaximum = offset + list.size + 0.5f
                setLabelCount(list.size, false)
            }
        }
        trendChart.notifyDataSetChanged()
        // Setting both phases to 1 draws the full line at once instead of partway through an
        // animation.
        trendChart.animator.phaseX = 1f
        trendChart.animator.phaseY = 1f
        // Highlights the selected reading in data set 0, the primary line, so the marker appears.
        // Passing false keeps the chart from calling the value-selected listener.
        trendChart.highlightValue(accentEntry.x, accentEntry.y, 0, false)
        trendChart.invalidate()
    }

    /**
     * Picks a colour band by percent: 95 and up, 91 to 94, 80 to 90, or below 80. For example, 92
     * falls in the second band.
     */
    fun getLevelColor(percent: Int): Int {
        return ContextCompat.getColor(
            requireContext(),
            when {
                percent >= 95 -> R.color.aijkjcy_blood_oxygen_level_normal
                percent >= 91 -> R.color.aijkjcy_blood_oxygen_level_mild
                percent >= 80 -> R.color.aijkjcy_blood_oxygen_level_moderate
                else -> R.color.aijkjcy_blood_oxygen_level_severe
            }
        )
    }
}
