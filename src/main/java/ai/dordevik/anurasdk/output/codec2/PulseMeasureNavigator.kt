/*
 * Starts MeasurePulseActivity from the given FragmentActivity with a plain Intent that carries no
 * extras.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velsaren.monitor.feature.measure.back.ui.activity.MeasurePulseActivity

fun startPulseMeasure(context: FragmentActivity) {
    context.startActivity(Intent(context, MeasurePulseActivity::class.java))
}
