/*
 * Starts BloodOxygenReportActivity with one reading passed as intent extras.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.Intent
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenReportActivity

internal object BloodOxygenReportLauncher {

    fun startReportActivity(context: Context, spo2: Int, measureTime: Long) {
        // Receivers must read "extra_spo2" as an Int and "extra_measure_time" as a Long, matching
        // these putExtra overloads.
        val intent = Intent(context, BloodOxygenReportActivity::class.java)
            .putExtra("extra_spo2", spo2)
            .putExtra("extra_measure_time", measureTime)
        context.startActivity(intent)
    }
}
