/*
 * Shows a user's pulse-rate and blood-pressure history as two line charts, with the buttons that
 * lead to each measurement. The view model starts loading in onCreate, before any view exists.
 * onViewCreated then sets up both charts, attaches click listeners and observes the view model's
 * LiveData. The observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears
 * the binding. The companion's getDateLabels builds the x-axis text for a chart: one blank slot,
 * the entry dates padded back to seven days, and a final "today" slot.
 */
package com.velsaren.monitor.feature.pulse.back.home.ui.fragment

import ai.dordevik.anurasdk.output.device3.TaskDispatcher
import ai.dordevik.anurasdk.output.backhome.HomeActionClickListener
import ai.dordevik.anurasdk.output.backhome.HomeChartUpdater
import ai.dordevik.anurasdk.output.binding.BackCameraHomeBinding
import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.codec2.isSameDay
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.selection.ChartValueSelectedHandler
import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel
import ai.dordevik.anurasdk.output.week.FunctionObserver

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.velsaren.monitor.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Application context that must be initialised before the screen is shown
private fun appContext(): Context =
    AppContextHolder2.appContext ?: throw IllegalStateException("call init first")

class BackCameraHomeFragment : Fragment() {

    // Both view models are scoped to this fragment and created lazily on first access. Calling
    // load() in onCreate creates pulseViewModel early.
    val pulseViewModel: BackHomeViewModel by viewModels()
    val bloodPressureViewModel: BloodPressureViewModel by viewModels()

    private var _binding: BackCameraHomeBinding? = null
    // Non-null view of _binding. It throws if used before onCreateView or after onDestroyView, so
    // it is only valid while the view exists.
    val binding get() = _binding!!
    // Nullable and released together with the view, so that no sheet reference outlives it.
    var helper: BloodPressureSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts once per fragment instance rather than once per view, so data survives
        // view recreation on the back stack.
        pulseViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BackCameraHomeBinding.inflate(inflater, container)
        // The cast throws ClassCastException unless the inflated root is a FrameLayout.
        return binding.root as FrameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack. Clearing these references lets the
        // old view hierarchy be collected.
        helper = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        // Each LiveData in this method gets its own HomeChartUpdater mode number (0 through 4)
        // wrapped in the same FunctionObserver type.
        SelfTestLiveData.top.observe(
            viewLifecycleOwner,
            FunctionObserver(1, HomeChartUpdater(this, 0))
        )


        // 脉率显示
        with(binding.pulseChart as LineChart) {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            // Pinch scaling and double-tap zoom are separate flags. Both are turned off so the
            // fixed axis ranges below stay in place.
            setScaleEnabled(false)
            isDoubleTapToZoomEnabled = false
            setOnChartValueSelectedListener(ChartValueSelectedHandler(29, this@BackCameraHomeFragment))
            with(xAxis) {
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                // The axis spans positions 0 to 8, and forcing 9 labels gives one label per
                // integer position. Nine is also the count getDateLabels returns for one to seven
                // entries.
                axisMaximum = 8f
                setLabelCount(9, true)
                setDrawGridLines(true)
                gridLineWidth = 1f
                // Resolved through the application context, so it throws IllegalStateException if
                // AppContextHolder2 was never initialised.
                axisLineColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                gridColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
            }

            axisRight.isEnabled = false
            with(axisLeft) {
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                setDrawZeroLine(true)
                // With a 40 to 140 range and 6 forced labels, the steps are 20 apart: 40, 60, ...,
                // 140.
                axisMaximum = 140f
                axisMinimum = 40f
                setLabelCount(6, true)
            }
            legend.isEnabled = false
            // Redraws the chart so that all settings made above take effect.
            invalidate()
        }

        // 血压显示
        with(binding.bloodPressureChart) {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            setScaleEnabled(false)
            isDoubleTapToZoomEnabled = false
            setOnChartValueSelectedListener(TaskDispatcher(20, this@BackCameraHomeFragment))

            with(xAxis) {
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                axisMaximum = 8f
                setLabelCount(9, true)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                axisLineColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
            }

            axisRight.isEnabled = false
            with(axisLeft) {
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = appContext()
                    .resources
                    .getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                setDrawZeroLine(true)
                // With a 40 to 200 range and 9 forced labels, the steps are also 20 apart: 40, 60,
                // ..., 200.
                axisMaximum = 200f
                axisMinimum = 40f
                setLabelCount(9, true)
            }

            legend.isEnabled = false
            invalidate()
        }

        // 脉率 next btn
        (binding.pulseNext as ImageView).setOnClickListener(
            HomeActionClickListener(
                this,
                1
            )
        )
        // 血压 next btn
        (binding.bloodPressureNext as ImageView).setOnClickListener(
            HomeActionClickListener(
                this,
                2
            )
        )
        // Every clickable area shares one listener class. Each area passes a distinct code from 0
        // to 5 to choose its action.
        binding.pulseEmptyStart.setOnClickListener(
            HomeActionClickListener(
                this,
                3
            )
        )
        (binding.pulseAddContainer as ConstraintLayout).setOnClickListener(
            HomeActionClickListener(
                this,
                4
            )
        )
        // 血压 收集 btn
        binding.bloodPressureEmptyContainer.setOnClickListener(
            HomeActionClickListener(
                this,
                5
            )
        )
        // 血压 有收集的记录 又收集了一次 点击btn
        binding.bloodPressureAddContainer.setOnClickListener(
            HomeActionClickListener(
                this,
                0
            )
        )

        // Each observer gets a distinct HomeChartUpdater mode from 1 to 4, matching the LiveData
        // it receives.
        pulseViewModel.pulseList.observe(
            viewLifecycleOwner,
            FunctionObserver(1, HomeChartUpdater(this, 1))
        )

        pulseViewModel.selectedPulse.observe(
            viewLifecycleOwner,
            FunctionObserver(1, HomeChartUpdater(this, 2))
        )

        pulseViewModel.pressureList.observe(
            viewLifecycleOwner,
            FunctionObserver(1, HomeChartUpdater(this, 3))
        )

        pulseViewModel.selectedPressure.observe(
            viewLifecycleOwner,
            FunctionObserver(1, HomeChartUpdater(this, 4))
        )
    }

    companion object {

        /**
         * Takes epoch-millisecond timestamps and returns "day month" labels. The first element
         * must exist, or timeList[0] throws. Padding counts back from it, so the labels read in
         * order only when the list is oldest-first.
         */
        fun getDateLabels(
            timeList: List<Number>
        ): Array<String> {
            val dateList: ArrayList<String> = arrayListOf()
            // This is the number of padding days needed to reach seven dated slots. For three
            // entries it is 4. For more than seven entries it goes negative, the loop below runs
            // zero times, and the result has size + 2 labels instead of 9.
            val minusNum: Int = 7 - timeList.size
            // The blank label fills x position 0.
            dateList.add("")
            val firstItemTimeStamp = timeList[0].toLong()
            for (i in 1..(minusNum)) {
                // For minusNum = 4, the loop subtracts 4, 3, 2 and then 1 days, ending the day
                // before the first entry. At most 6 × 86,400,000 ms is subtracted, which stays
                // within Int range.
                val minusMs = firstItemTimeStamp - ((minusNum - i + 1) * 24 * 60 * 60 * 1000)
                val minusMsDate = Date(minusMs)
                val month = SimpleDateFormat(
                    "MM",
                    Locale.getDefault()
                ).format(minusMsDate)

                val day = SimpleDateFormat(
                    "dd",
                    Locale.getDefault()
                ).format(minusMsDate)

                // toInt() drops the leading zero, so day "05" with month "03" becomes "5 "
                // followed by the March string.
                dateList.add(day.toInt().toString() + " " + getMonthName(month.toInt()))
            }
            timeList.forEach { i ->
                val date = i.toLong()
                // Entries from today get the today label instead of a date.
                if (isSameDay(date)) {
                    dateList.add(
                        appContext().resources.getString(
                            R.string.aijkjcy_home_pulse_date_today
                        )
                    )
                } else {
                    val month = formatDate(
                        date,
                        "MM"
                    )
                    val day = formatDate(
                        date,
                        "dd"
                    )
                    dateList.add(day.toInt().toString() + " " + getMonthName(month.toInt()))
                }

            }
            // The last slot always gets the today label, whatever the data holds.
            dateList.add(
                appContext().resources.getString(
                    R.string.aijkjcy_home_pulse_date_today
                )
            )


            return dateList.toTypedArray()
        }

        fun getMonthName(month: Int): String {
            // Maps 1–12 to the localised month string resources. Any other value throws
            // IllegalArgumentException.
            return when (month) {
                1 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_January
                )

                2 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_February
                )

                3 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_March
                )

                4 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_April
                )

                5 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_May
                )

                6 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_June
                )

                7 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_July
                )

                8 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_August
                )

                9 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_September
                )

                10 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_October
                )

                11 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_November
                )

                12 -> appContext().resources.getString(
                    R.string.aijkjcy_home_common_date_December
                )

                else -> throw  IllegalArgumentException("monthNumber is illegal")
            }

        }

    }



}
