/*
 * Chart marker showing a highlighted entry's time text and its value, placed centred above the
 * point.
 */
package ai.dordevik.anurasdk.output.oxygentrend

import android.content.Context
import android.widget.TextView
import com.velsaren.monitor.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.Utils

class BloodOxygenMarkerView(context: Context) : MarkerView(context, R.layout.marker_blood_oxygen_trend) {

    private val timeView: TextView = findViewById(R.id.marker_time)
    private val valueView: TextView = findViewById(R.id.marker_value)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // An entry whose data is not a String shows an empty time line.
        val timestamp = (e.data as? String).orEmpty()
        timeView.text = timestamp

        // toInt truncates toward zero, so 97.8 shows as 97.
        val value = e.y.toInt()
        valueView.text = context.getString(R.string.aijkjcy_blood_oxygen_marker_value_format, value)

        // Runs before the offset is set, since the offset uses the marker's width and height.
        super.refreshContent(e, highlight)

        // Centre the marker horizontally and lift it 10dp above the point
        val markerGap = Utils.convertDpToPixel(10f)
        // For a 120 by 60 pixel marker and a 30 pixel gap, the offset is (-60, -90).
        setOffset(-(width / 2f), -(height + markerGap))
    }
}
