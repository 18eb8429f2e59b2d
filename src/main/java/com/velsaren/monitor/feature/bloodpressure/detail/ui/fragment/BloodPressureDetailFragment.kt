/*
 * Builds the blood pressure detail screen and connects it to data shared across the hosting
 * activity. onCreateView inflates the layout, checks that every expected child view exists and
 * packs the needed ones into a HomeDetailBinding. onViewCreated then configures the trend
 * LineChart, sets click listeners, attaches the history list adapter and observes three LiveData
 * sources through updater objects. onDestroyView releases the binding, the helper and the list
 * adapter link, so view-bound state lives only between onCreateView and onDestroyView.
 */
package com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment

import ai.dordevik.anurasdk.output.binding.HomeDetailBinding
import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressuredetail.BloodPressureDetailClickListener
import ai.dordevik.anurasdk.output.bloodpressuredetail.BloodPressureDetailUpdater
import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.device3.SdkHelper
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration
import ai.dordevik.anurasdk.output.viewmodel3.ListViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodpressure.detail.ui.view.BloodPressureLevelChartView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis

/**
 * Fragment whose view-scoped references are nullable because the fragment instance outlives each
 * view it creates.
 */
class BloodPressureDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! uses in onViewCreated rely
     * on onCreateView having run first, and would throw outside that window.
     */
    var binding: HomeDetailBinding? = null
    /**
     * Nulled in onDestroyView together with the binding, so it must not be used after the view is
     * gone.
     */
    var helper: BloodPressureSheet? = null

    /**
     * activityViewModels() scopes this to the hosting activity, so every fragment in that activity
     * shares one instance and its data survives this fragment's view being recreated.
     */
    val detailViewModel: ListViewModel by activityViewModels()

    /**
     * Shared at activity scope in the same way as detailViewModel.
     */
    val trendViewModel: BloodPressureViewModel by activityViewModels()

    /**
     * Created lazily on first access and then kept for the fragment's whole life, so one adapter
     * instance is reattached to each new RecyclerView.
     */
    val adapter: BloodPressureHistoryAdapter by lazy {
        BloodPressureHistoryAdapter()
    }

    companion object {
        @JvmStatic
        fun getMonthName(monthNumber: Int): String {
            // Maps 1 to 12 onto localized month strings; for example 3 returns the March string
            // resource. Any other number, including 0 or 13, throws IllegalArgumentException.
            return when (monthNumber) {
                // Each branch throws IllegalStateException when AppContextHolder2.appContext is
                // still null, so the holder must be initialized before any month is looked up.
                1 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_January)
                2 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_February)
                3 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_March)
                4 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_April)
                5 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_May)
                6 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_June)
                7 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_July)
                8 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_August)
                9 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_September)
                10 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_October)
                11 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_November)
                12 -> (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_common_date_December)
                else -> throw IllegalArgumentException("monthNumber is illegal")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_blood_pressure_detail, container, false)

        /* Every view of the layout is required, also those the binding does not keep */
        fun missing(id: Int): Nothing {
            // Resolves the numeric ID to its resource name, so the exception says which view is
            // missing and not just an integer.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // findChildViewById returns null when the ID is absent; the elvis branch turns that into
        // the NullPointerException from missing().
        val add = ViewBindings.findChildViewById<TextView>(view, R.id.add) ?: missing(R.id.add)
        ViewBindings.findChildViewById<TextView>(view, R.id.average_title) ?: missing(R.id.average_title)
        val back = ViewBindings.findChildViewById<ImageView>(view, R.id.back) ?: missing(R.id.back)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_analysis) ?: missing(R.id.blood_pressure_analysis)
        val bloodPressureAnalysisContent = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_analysis_content) ?: missing(R.id.blood_pressure_analysis_content)
        ViewBindings.findChildViewById<ImageView>(view, R.id.blood_pressure_analysis_img) ?: missing(R.id.blood_pressure_analysis_img)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_analysis_title) ?: missing(R.id.blood_pressure_analysis_title)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia) ?: missing(R.id.blood_pressure_dia)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_average) ?: missing(R.id.blood_pressure_dia_average)
        val bloodPressureDiaAverageValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_average_value) ?: missing(R.id.blood_pressure_dia_average_value)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_highest) ?: missing(R.id.blood_pressure_dia_highest)
        val bloodPressureDiaHighestValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_highest_value) ?: missing(R.id.blood_pressure_dia_highest_value)
        val bloodPressureDiaValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_value) ?: missing(R.id.blood_pressure_dia_value)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_history) ?: missing(R.id.blood_pressure_history)
        val bloodPressureHistoryNext = ViewBindings.findChildViewById<ImageView>(view, R.id.blood_pressure_history_next) ?: missing(R.id.blood_pressure_history_next)
        val bloodPressureHistoryRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.blood_pressure_history_recyclerView) ?: missing(R.id.blood_pressure_history_recyclerView)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_history_title) ?: missing(R.id.blood_pressure_history_title)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_index_container) ?: missing(R.id.blood_pressure_index_container)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_index_dia) ?: missing(R.id.blood_pressure_index_dia)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_index_state) ?: missing(R.id.blood_pressure_index_state)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_index_sys) ?: missing(R.id.blood_pressure_index_sys)
        val bloodPressureLevelChart = ViewBindings.findChildViewById<BloodPressureLevelChartView>(view, R.id.blood_pressure_level_chart) ?: missing(R.id.blood_pressure_level_chart)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_result_average) ?: missing(R.id.blood_pressure_result_average)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_result_container) ?: missing(R.id.blood_pressure_result_container)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_result_highest) ?: missing(R.id.blood_pressure_result_highest)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_state) ?: missing(R.id.blood_pressure_state)
        val bloodPressureStatusValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_status_value) ?: missing(R.id.blood_pressure_status_value)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys) ?: missing(R.id.blood_pressure_sys)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_average) ?: missing(R.id.blood_pressure_sys_average)
        val bloodPressureSysAverageValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_average_value) ?: missing(R.id.blood_pressure_sys_average_value)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_highest) ?: missing(R.id.blood_pressure_sys_highest)
        val bloodPressureSysHighestValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_highest_value) ?: missing(R.id.blood_pressure_sys_highest_value)
        val bloodPressureSysValue = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_value) ?: missing(R.id.blood_pressure_sys_value)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_trend) ?: missing(R.id.blood_pressure_trend)
        val bloodPressureTrendChart = ViewBindings.findChildViewById<LineChart>(view, R.id.blood_pressure_trend_chart) ?: missing(R.id.blood_pressure_trend_chart)
        ViewBindings.findChildViewById<ImageView>(view, R.id.blood_pressure_trend_img) ?: missing(R.id.blood_pressure_trend_img)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_trend_title) ?: missing(R.id.blood_pressure_trend_title)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_warning) ?: missing(R.id.blood_pressure_warning)
        ViewBindings.findChildViewById<ImageView>(view, R.id.blood_pressure_warning_img) ?: missing(R.id.blood_pressure_warning_img)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_warning_title) ?: missing(R.id.blood_pressure_warning_title)
        ViewBindings.findChildViewById<TextView>(view, R.id.highest_title) ?: missing(R.id.highest_title)
        val space = ViewBindings.findChildViewById<Space>(view, R.id.space) ?: missing(R.id.space)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.title_container) ?: missing(R.id.title_container)

        // Casting to ConstraintLayout requires the layout's root element to be a ConstraintLayout;
        // any other root type throws ClassCastException.
        val rootView = view as ConstraintLayout
        // Takes the root followed by the fifteen kept views as positional arguments, so their
        // order must match HomeDetailBinding's constructor.
        binding = HomeDetailBinding(
            rootView,
            add,
            back,
            bloodPressureAnalysisContent,
            bloodPressureDiaAverageValue,
            bloodPressureDiaHighestValue,
            bloodPressureDiaValue,
            bloodPressureHistoryNext,
            bloodPressureHistoryRecyclerView,
            bloodPressureLevelChart,
            bloodPressureStatusValue,
            bloodPressureSysAverageValue,
            bloodPressureSysHighestValue,
            bloodPressureSysValue,
            bloodPressureTrendChart,
            space
        )

        // Returns the same view that was inflated, which the framework then passes to
        // onViewCreated.
        return rootView
    }

    /**
     * Tears down view-scoped state because the fragment can remain alive after its view is
     * destroyed, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the helper keeps it from holding anything tied to the destroyed view.
        helper = null
        (binding?.bloodPressureList as? RecyclerView)?.adapter = null
        // This must come after the adapter is detached, because that step reads the list through
        // the binding.
        binding = null
    }

    /**
     * Runs after onCreateView, so the binding is non-null for every binding!! below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers use viewLifecycleOwner, so each stops receiving updates when the view is
        // destroyed and a new view registers fresh ones. The three updaters differ only in the
        // second argument of BloodPressureDetailUpdater.
        super.onViewCreated(view, savedInstanceState)

        /* LiveData observation */
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(
            24,
            BloodPressureDetailUpdater(this, 0)
        )
        )

        /* Chart setup: bloodPressureTrendChart */
        val chart = binding!!.valueChart as LineChart

        // Hides the chart's built-in description text.
        chart.getDescription().isEnabled = false

        // -1 is the ARGB int with every bit set, so the background is opaque white.
        chart.setBackgroundColor(-1)

        /* disable chart interactions */
        chart.setScaleEnabled(false)
        // Together with setScaleEnabled(false), this keeps the chart's scale fixed so pinch and
        // double-tap cannot zoom it.
        chart.setDoubleTapToZoomEnabled(false)

        // Value selection is handled outside this fragment, by the SdkHelper instance that
        // receives this fragment.
        chart.setOnChartValueSelectedListener(SdkHelper(23, this))

        /* xAxis setup */
        val xAxis = chart.getXAxis()

        // Draws the x labels under the plot area.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)

        // With the minimum of 0 and the maximum of 8 set below, the x range is fixed rather than
        // taken from the data.
        xAxis.setAxisMinimum(0.0f)

        // Data placed outside 0 to 8 on x falls outside the fixed range.
        xAxis.setAxisMaximum(8.0f)

        // Forcing 9 labels over the range 0 to 8 spaces them (8 - 0) / (9 - 1) = 1 apart, giving
        // one label at each whole value 0 through 8.
        xAxis.setLabelCount(9, true)

        // Vertical grid lines stay hidden, so only the left axis draws a grid.
        xAxis.setDrawGridLines(false)
        xAxis.setGridLineWidth(1.0f)

        // The color is read from resources and throws IllegalStateException if AppContextHolder2
        // has not been initialized.
        xAxis.setAxisLineColor((AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources
            .getColor(R.color.aijkjcy_home_chart_line_common_color, null))

        /* rightAxis setup */
        val rightAxis = chart.getAxisRight()
        // The right axis draws only its line, with no labels or grid, which closes off the plot's
        // right edge.
        rightAxis.setDrawAxisLine(true)
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawLabels(false)

        /* leftAxis setup */
        val leftAxis = chart.getAxisLeft()
        // The left axis carries both the value labels and the horizontal grid.
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(true)

        // Uses the same resource color as the x axis line, with the same initialization
        // requirement.
        leftAxis.setGridColor((AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources
            .getColor(R.color.aijkjcy_home_chart_line_common_color, null))

        // Draws a line at value 0, which here coincides with the bottom of the fixed range.
        leftAxis.setDrawZeroLine(true)
        // Fixing the y range at 0 to 240 keeps the scale the same across data sets; values above
        // 240 fall outside the drawn area.
        leftAxis.axisMaximum = 240.0f
        leftAxis.axisMinimum = 0.0f
        // Forcing 4 labels over 0 to 240 spaces them 240 / 3 = 80 apart, giving labels at 0, 80,
        // 160 and 240.
        leftAxis.setLabelCount(4, true)

        // The legend is turned off, so series are not labeled on the chart itself.
        chart.getLegend().setEnabled(false)

        // Redraws the chart so that the settings above take effect.
        chart.invalidate()

        // The three click listeners share one class and are told apart by the second argument (0,
        // 1, 2).
        binding!!.titleIcon.setOnClickListener(BloodPressureDetailClickListener(this, 0))

        (binding!!.valueIcon as ImageView).setOnClickListener(BloodPressureDetailClickListener(this, 1))

        // Uses index 2 of the same listener class.
        binding!!.title.setOnClickListener(BloodPressureDetailClickListener(this, 2))

        /* history list setup */
        (binding!!.bloodPressureList as RecyclerView).apply {
            // Reattaches the fragment-lifetime adapter to this view's new RecyclerView;
            // onDestroyView detaches it again.
            adapter = this@BloodPressureDetailFragment.adapter
            // LinearLayoutManager defaults to a vertical list.
            layoutManager = LinearLayoutManager(requireContext())
            // Each onViewCreated gets a freshly inflated RecyclerView, so this decoration is added
            // once per list and does not stack.
            addItemDecoration(ItemSpacingDecoration(16))
        }

        /* LiveData observers */
        detailViewModel.bloodPressureList.observe(viewLifecycleOwner, LiveDataObserver(
            24,
            BloodPressureDetailUpdater(this, 1)
        )
        )

        // This second observer on detailViewModel uses updater index 2, and like the others it is
        // tied to viewLifecycleOwner.
        detailViewModel.isShow.observe(viewLifecycleOwner, LiveDataObserver(
            24,
            BloodPressureDetailUpdater(this, 2)
        )
        )
    }
}
