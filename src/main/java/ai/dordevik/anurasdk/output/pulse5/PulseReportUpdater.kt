/*
 * Fills a pulse result report screen from one of two inputs, chosen by kind: kind 0 takes an Int
 * and applies it as a view's height, and any other kind takes a nullable Pulse and fills the
 * fragment's binding. For a Pulse, the readings are grouped into six averaged points for a
 * dots-only line chart and counted into fast, normal and slow percentages. The single pulse value
 * is then graded into one of seven bands, which pick the range label, the texts and the
 * background. Every resource lookup goes through the shared context in AppContextHolder2, so that
 * holder must be set before this runs.
 */
package ai.dordevik.anurasdk.output.pulse5

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.pulse.back.report.ui.fragment.PulseResultReportFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Used as a one-argument callback; the fragment's binding must be non-null whenever it is invoked,
 * because every branch dereferences it with !!.
 */
class PulseReportUpdater(val fragment: PulseResultReportFragment, val kind: Int) : Function1<Any?, Unit> {

    /**
     * Throws IllegalStateException when the holder has no context yet, rather than returning null.
     */
    private fun requireAppContext(): Context =
        AppContextHolder2.appContext ?: throw IllegalStateException("call init first")

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Int value makes this cast throw.
                val height = value as Int
                // In the report's binding the spacer is held as pulseChart.
                val layoutParams = fragment.binding!!.pulseChart.layoutParams
                layoutParams.height = height
                // Reassigning the params, not just mutating them, is what makes the view request a
                // new layout.
                fragment.binding!!.pulseChart.layoutParams = layoutParams
            }
            else -> {
                // A null Pulse leaves the whole report untouched.
                val t = value as Pulse?
                if (t != null) {
                    val tempData = t.pulseList
                    // With no readings, the chart and percentages keep their previous contents,
                    // but the date and grading below still run.
                    if (tempData.isNotEmpty()){
                        // Six buckets of size/6 readings each; with 20 readings the step is 3, so
                        // the buckets cover indices 0 to 17 and the last two readings are not
                        // charted.
                        val step = tempData.size / 6
                        val lineData = LineData()
                        val values = mutableListOf<Entry>()
                        val colorList: List<Int> = ArrayList()
                        for (i in 0 until 6) {
                            // With fewer than six readings the step is 0, so each point is the
                            // single reading at index i*size/6; for 4 readings that picks indices
                            // 0, 0, 1, 2, 2, 3.
                            val intervalReadings = if (step > 0) tempData.subList(i * step, step + i * step)
                            else listOf(tempData[i * tempData.size / 6])
                            val avgReadings = intervalReadings.average()
                            // Points sit at x = 0, 0.6, … 3.0, one per bucket, with the bucket
                            // average as y.
                            values.add(Entry(i * 0.6f, avgReadings.toFloat()))
                            // The average is truncated before grading, so 100.9 counts as normal
                            // and 59.9 as slow; colours are added in point order, so colorList
                            // index i matches entry i.
                            when (avgReadings.toInt()) {
                                in 60..100 -> (colorList as ArrayList<Int>).add(
                                    requireAppContext().resources.getColor(
                                        R.color.aijkjcy_home_pulse_result_pulse_normal, null
                                    )
                                )

                                in 101..Int.MAX_VALUE -> (colorList as ArrayList<Int>).add(
                                    requireAppContext().resources.getColor(
                                        R.color.aijkjcy_home_pulse_result_pulse_fast, null
                                    )
                                )

                                else -> (colorList as ArrayList<Int>).add(
                                    requireAppContext().resources.getColor(
                                        R.color.aijkjcy_home_pulse_result_pulse_slow, null
                                    )
                                )
                            }
                        }

                        // The connecting line is transparent and has zero width, so the coloured
                        // circles carry the chart.
                        val lineDataSet = LineDataSet(values, "Line DataSet")
                        lineDataSet.color =
                            requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineDataSet.lineWidth = 0f
                        lineDataSet.circleColors = colorList
                        lineDataSet.circleRadius = 5f
                        lineDataSet.setDrawCircleHole(false)
                        lineDataSet.fillColor = Color.rgb(240, 238, 70)
                        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
                        lineDataSet.setDrawValues(false)
                        // Values are not drawn, so the value text size and colour have no visible
                        // effect while drawing stays off.
                        lineDataSet.valueTextSize = 10f
                        lineDataSet.valueTextColor = Color.rgb(240, 238, 70)
                        lineDataSet.setDrawHorizontalHighlightIndicator(false)
                        lineDataSet.highLightColor =
                            requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                        lineDataSet.highlightLineWidth = 0f

                        lineData.addDataSet(lineDataSet)

                        val lineChart = fragment.binding!!.bloodPressureChart
                        lineChart.data = lineData
                        // invalidate forces a redraw with the newly assigned data.
                        lineChart.invalidate()

                        // These counts cover every reading, unlike the chart, which can skip the
                        // remainder left after six buckets.
                        val fastPulseCount = tempData.count { it > 100 }
                        val slowPulseCount = tempData.count { it < 60 }
                        val totalPulseCount = tempData.count { it in 60..100 }

                        // Each share is a percentage of all readings with one decimal; 3 fast
                        // readings out of 20 give 15.0. String.format uses the default locale, so
                        // the decimal separator can be a comma.
                        val pulseFast = String.format("%.1f", fastPulseCount / tempData.size.toFloat() * 100)
                        val pulseSlow = String.format("%.1f", slowPulseCount / tempData.size.toFloat() * 100)
                        val pulseNormal = String.format("%.1f", totalPulseCount / tempData.size.toFloat() * 100)
                        fragment.binding!!.homePulseValue.text = "$pulseFast%"

                        fragment.binding!!.pulseEmptyStart.text = "$pulseNormal%"

                        (fragment.binding!!.homePulseEmptyContainer as TextView).text = "$pulseSlow%"
                    }

                    // createTime is read as epoch milliseconds and shown as a day in the default
                    // locale.
                    fragment.binding!!.bloodPressureDiaValue.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                        Date(t.createTime)
                    )

                    (fragment.binding!!.pulseNext as TextView).text = t.pulse.toString()

                    // Grades the pulse from -3 (slowest) to 3 (fastest), with 0 meaning 60 to 100;
                    // negative values fall to -3 through else. For example, 55 gives -1 and 130
                    // gives 2.
                    val pulseState = when (t.pulse) {
                        in 0..39 -> -3
                        in 40..49 -> -2
                        in 50..59 -> -1
                        in 60..100 -> 0
                        in 101..120 -> 1
                        in 121..140 -> 2
                        in 141..Int.MAX_VALUE -> 3
                        else -> -3
                    }

                    // Only band 0 gets the normal background; the six other bands share the
                    // abnormal one.
                    val pulseBg = if (pulseState == 0) requireAppContext().resources.getDrawable(
                        R.drawable.aijkjcy_shape_pulse_result_report_heart_data_container_bg,
                        null
                    ) as GradientDrawable else requireAppContext().resources.getDrawable(
                        R.drawable.aijkjcy_shape_pulse_result_report_heart_data_container_bg_abnormal,
                        null
                    ) as GradientDrawable

                    fragment.binding!!.bloodPressureEmptyContainer.background = pulseBg

                    val pulseWord = if (pulseState == 0) requireAppContext().resources.getString(
                        R.string.aijkjcy_home_pulse_result_heart_data_top_state_normal
                    ) else requireAppContext().resources.getString(
                        R.string.aijkjcy_home_pulse_result_heart_data_top_state_abnormal
                    )

                    (fragment.binding!!.pulseEmptyIcon as TextView).text = pulseWord

                    val pulseTopSummary = if (pulseState == 0) requireAppContext().resources.getString(
                        R.string.aijkjcy_home_pulse_result_heart_data_top_state_summary_normal
                    ) else requireAppContext().resources.getString(
                        R.string.aijkjcy_home_pulse_result_heart_data_top_state_summary_abnormal
                    )

                    fragment.binding!!.pulseStatusValue.text = pulseTopSummary

                    // The range label that follows uses the same cut points as pulseState, so 55
                    // shows "50-59".
                    fragment.binding!!.bloodPressureSysValue.text = t.pulse.toString()

                    (fragment.binding!!.rootView as TextView).text =
                        when (pulseState) {
                            -3 -> "<40"
                            -2 -> "40-49"
                            -1 -> "50-59"
                            0 -> "60-100"
                            1 -> "101-120"
                            2 -> "121-140"
                            3 -> ">140"
                            else -> "<40"
                        }

                    // Each band has its own state text; the else case reuses the text of band -3.
                    val pulseStateText = when (pulseState) {
                        -3 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3
                        )
                        -2 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_slow_2
                        )
                        -1 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_slow_1
                        )
                        0 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_normal
                        )
                        1 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1
                        )
                        2 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_fast_2
                        )
                        3 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_fast_3
                        )
                        else -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3
                        )
                    }

                    fragment.binding!!.bloodPressureStatusValue.text = pulseStateText

                    // The summary collapses the seven bands into three: normal for 0, fast for 1
                    // to 3, and slow for -1 to -3.
                    val pulseSummaryText = when (pulseState) {
                        0 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_summary_normal
                        )
                        1, 2, 3 -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_summary_fast
                        )
                        else -> requireAppContext().resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_summary_slow
                        )
                    }

                    (fragment.binding!!.pulseAddContainer as TextView).text = pulseSummaryText
                }
            }
        }
    }
}
