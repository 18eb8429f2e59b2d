/*
 * Applies data pushed to BackHomeFragment onto its view binding, and kind picks one of five
 * branches. Kind 0 sizes the status bar, 1 builds the pulse and HRV chart, 2 shows a single pulse
 * with its rate band, and 3 builds the blood pressure chart. Any other kind shows a single blood
 * pressure reading. The argument is cast to the type its branch expects, and every branch
 * dereferences fragment.binding with !!, so each call needs the binding to exist. Branches 3 and
 * else both set bloodPressureStatusValue's text color, so whichever runs last decides it.
 */
package ai.dordevik.anurasdk.output.v4

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

// Updates the views of BackHomeFragment; kind selects which value is handled.
class BackHomeChartUpdater(
    val fragment: BackHomeFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The cast of p1 is chosen by kind, so passing a value of the wrong type for the configured
     * kind throws ClassCastException inside the matching branch rather than being ignored.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Int argument throws here, before the status bar is touched.
                val paddingTop = p1 as Int
                // The passed value becomes the height of the status bar.
                fragment.binding!!.statusBar.layoutParams.height = paddingTop
            }
            1 -> {
                // Only the List type itself is checked at runtime, because the element type is
                // erased; a list holding something other than Pulse fails later, when the loop
                // reads pulse.pulse.
                val pulseList = p1 as List<Pulse>
                // The list decides between the chart container and the empty container, and
                // exactly one of them is made visible on each call.
                if (pulseList.isNotEmpty()) {
                    val chartData = LineData()
                    val pulseValues = mutableListOf<Entry>()
                    val hrvValues = mutableListOf<Entry>()
                    // Entries are right-aligned within 7 slots
                    var x = (7 - pulseList.size).toFloat()
                    pulseList.forEachIndexed { index, pulse ->
                        pulseValues.add(Entry(x + index + 1, pulse.pulse.toFloat()))
                        hrvValues.add(Entry(x + index + 1, pulse.hrv.toFloat()))
                    }
                    // The pulse series uses a transparent color and zero line width, so it draws
                    // only filled circles and no connecting curve; its highlight line width is
                    // also 0.
                    val dataSet1 = LineDataSet(pulseValues, "Line DataSet").apply {
                        color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_state_normal, null))
                        circleRadius = 5f
                        setDrawCircleHole(false)
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 0f
                        highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    // The HRV series draws a 1-wide curve plus circles, and its 20-wide highlight
                    // line in the select color is the visible selection marker, since horizontal
                    // indicators are off on both series.
                    val dataSet2 = LineDataSet(hrvValues, "Line DataSet").apply {
                        color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_chart_line_color, null)
                        lineWidth = 1f
                        setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_blue, null))
                        setDrawCircleHole(false)
                        circleRadius = 5f
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 20f
                        highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_chart_select, null)
                    }
                    // The add order fixes the data set indices: pulse is index 0 and HRV is index
                    // 1. The highlightValue call below refers to index 0.
                    chartData.addDataSet(dataSet1)
                    chartData.addDataSet(dataSet2)
                    (fragment.binding!!.pulseChart as LineChart).apply {
                        // IndexAxisValueFormatter labels a tick by rounding its x value to an
                        // index into values.
                        xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val items = mutableListOf<Long>().apply {
                                pulseList.forEach { pulse ->
                                    add(pulse.createTime)
                                }
                            }
                            // The labels come from getDateLabels, fed with createTime in list
                            // order, so how they line up with the shifted x positions depends on
                            // the list it returns.
                            values = BackHomeFragment.getDateLabels(items)
                        }
                        data = chartData
                        // A default highlight at x 0 of data set 0 is requested only when nothing
                        // is highlighted yet, so a point the user selected keeps its highlight
                        // when the data is replaced.
                        if (highlighted == null || highlighted.size == 0) {
                            highlightValue(0f, 0)
                        }
                        // This forces a redraw after the data, formatter and highlight have been
                        // replaced.
                        invalidate()
                    }
                    (fragment.binding!!.homePulseEmptyContainer as ConstraintLayout).visibility = View.GONE
                    (fragment.binding!!.homePulseContainer as ConstraintLayout).visibility = View.VISIBLE
                } else {
                    (fragment.binding!!.homePulseContainer as ConstraintLayout).visibility = View.GONE
                    (fragment.binding!!.homePulseEmptyContainer as ConstraintLayout).visibility = View.VISIBLE
                    // For an empty list, the chart container is hidden and the empty container shows
                    // the start-measure image.
                    com.bumptech.glide.Glide.with(fragment).load(R.drawable.aijkjcy_ic_home_pulse_start_measure)
                        .into(fragment.binding!!.pulseEmptyIcon as ImageView)
                }
            }
            2 -> {
                // A null or non-Pulse argument throws before any text is set.
                val pulse = p1 as Pulse
                fragment.binding!!.apply {
                    // Each text lookup below throws IllegalStateException while the app context is unset.
                    homePulseValue.text = pulse.pulse.toString()
                    // The pulse rate maps to a band from -3 to 3 using half-open ranges. For
                    // example, 55 gives -1, 100 gives 0 and 101 gives 1. Anything below 40 gives
                    // -3 and anything from 141 up gives 3.
                    when (pulse.pulse) {
                        in Int.MIN_VALUE until 40 -> -3
                        in 40 until 50 -> -2
                        in 50 until 60 -> -1
                        in 60 until 101 -> 0
                        in 101 until 121 -> 1
                        in 121 until 141 -> 2
                        in 141..Int.MAX_VALUE -> 3
                        else -> -3
                    }.also { state ->
                        pulseStatusValue.text = when (state) {
                            -3 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                            -2 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_2)
                            -1 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_1)
                            // Band 0 covers 60 to 100 inclusive, the only band shown as normal.
                            0 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_normal)
                            1 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1)
                            2 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_2)
                            3 -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_3)
                            else -> AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                        }
                    }
                }
            }
            3 -> {
                // As with the pulse list, only the List type is checked here, so a wrong element
                // type fails when sys or dia is read.
                val bloodPressureList = p1 as List<BloodPressure>
                if (bloodPressureList.isNotEmpty()) {
                    val chartData = LineData()
                    val sysValues = mutableListOf<Entry>()
                    val diaValues = mutableListOf<Entry>()
                    // Entries are right-aligned within 7 slots
                    val x = (7 - bloodPressureList.size).toFloat()
                    bloodPressureList.forEachIndexed { index, bloodPressure ->
                        sysValues.add(Entry(x + index + 1, bloodPressure.sys.toFloat()))
                        diaValues.add(Entry(x + index + 1, bloodPressure.dia.toFloat()))
                    }
                    // Both pressure series are circles only (transparent color, zero width), and
                    // their circle colors tell them apart: the normal color for systolic and the
                    // high_3 color for diastolic.
                    val dataSet1 = LineDataSet(sysValues, "Line DataSet").apply {
                        color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null))
                        circleRadius = 5f
                        setDrawCircleHole(false)
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        // Both pressure series set highlight line width 0, unlike the HRV series,
                        // so a selection on this chart draws no wide marker.
                        highlightLineWidth = 0f
                        highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    val dataSet2 = LineDataSet(diaValues, "Line DataSet").apply {
                        color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3, null))
                        setDrawCircleHole(false)
                        circleRadius = 5f
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 0f
                        highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    // Systolic is data set 0, the one the default highlight at x 0 targets below.
                    chartData.addDataSet(dataSet1)
                    chartData.addDataSet(dataSet2)
                    // Unlike the pulse chart, the binding property is used without a cast, so its
                    // declared type already provides xAxis and highlightValue.
                    fragment.binding!!.bloodPressureChart.apply {
                        xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val items = mutableListOf<Long>().apply {
                                bloodPressureList.forEach { bloodPressure ->
                                    add(bloodPressure.createTime)
                                }
                            }
                            values = BackHomeFragment.getDateLabels(items)
                        }
                        data = chartData
                        // The same rule applies as for the pulse chart: the default highlight is
                        // set only when nothing is highlighted, so an existing selection survives
                        // the update.
                        if (highlighted == null || highlighted.size == 0) {
                            highlightValue(0f, 0)
                        }
                        invalidate()
                    }
                    (fragment.binding!!.bloodPressureNext as ImageView).visibility = View.VISIBLE
                    // For a non-empty list, the empty placeholder is hidden and the chart, next and
                    // add buttons are shown.
                    fragment.binding!!.bloodPressureEmptyContainer.visibility = View.GONE
                    // The chart is shown only after its data is set, so it never appears holding
                    // the previous list.
                    fragment.binding!!.bloodPressureChart.visibility = View.VISIBLE
                    // The add container is shown only from the non-empty branch, and the empty
                    // branch below leaves it as it was.
                    fragment.binding!!.bloodPressureAddContainer.visibility = View.VISIBLE
                    // Resets the status to the state color, replacing the normal or abnormal color set by
                    // the single-reading branch.
                    fragment.binding!!.bloodPressureStatusValue.setTextColor(
                        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_blood_pressure_state, null)
                    )
                } else {
                    // For an empty list, only the chart and the placeholder change. The others keep
                    // their last state.
                    fragment.binding!!.bloodPressureChart.visibility = View.GONE
                    // The next arrow, the add container and the status color are not reset here,
                    // so after a non-empty list they stay visible next to the placeholder.
                    fragment.binding!!.bloodPressureEmptyContainer.visibility = View.VISIBLE
                }
            }
            else -> {
                // A null or non-BloodPressure argument throws before any text changes.
                val bloodPressure = p1 as BloodPressure
                // A reading counts as normal only when both bounds hold, and both ranges are
                // inclusive. For example, 120/80 is normal, 131/80 is abnormal and 120/86 is
                // abnormal.
                val bloodPressureStatus = when {
                    bloodPressure.sys in 90..130 && bloodPressure.dia in 60..85 -> true
                    else -> false
                }
                fragment.binding!!.apply {
                    // The systolic and diastolic numbers are shown as plain integers, with no unit
                    // or formatting applied here.
                    bloodPressureSysValue.text = bloodPressure.sys.toString()
                    bloodPressureDiaValue.text = bloodPressure.dia.toString()
                    bloodPressureStatusValue.setTextColor(
                        if (bloodPressureStatus) {
                            AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null)
                        } else {
                            AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal, null)
                        }
                    )
                    // The status text is the reading's stored status string, while its color comes
                    // from the range check above. The two are derived independently.
                    bloodPressureStatusValue.text = bloodPressure.status
                }
            }
        }
    }
}
