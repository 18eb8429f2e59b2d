/*
 * Shows a screen with two line charts, one for pulse and one for blood pressure, plus buttons that
 * each get a BackHomeClickListener built from this fragment and a number. The fragment holds a
 * view binding from onCreateView until onDestroyView. onViewCreated uses that binding to set fixed
 * axes on both charts and registers observers on the view models' LiveData. Each observer feeds a
 * BackHomeChartUpdater made with this fragment and its own number. The companion builds
 * day-and-month axis labels from timestamps, reading string resources through an app context that
 * AppContextHolder2 must already hold.
 */
package com.velsaren.monitor.feature.pulse.back.home.ui.fragment

import ai.dordevik.anurasdk.output.binding.BackCameraHomeBinding
import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.codec2.isSameDay
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.selection.ChartValueSelectedHandler
import ai.dordevik.anurasdk.output.v4.BackHomeChartUpdater
import ai.dordevik.anurasdk.output.v4.BackHomeClickListener
import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel
import ai.dordevik.anurasdk.output.week.FunctionObserver

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.velsaren.monitor.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class BackHomeFragment : Fragment() {

    /**
     * Not null only between onCreateView and onDestroyView. It is public, so code holding this
     * fragment can reach the views, but only while the view exists.
     */
    var binding: BackCameraHomeBinding? = null
    var contentHolder: BloodPressureSheet? = null

    /**
     * Created lazily on first access and scoped to this fragment, so its state survives the view
     * being destroyed and recreated. The second view model below has the same scope.
     */
    val pulseViewModel by viewModels<BackHomeViewModel>()

    val bloodPressureViewModel by viewModels<BloodPressureViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance rather than once per view. A view recreated from the
        // back stack does not trigger another load, and its new observers receive the values
        // already held.
        pulseViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BackCameraHomeBinding.inflate(inflater, container)
        // Kept in the field so that onViewCreated and the onDestroyView cleanup work on the same
        // binding.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are cleared because the fragment can outlive its view, and keeping them would hold
        // on to the destroyed view hierarchy.
        this.contentHolder = null
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewLifecycleOwner, like the four observers at the end of this method.
        // Each is removed when the view is destroyed, so a recreated view registers fresh
        // observers without duplicates.
        SelfTestLiveData.top.observe(viewLifecycleOwner, FunctionObserver(1, BackHomeChartUpdater(this, 0)))

        // onCreateView sets this before the framework calls onViewCreated, so it is not null here.
        val binding = this.binding!!

        (binding.pulseChart as LineChart).apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)

            // 禁用放大缩小
            setScaleEnabled(false)
            setDoubleTapToZoomEnabled(false)

            // Each chart gets its own handler, built from a distinct number and this fragment, so
            // selections on the two charts go through separate handler instances.
            setOnChartValueSelectedListener(ChartValueSelectedHandler(29, this@BackHomeFragment))

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                // With minimum 0, maximum 8 and nine forced labels, labels fall on x = 0, 1, …, 8.
                // That matches the 9 strings getDateLabels returns for one to seven timestamps.
                axisMaximum = 8f
                setLabelCount(9, true)
                setDrawGridLines(true)
                gridLineWidth = 1f
                setAxisLineColor(
                    requireAppContext().resources.getColor(
                        R.color.aijkjcy_home_chart_line_common_color,
                        null
                    )
                )
                gridColor = requireAppContext().resources.getColor(
                    R.color.aijkjcy_home_chart_line_common_color,
                    null
                )
            }

            axisRight.isEnabled = false

            axisLeft.apply {
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = requireAppContext().resources.getColor(
                    R.color.aijkjcy_home_chart_line_common_color,
                    null
                )
                setDrawZeroLine(true)
                // Six forced labels over 40..140 step by 20: 40, 60, 80, 100, 120, 140.
                axisMaximum = 140f
                axisMinimum = 40f
                setLabelCount(6, true)
            }
            legend.isEnabled = false

            invalidate()
        }

        (binding.bloodPressureChart).apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)


            // 禁用放大缩小
            setScaleEnabled(false)
            setDoubleTapToZoomEnabled(false)

            setOnChartValueSelectedListener(ChartValueSelectedHandler(20, this@BackHomeFragment))

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                // Same nine x positions as the pulse chart, so both charts can use one label
                // array.
                axisMaximum = 8f
                setLabelCount(9, true)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = requireAppContext().resources.getColor(
                    R.color.aijkjcy_home_chart_line_common_color,
                    null
                )
                setAxisLineColor(
                    requireAppContext().resources.getColor(
                        R.color.aijkjcy_home_chart_line_common_color,
                        null
                    )
                )
            }

            axisRight.isEnabled = false

            axisLeft.apply {
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = 1f
                gridColor = requireAppContext().resources.getColor(
                    R.color.aijkjcy_home_chart_line_common_color,
                    null
                )
                setDrawZeroLine(true)
                // A wider range than the pulse chart. Nine forced labels over 40..200 again step
                // by 20: 40, 60, …, 200.
                axisMaximum = 200f
                axisMinimum = 40f
                setLabelCount(9, true)
            }
            legend.isEnabled = false

            invalidate()
        }

        (binding.back).setOnClickListener(BackHomeClickListener(this, 2))
        (binding.pulseNext).setOnClickListener(BackHomeClickListener(this, 3))
        (binding.bloodPressureNext).setOnClickListener(BackHomeClickListener(this, 4))
        (binding.pulseEmptyStart).setOnClickListener(BackHomeClickListener(this, 5))
        (binding.pulseAddContainer).setOnClickListener(BackHomeClickListener(this, 5))
        (binding.bloodPressureEmptyContainer).setOnClickListener(BackHomeClickListener(this, 0))
        (binding.bloodPressureAddContainer).setOnClickListener(BackHomeClickListener(this, 1))

        // Each of these four LiveData streams feeds its own updater, told apart by the number
        // passed with this fragment.
        pulseViewModel.pulseList.observe(viewLifecycleOwner, FunctionObserver(1, BackHomeChartUpdater(this, 1)))
        pulseViewModel.selectedPulse.observe(viewLifecycleOwner, FunctionObserver(1, BackHomeChartUpdater(this, 2)))
        pulseViewModel.pressureList.observe(viewLifecycleOwner, FunctionObserver(1, BackHomeChartUpdater(this, 3)))
        pulseViewModel.selectedPressure.observe(viewLifecycleOwner, FunctionObserver(1, BackHomeChartUpdater(this, 4)))
    }


    companion object {
        /**
         * Every resource lookup in this file goes through here, so it throws IllegalStateException
         * until the app context is set.
         */
        private fun requireAppContext(): Context {
            // The holder is read on every call, so a context set after class loading is still
            // picked up.
            return AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        }

        @JvmStatic
        fun getMonthName(monthNumber: Int): String {
            // Month numbers are 1-based, as produced by the "MM" patterns in getDateLabels. Any
            // other value, such as 0 or 13, throws IllegalArgumentException.
            return when (monthNumber) {
                1 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_January)
                2 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_February)
                3 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_March)
                4 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_April)
                5 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_May)
                6 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_June)
                7 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_July)
                8 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_August)
                9 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_September)
                10 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_October)
                11 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_November)
                12 -> requireAppContext().resources.getString(R.string.aijkjcy_home_common_date_December)
                else -> throw IllegalArgumentException("monthNumber is illegal")
            }
        }

        @JvmStatic
        fun getDateLabels(timestampList: List<Number>): Array<String> {

            // Builds, in order, an empty first label, filler days before the first timestamp, one
            // label per timestamp and a trailing today label. For one to seven timestamps that is
            // always 9 strings.
            return mutableListOf<String>().apply {

                // For 3 timestamps this is 4. With more than 7 it is negative, the loop below runs
                // zero times and the result has size + 2 labels. An empty list gives 7, and
                // timestampList[0] then throws IndexOutOfBoundsException.
                val needMoreCount =
                    7 - timestampList.size // count left not contain today
                // add ""
                add("")
                for (i in 1..needMoreCount) { // past data
                    // Counts forward toward the first timestamp. With needMoreCount 4, i = 1 gives
                    // the first timestamp minus 4 days and i = 4 gives minus 1 day. The Int
                    // product peaks at 7 × 86400000 = 604800000, within Int range, before it is
                    // subtracted from the Long.
                    val timestamp = timestampList[0].toLong() - (needMoreCount - i + 1) * 86400000
                    // toInt drops the leading zero, so "05" becomes 5. SimpleDateFormat here uses
                    // the default locale and the default time zone.
                    val monthNumber = SimpleDateFormat(
                        "MM",
                        Locale.getDefault()
                    ).format(
                        Date(
                            timestamp
                        )
                    ).toInt()
                    add(
                        "${
                            SimpleDateFormat(
                                "dd",
                                Locale.getDefault()
                            ).format(Date(timestamp)).toInt()
                        } ${getMonthName(monthNumber)}"
                    )
                }
                timestampList.forEach {
                    // Entries from today get the today label instead of a day and month.
                    if (isSameDay(it.toLong())) {
                        add(
                            requireAppContext().resources.getString(
                                R.string.aijkjcy_home_pulse_date_today
                            )
                        )
                    } else {
                        // Gives the same day-then-month-name shape as the filler labels, for
                        // example 5 followed by the May string.
                        val monthNumber =
                            formatDate(
                                it.toLong(),
                                "MM"
                            ).toInt()
                        add(
                            "${
                                formatDate(
                                    it.toLong(),
                                    "dd"
                                )
                                    .toInt()
                            } ${getMonthName(monthNumber)}"
                        )
                    }
                }
                // Always appended as the last label, whatever the timestamps were.
                add(
                    requireAppContext().resources.getString(
                        R.string.aijkjcy_home_pulse_date_today
                    )
                )
            }.toTypedArray()
        }
    }
}
