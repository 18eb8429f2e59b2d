/*
 * Applies one kind of home-screen update to a BackCameraHomeFragment's binding. The kind is fixed
 * at construction by type, and the payload is passed to invoke as an untyped value. Type 0 sets
 * the status bar height, types 1 and 3 rebuild the pulse and blood-pressure line charts from lists
 * of readings, type 2 shows one pulse reading with a rate band, and any other type shows one
 * blood-pressure reading. The payload's runtime type must match its branch or the cast throws.
 * Colours are read through AppContextHolder2 and the text branches check its appContext, so that
 * holder must be set up before any update runs.
 */
package ai.dordevik.anurasdk.output.backhome

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

// Handles one kind of update on the home screen, chosen by type.
class HomeChartUpdater(private val fragment: BackCameraHomeFragment, private val type: Int) :
    (Any?) -> Unit {
    /**
     * Casts p1 to the type its branch expects, so a payload of the wrong type throws
     * ClassCastException, and a null one fails at the cast or at the !! after it;
     * fragment.binding!! also throws if the binding is null.
     */
    override fun invoke(p1: Any?) {
        when(type) {
            0-> {
                // The payload is a height in pixels, written straight into the status bar's layout
                // params.
                val rect = p1 as Int
                fragment.binding!!.apply {
                    statusBar.layoutParams.height = rect
                }
            }
            1->{
                val list1 = p1 as List<Pulse>?
                if(list1!!.isEmpty()){
                    // An empty list swaps the chart for the empty-state container and loads the
                    // start-measure drawable into its icon with Glide.
                    fragment.binding!!.apply {
                        homePulseContainer.visibility = View.GONE
                        homePulseEmptyContainer.visibility = View.VISIBLE
                        Glide.with(fragment).load(R.drawable.aijkjcy_ic_home_pulse_start_measure)
                            .into(pulseEmptyIcon as ImageView)
                    }
                }else{
                    val ld = LineData()
                    val pts1 = ArrayList<Entry>()
                    val pts2 = ArrayList<Entry>()
                    // Right-aligns the points on a 1..7 axis, with x = daysAgo + 1 + index, so the
                    // last reading always lands at x = 7; with 3 readings daysAgo is 4 and the x
                    // values are 5, 6, 7, and with 7 readings they are 1 to 7.
                    val daysAgo = 7-list1.size
                    list1.forEachIndexed { index, pulse ->
                        pts1.add(Entry(daysAgo + 1F + index, pulse.pulse.toFloat()))
                        pts2.add(Entry(daysAgo + 1F + index, pulse.hrv.toFloat()))
                    }
                    // set1 holds the pulse values as dots only: its line is transparent with width
                    // 0, and its highlight line width is 0, so the selection marker comes from
                    // set2.
                    val set1 = LineDataSet(pts1, "Line DataSet")
                    set1.color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                    set1.lineWidth = 0f
                    set1.setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_state_normal, null))
                    set1.circleRadius = 5f
                    set1.setDrawCircleHole(false)
                    set1.fillColor = Color.rgb(240, 238, 70)
                    set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                    // Drawing of values is turned off, so the value text size and colour set next
                    // have no visible effect.
                    set1.setDrawValues(false)
                    set1.valueTextSize = 10f
                    set1.valueTextColor = Color.rgb(240, 238, 70)
                    set1.setDrawHorizontalHighlightIndicator(false)
                    set1.highlightLineWidth = 0f
                    set1.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)

                    // set2 holds HRV at the same x positions, with a visible line of width 1; its
                    // 20-wide highlight line in the select colour is what shows the highlighted x.
                    val set2 = LineDataSet(pts2, "Line DataSet")
                    set2.color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_chart_line_color, null)
                    set2.lineWidth = 1f
                    set2.setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_blue, null))
                    set2.setDrawCircleHole(false)
                    set2.circleRadius = 5f
                    set2.fillColor = Color.rgb(240, 238, 70)
                    set2.mode = LineDataSet.Mode.CUBIC_BEZIER
                    set2.setDrawValues(false)
                    set2.valueTextSize = 10f
                    set2.valueTextColor = Color.rgb(240, 238, 70)
                    set2.setDrawHorizontalHighlightIndicator(false)
                    set2.highlightLineWidth = 20f
                    set2.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_pulse_chart_select, null)

                    // The order matters because highlightValue(0F, 0) below targets data set index
                    // 0, the pulse set.
                    ld.addDataSet(set1)
                    ld.addDataSet(set2)
                    fragment.binding!!.apply {
                        val pulseChart = pulseChart as LineChart
                        // Axis labels come from each reading's createTime via
                        // BackCameraHomeFragment.getDateLabels, and IndexAxisValueFormatter picks
                        // a label by rounding the x value to an array index.
                        pulseChart.xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val labels = list1.map {
                                it.createTime
                            }
                            val weekDay = BackCameraHomeFragment.getDateLabels(labels)
                            this.values = weekDay
                        }
                        pulseChart.data = ld
                        // A default highlight is requested only when the chart reports none, so an
                        // existing selection is not replaced.
                        if(pulseChart.highlighted==null || pulseChart.highlighted.isEmpty()){
                            pulseChart.highlightValue(0F, 0)
                        }
                        // invalidate() makes the chart redraw with the new data and formatter.
                        pulseChart.invalidate()
                        homePulseEmptyContainer.visibility = View.GONE
                        homePulseContainer.visibility = View.VISIBLE
                    }
                }
            }
            2->{
                // A single reading: p1 must be a non-null Pulse, and its rate selects one of seven
                // status strings.
                val pulse = p1 as Pulse
                fragment.binding!!.apply {
                    val pulseValue = pulse!!.pulse
                    homePulseValue.text = pulse!!.pulse.toString()
                    // The bands are below 40 slow_3, 40–49 slow_2, 50–59 slow_1, 60–100 normal,
                    // 101–120 fast_1, 121–140 fast_2, and 141 and up fast_3; until excludes its
                    // upper bound, so 100 is normal and 101 is fast_1. Each lookup throws
                    // IllegalStateException "call init first" when AppContextHolder2.appContext is
                    // null.
                    pulseStatusValue.text = when {
                        pulseValue < 40 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(
                            R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                        pulseValue in 40 until 50 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_2)
                        pulseValue in 50 until 60 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_1)
                        pulseValue in 60 until 101 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_normal)
                        pulseValue in 101 until 121 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1)
                        pulseValue in 121 until 141 -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_2)
                        pulseValue in 141..Int.MAX_VALUE -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_3)
                        else -> checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3)
                    }
                }
            }
           3->{
                // Follows the pulse chart path, with systolic values in set1 and diastolic values
                // in set2.
                val list = p1 as List<BloodPressure>?
                if (list!!.isEmpty()){
                    // An empty list hides the chart and shows the empty container; the next and
                    // add controls are left as they are.
                    fragment.binding!!.apply {
                        bloodPressureChart.visibility = View.GONE
                        bloodPressureEmptyContainer.visibility = View.VISIBLE
                    }
                }else{
                    val ld = LineData()
                    val pts1 = ArrayList<Entry>()
                    val pts2 = ArrayList<Entry>()
                    // Uses the same right alignment as the pulse chart, so the last reading is
                    // always at x = 7.
                    val daysAgo = 7-list.size
                    list.forEachIndexed { index, pulse ->
                        pts1.add(Entry(daysAgo + 1F + index, pulse.sys.toFloat()))
                        pts2.add(Entry(daysAgo + 1F + index, pulse.dia.toFloat()))
                    }
                    // Both sets here hide their line (transparent, width 0) and have 0-wide
                    // highlight lines, so the chart shows only dots: the normal colour for
                    // systolic and the high_3 colour for diastolic.
                    val set1 = LineDataSet(pts1, "Line DataSet")
                    set1.color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                    set1.lineWidth = 0f
                    set1.setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null))
                    set1.circleRadius = 5f
                    set1.setDrawCircleHole(false)
                    set1.fillColor = Color.rgb(240, 238, 70)
                    set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                    set1.setDrawValues(false)
                    set1.valueTextSize = 10f
                    set1.valueTextColor = Color.rgb(240, 238, 70)
                    set1.setDrawHorizontalHighlightIndicator(false)
                    set1.highlightLineWidth = 0f
                    set1.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)


                    val set2 = LineDataSet(pts2, "Line DataSet")
                    set2.color = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_transparent, null)
                    set2.lineWidth = 0f
                    set2.setCircleColor(AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3, null))
                    set2.setDrawCircleHole(false)
                    set2.circleRadius = 5f
                    set2.fillColor = Color.rgb(240, 238, 70)
                    set2.mode = LineDataSet.Mode.CUBIC_BEZIER
                    set2.setDrawValues(false)
                    set2.valueTextSize = 10f
                    set2.valueTextColor = Color.rgb(240, 238, 70)
                    set2.setDrawHorizontalHighlightIndicator(false)
                    set2.highlightLineWidth = 0f
                    set2.highLightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_chart_line_common_color, null)


                    ld.addDataSet(set1)
                    ld.addDataSet(set2)

                    fragment.binding!!.apply {
                        bloodPressureChart.xAxis.valueFormatter = IndexAxisValueFormatter().apply {
                            val labels = list.map {
                                it.createTime
                            }
                            val weekDay = BackCameraHomeFragment.getDateLabels(labels)
                            this.values = weekDay
                        }
                        bloodPressureChart.data = ld
                        // Same rule as the pulse chart: a default highlight only when none is
                        // present.
                        if(bloodPressureChart.highlighted==null || bloodPressureChart.highlighted.isEmpty()){
                            bloodPressureChart.highlightValue(0F, 0)
                        }
                        bloodPressureChart.invalidate()

                        bloodPressureNext.visibility = View.VISIBLE
                        bloodPressureEmptyContainer.visibility = View.GONE
                        bloodPressureChart.visibility = View.VISIBLE
                        bloodPressureAddContainer.visibility = View.VISIBLE
                        // Sets a fixed status colour each time a list is applied, which overwrites
                        // the normal or abnormal colour from the single-reading branch if this
                        // update runs after it.
                        val ctx = checkNotNull(AppContextHolder2.appContext){"call init first"}
                        bloodPressureStatusValue.setTextColor(ctx.resources.getColor(R.color.aijkjcy_blood_pressure_state, null))
                    }
                }
            }
            else->{
                // A single blood-pressure reading: the values are shown as text, and the status
                // text is taken from the reading as stored.
                val pulse = p1 as BloodPressure
                fragment.binding!!.apply {
                    bloodPressureSysValue.text = pulse!!.sys.toString()
                    bloodPressureDiaValue.text = pulse!!.dia.toString()
                    // Both ranges must hold and are inclusive: sys 90–130 and dia 60–85. For
                    // example, 120/80 is normal, while 131/80 and 120/86 are abnormal; only the
                    // colour depends on this.
                    val isNormal = (pulse.sys in 90..130) && (pulse.dia in 60..85)
                    bloodPressureStatusValue.setTextColor(
                        if (isNormal)
                            checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null)
                        else
                            checkNotNull(AppContextHolder2.appContext) { "call init first" }.resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal, null)
                    )
                    bloodPressureStatusValue.text = pulse.status
                }
            }
        }
    }
}
