/*
 * Writes observed values into the detail fragment's views, acting as a one-argument callback whose
 * argument type depends on `kind`. For a list of readings it plots systolic and diastolic points
 * on a date-labelled seven-slot chart and passes the list to the level chart view. It also shows
 * maximum and average values with a status text and refills the fragment's adapter with the last
 * two readings. For one reading it shows both values and colours its status label. Every branch
 * dereferences `fragment.binding` with `!!`, so it must only be invoked while the view binding
 * exists, and text and colour lookups throw until `AppContextHolder2` holds a context.
 */
package ai.dordevik.anurasdk.output.bloodpressuredetail

import ai.dordevik.anurasdk.output.bloodpressure2.BloodPressureContentItem
import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.codec2.isSameDay
import android.graphics.Color
import android.widget.Space
import android.widget.TextView
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import com.velsaren.monitor.feature.bloodpressure.detail.ui.view.BloodPressureLevelChartView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// kind 0 resizes the spacer, kind 1 shows the list of readings, any other kind shows a single reading
class BloodPressureDetailUpdater(val fragment: BloodPressureDetailFragment, val kind: Int) : Function1<Any?, Unit> {
    /**
     * The argument is untyped and is cast according to `kind`, so passing a value of the wrong
     * type throws `ClassCastException`.
     */
    override fun invoke(bloodPressureList: Any?) {
        when (kind) {
            0 -> {
                val value = bloodPressureList as Int
                // The layout params are assigned back to the view rather than only edited, because
                // reassigning `layoutParams` is what makes Android lay the view out again with the
                // new height.
                val params = (fragment.binding!!.statusBar as Space).layoutParams
                params.height = value
                (fragment.binding!!.statusBar as Space).layoutParams = params
            }
            1 -> {
                // Unchecked cast: the element type is only checked when a reading's fields are
                // read below.
                val bloodPressureList = bloodPressureList as List<BloodPressure>

                // An empty list leaves the chart, texts and adapter showing whatever they held
                // before.
                if (bloodPressureList.isNotEmpty()) {
                    val binding = fragment.binding!!
                    val data = LineData()
                    val sysEntries: MutableList<Entry> = ArrayList<Entry>()
                    val diaEntries: MutableList<Entry> = ArrayList<Entry>()

                    // Readings are placed at the right end of a seven-slot axis
                    val diff: Int = 7 - bloodPressureList.size
                    // Example: 3 readings give `diff` 4, so the points sit at x 5, 6 and 7 and x 0
                    // to 4 stay empty; more than seven readings make `diff` negative, pushing the
                    // first points to x 0 or below.
                    for ((i, reading) in bloodPressureList.withIndex()) {
                        sysEntries.add(
                            Entry(
                                (i + diff + 1).toFloat(),
                                reading.sys.toFloat()
                            )
                        )
                        diaEntries.add(
                            Entry(
                                (i + diff + 1).toFloat(),
                                reading.dia.toFloat()
                            )
                        )
                    }

                    // A transparent colour and zero line width mean only the circles are visible,
                    // so the points are not drawn as a joined line.
                    val sysDataSet = LineDataSet(sysEntries, "Line DataSet")
                    sysDataSet.color = AppContextHolder2.requireAppContext().resources
                        .getColor(R.color.aijkjcy_color_transparent, null)
                    sysDataSet.lineWidth = 0f
                    sysDataSet.setCircleColor(
                        AppContextHolder2.requireAppContext().resources.getColor(
                            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal,
                            null
                        )
                    )
                    sysDataSet.circleRadius = 5f
                    sysDataSet.setDrawCircleHole(false)
                    sysDataSet.fillColor = Color.rgb(240, 238, 70)
                    sysDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
                    sysDataSet.setDrawValues(false)
                    sysDataSet.valueTextSize = 10f
                    sysDataSet.valueTextColor = Color.rgb(240, 238, 70)
                    // When a point is highlighted, only the vertical highlight line is drawn.
                    sysDataSet.setDrawHorizontalHighlightIndicator(false)
                    sysDataSet.highlightLineWidth = 1f
                    sysDataSet.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(
                        R.color.aijkjcy_home_chart_line_common_color,
                        null
                    )

                    // The diastolic series uses the same style as the systolic one and differs
                    // only in its circle colour.
                    val diaDataSet = LineDataSet(
                        diaEntries,
                        "Line DataSet"
                    )
                    diaDataSet.color = AppContextHolder2.requireAppContext().resources
                        .getColor(R.color.aijkjcy_color_transparent, null)

                    diaDataSet.lineWidth = 0f
                    diaDataSet.setCircleColor(
                        AppContextHolder2.requireAppContext().resources.getColor(
                            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3,
                            null
                        )
                    )
                    diaDataSet.setDrawCircleHole(false)
                    diaDataSet.circleRadius = 5f
                    diaDataSet.fillColor = Color.rgb(240, 238, 70)
                    diaDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
                    diaDataSet.setDrawValues(false)
                    diaDataSet.valueTextSize = 10f
                    diaDataSet.valueTextColor = Color.rgb(240, 238, 70)
                    diaDataSet.setDrawHorizontalHighlightIndicator(false)
                    diaDataSet.highlightLineWidth = 1f
                    diaDataSet.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(
                        R.color.aijkjcy_home_chart_line_common_color,
                        null
                    )

                    // The systolic set is added first, so it is data set index 0, the one targeted
                    // by `highlightValue(0f, 0)` below.
                    data.addDataSet(sysDataSet)
                    data.addDataSet(diaDataSet)

                    val chart = binding.valueChart as LineChart
                    val xAxis: XAxis = chart.getXAxis()
                    val values = IndexAxisValueFormatter()
                    val timestamps =
                        bloodPressureList.map { pressure -> pressure.createTime }
                    val monthDayList: MutableList<String> = ArrayList<String>()

                    // Label the empty slots with the days before the first reading
                    val missingDays = 7 - timestamps.size
                    monthDayList.add("")
                    for (i in 1..missingDays) {
                        // 86400000 is one day in milliseconds; the Int product stays in range
                        // because at most six days are missing here.
                        val date = timestamps[0] - (missingDays - i + 1) * 86400000
                        // Month and day are parsed to Int, so "05" becomes 5, and the month number
                        // is turned into a name by `getMonthName`.
                        val month = SimpleDateFormat("MM", Locale.getDefault()).format(Date(date)).toInt()
                        val day = SimpleDateFormat("dd", Locale.getDefault()).format(Date(date)).toInt()
                        monthDayList.add(day.toString() + " " + BloodPressureDetailFragment.getMonthName(month))
                    }
                    for (timestamp: Long in timestamps) {
                        // A reading taken on the current day is labelled with the "today" string
                        // instead of a date.
                        if (isSameDay(timestamp)) {
                            monthDayList.add(
                                (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources
                                    .getString(R.string.aijkjcy_home_pulse_date_today)
                            )
                        } else {
                            val month = formatDate(timestamp, "MM").toInt()
                            monthDayList.add(
                                formatDate(timestamp, "dd").toInt().toString() + " " +
                                    BloodPressureDetailFragment.getMonthName(month)
                            )
                        }
                    }
                    // An extra "today" label goes one slot past the last reading's label.
                    monthDayList.add(
                        (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources
                            .getString(R.string.aijkjcy_home_pulse_date_today)
                    )

                    // `IndexAxisValueFormatter` picks a label by index, so x value n shows
                    // `monthDayList[n]`; the leading empty string keeps index 0 blank and lines
                    // every label up with its point.
                    values.setValues(monthDayList.toTypedArray())
                    xAxis.valueFormatter = values


                    chart.setData(data)
                    // A highlight is only set when nothing is highlighted yet, so a selection
                    // already on the chart survives a data refresh.
                    if (chart.highlighted != null) {
                        if (chart.highlighted.size == 0) {
                            chart.highlightValue(0f, 0)
                        }
                    } else {
                        chart.highlightValue(0f, 0)
                    }
                    // Forces the chart to redraw with the new data, formatter and highlight.
                    chart.invalidate()

                    (binding.bloodPressureLevel as BloodPressureLevelChartView).setBloodPressureList(
                        bloodPressureList
                    )

                    if (bloodPressureList.isNotEmpty()) {
                        val maxSys = bloodPressureList.maxOf { it.sys }
                        val maxDia = bloodPressureList.maxOf { it.dia }
                        // The averages are truncated by `toInt`; for example, systolic values 120
                        // and 125 average 122.5 and show as 122.
                        val avgSys = bloodPressureList.map { it.sys }.average().toInt()
                        val avgDia = bloodPressureList.map { it.dia }.average().toInt()

                        (binding.bloodPressureDiaValue as TextView).text = avgDia.toString()
                        (binding.bloodPressureStatusValue as TextView).text = maxDia.toString()
                        (binding.valueField as TextView).text = avgSys.toString()
                        binding.value.text = maxSys.toString()

                        // Both averages must fall inside the inclusive ranges to count as normal,
                        // and both must be below them to count as low. Every other mix is reported
                        // as high: for example, `avgSys` 85 with `avgDia` 70 falls through to the
                        // high text.
                        val isNormal = avgSys in 90..130 && avgDia in 60..85
                        if (isNormal) {
                            binding.bloodPressureSysValue.text =
                                (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                                    .resources.getString(
                                        R.string.aijkjcy_home_blood_pressure_detail_analysis_content_normal
                                    )
                        } else if (avgSys < 90 && avgDia < 60) {
                            binding.bloodPressureSysValue.text =
                                (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                                    .resources.getString(
                                        R.string.aijkjcy_home_blood_pressure_detail_analysis_content_low
                                    )
                        } else {

                            binding.bloodPressureSysValue.text =
                                (AppContextHolder2.appContext ?: throw IllegalStateException("call init first"))
                                    .resources.getString(
                                        R.string.aijkjcy_home_blood_pressure_detail_analysis_content_high
                                    )
                        }
                    }


                    // The two most recent readings, newest first
                    val limitBloodPressureList = bloodPressureList.reversed().run {
                        // The list is reversed before slicing, so these are the list's last two
                        // elements, last first; a single reading yields a one-item list.
                        if (bloodPressureList.size >= 2) {
                            subList(0, 2)
                        } else {
                            subList(0, bloodPressureList.size)
                        }
                    }

                    if (limitBloodPressureList.isNotEmpty()) {
                        val adapter = fragment.adapter
                        val items = limitBloodPressureList.map {
                            BloodPressureContentItem(
                                it
                            )
                        }
                        // The adapter's items are replaced rather than merged, and
                        // `notifyDataSetChanged` rebinds every row.
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        adapter.notifyDataSetChanged()
                    }

                }
            }
            else -> {
                // A null reading leaves the single-reading views unchanged.
                val pressure = bloodPressureList as BloodPressure?
                if (pressure != null) {
                    val binding = fragment.binding!!
                    (binding.valueFooter as TextView).text = pressure.sys.toString()
                    (binding.subtitle as TextView).text = pressure.dia.toString()

                    // Uses the same inclusive ranges as the list averages, but here a reading
                    // outside them only gets the abnormal colour, with no low or high split; the
                    // label's text is then set to the reading's own status.
                    val isNormal =
                        pressure.sys in 90..130 && pressure.dia in 60..85
                    (binding.valueContainer as TextView).setTextColor(if (isNormal) (AppContextHolder2.appContext
                        ?: throw IllegalStateException("call init first")).resources.getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal,
                        null
                    ) else (AppContextHolder2.appContext
                        ?: throw IllegalStateException("call init first")).resources.getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal,
                        null
                    ))
                    (binding.valueContainer as TextView).setText(pressure.status)
                }
            }
        }
    }
}
