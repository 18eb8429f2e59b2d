package ai.dordevik.anurasdk.output.v4

import ai.dordevik.anurasdk.output.F8.j6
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
class h(
    val fragment: BackHomeFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * p1 must have the type its kind expects (Int, List<Pulse>, Pulse, List<BloodPressure> or
     * BloodPressure), or the cast throws ClassCastException. Every branch reads binding!!, so a
     * call after the binding is cleared throws.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val paddingTop = p1 as Int
                // The passed value becomes the height of view i.
                fragment.binding!!.i.layoutParams.height = paddingTop
            }
            1 -> {
                val pulseList = p1 as List<Pulse>
                if (pulseList.isNotEmpty()) {
                    val chartData = LineData()
                    val pulseValues = mutableListOf<Entry>()
                    val hrvValues = mutableListOf<Entry>()
                    // Entries are right-aligned within 7 slots
                    var x = (7 - pulseList.size).toFloat()
                    // The last reading always lands at x = 7. With 3 readings x is 4, so the
                    // points sit at 5, 6 and 7. More than 7 readings push the first points to x 0
                    // or below.
                    pulseList.forEachIndexed { index, pulse ->
                        pulseValues.add(Entry(x + index + 1, pulse.pulse.toFloat()))
                        hrvValues.add(Entry(index.toFloat(), pulse.hrv.toFloat()))
                    }
                    // A transparent line of width 0 means only the reading circles are drawn.
                    val dataSet1 = LineDataSet(pulseValues, "Line DataSet").apply {
                        color = j6.a().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(j6.a().resources.getColor(R.color.aijkjcy_pulse_state_normal, null))
                        circleRadius = 5f
                        setDrawCircleHole(false)
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 0f
                        highLightColor = j6.a().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    val dataSet2 = LineDataSet(hrvValues, "Line DataSet").apply {
                        color = j6.a().resources.getColor(R.color.aijkjcy_pulse_chart_line_color, null)
                        lineWidth = 1f
                        setCircleColor(j6.a().resources.getColor(R.color.aijkjcy_pulse_blue, null))
                        setDrawCircleHole(false)
                        circleRadius = 5f
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 20f
                        highLightColor = j6.a().resources.getColor(R.color.aijkjcy_pulse_chart_select, null)
                    }
                    chartData.addDataSet(dataSet1)
                    (fragment.binding!!.t as LineChart).apply {
                        // Labels come from createTime in list order.
                        xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val items = mutableListOf<Long>().apply {
                                pulseList.forEach { pulse ->
                                    add(pulse.createTime)
                                }
                            }
                            values = BackHomeFragment.getDateLabels(items)
                        }
                        data = chartData
                        // Selects x 0 of data set 0 only when nothing is selected yet, so a
                        // selection the user made survives a data refresh.
                        if (highlighted == null || highlighted.size == 0) {
                            highlightValue(0f, 0)
                        }
                        // Redraws so the new data and formatter take effect.
                        invalidate()
                    }
                    (fragment.binding!!.r as ConstraintLayout).visibility = View.GONE
                    (fragment.binding!!.q as ConstraintLayout).visibility = View.VISIBLE
                } else {
                    (fragment.binding!!.q as ConstraintLayout).visibility = View.GONE
                    (fragment.binding!!.r as ConstraintLayout).visibility = View.VISIBLE
                    // For an empty list, container q is hidden and r shows the start-measure image
                    // in o.
                    com.bumptech.glide.a.c(fragment.context).g(fragment).k()
                        .z(R.drawable.aijkjcy_ic_home_pulse_start_measure)
                        .y(fragment.binding!!.o as ImageView)
                }
            }
            2 -> {
                val pulse = p1 as Pulse
                fragment.binding!!.apply {
                    // Each text lookup below throws IllegalStateException while j6.a is unset.
                    j.text = pulse.pulse.toString()
                    // Inclusive bands: below 40 is -3, 40–49 is -2, 50–59 is -1, 60–100 is 0,
                    // 101–120 is 1, 121–140 is 2, and 141 and up is 3. For example, 72 gives 0.
                    // The ranges cover every Int, so the else branch never matches.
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
                        l.text = when (state) {
                            -3 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                            -2 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_2)
                            -1 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_1)
                            0 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_normal)
                            1 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1)
                            2 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_2)
                            3 -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_3)
                            else -> (j6.a ?: throw IllegalStateException("call init first")).resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                        }
                    }
                }
            }
            3 -> {
                val bloodPressureList = p1 as List<BloodPressure>
                if (bloodPressureList.isNotEmpty()) {
                    val chartData = LineData()
                    val sysValues = mutableListOf<Entry>()
                    val diaValues = mutableListOf<Entry>()
                    // Entries are right-aligned within 7 slots
                    val x = (7 - bloodPressureList.size).toFloat()
                    // Systolic and diastolic values share each x, so a reading's two circles stack
                    // vertically. With 7 readings x is 0 and the points fill positions 1 to 7.
                    bloodPressureList.forEachIndexed { index, bloodPressure ->
                        sysValues.add(Entry(x + index + 1, bloodPressure.sys.toFloat()))
                        diaValues.add(Entry(x + index + 1, bloodPressure.dia.toFloat()))
                    }
                    val dataSet1 = LineDataSet(sysValues, "Line DataSet").apply {
                        color = j6.a().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(j6.a().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null))
                        circleRadius = 5f
                        setDrawCircleHole(false)
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 0f
                        highLightColor = j6.a().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    // Also line-less. The two sets differ only in circle color.
                    val dataSet2 = LineDataSet(diaValues, "Line DataSet").apply {
                        color = j6.a().resources.getColor(R.color.aijkjcy_color_transparent, null)
                        lineWidth = 0f
                        setCircleColor(j6.a().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3, null))
                        setDrawCircleHole(false)
                        circleRadius = 5f
                        fillColor = Color.rgb(240, 238, 70)
                        mode = LineDataSet.Mode.CUBIC_BEZIER
                        setDrawValues(false)
                        valueTextSize = 10f
                        valueTextColor = Color.rgb(240, 238, 70)
                        setDrawHorizontalHighlightIndicator(false)
                        highlightLineWidth = 0f
                        highLightColor = j6.a().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)
                    }
                    // Data set 0 is systolic, so the default highlight targets a systolic point.
                    chartData.addDataSet(dataSet1)
                    chartData.addDataSet(dataSet2)
                    fragment.binding!!.h.apply {
                        xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val items = mutableListOf<Long>().apply {
                                bloodPressureList.forEach { bloodPressure ->
                                    add(bloodPressure.createTime)
                                }
                            }
                            values = BackHomeFragment.getDateLabels(items)
                        }
                        data = chartData
                        if (highlighted == null || highlighted.size == 0) {
                            highlightValue(0f, 0)
                        }
                        invalidate()
                    }
                    (fragment.binding!!.n as ImageView).visibility = View.VISIBLE
                    // For a non-empty list, placeholder d is hidden and chart h, n and b are
                    // shown.
                    fragment.binding!!.d.visibility = View.GONE
                    fragment.binding!!.h.visibility = View.VISIBLE
                    fragment.binding!!.b.visibility = View.VISIBLE
                    // Resets f to the state color, replacing the normal or abnormal color set by
                    // the single-reading branch.
                    fragment.binding!!.f.setTextColor(
                        (j6.a ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_blood_pressure_state, null)
                    )
                } else {
                    // For an empty list, only chart h and placeholder d change. n, b and f keep
                    // their last state.
                    fragment.binding!!.h.visibility = View.GONE
                    fragment.binding!!.d.visibility = View.VISIBLE
                }
            }
            else -> {
                val bloodPressure = p1 as BloodPressure
                val bloodPressureStatus = when {
                    // A reading is normal only when both values fall inside their inclusive
                    // ranges. For example, 120/80 is normal, but 131/80 and 120/86 are not.
                    bloodPressure.sys in 90..130 && bloodPressure.dia in 60..85 -> true
                    else -> false
                }
                fragment.binding!!.apply {
                    g.text = bloodPressure.sys.toString()
                    e.text = bloodPressure.dia.toString()
                    f.setTextColor(
                        if (bloodPressureStatus) {
                            (j6.a ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null)
                        } else {
                            (j6.a ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal, null)
                        }
                    )
                    // The status text is shown exactly as stored on the record. Only its color is
                    // derived here.
                    f.text = bloodPressure.status
                }
            }
        }
    }
}
