package ai.dordevik.anurasdk.output.Q3

import ai.dordevik.anurasdk.output.trendmarker.TrendMarkerPayload
import android.content.Context
import android.widget.TextView
import com.velsaren.monitor.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.Utils

/** The heart-rate detail charts' marker: the chosen entry's time and value text (its [TrendMarkerPayload]). */
class HeartRateMarkerView(context: Context) : MarkerView(context, R.layout.marker_blood_oxygen_trend) {

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val payload = e.data as? TrendMarkerPayload
        findViewById<TextView>(R.id.marker_time).text = payload?.time.orEmpty()
        findViewById<TextView>(R.id.marker_value).text = payload?.value.orEmpty()
        super.refreshContent(e, highlight)
        // Centred above the point, 10dp clear of it.
        setOffset(-(width / 2f), -(height + Utils.convertDpToPixel(10f)))
    }
}
