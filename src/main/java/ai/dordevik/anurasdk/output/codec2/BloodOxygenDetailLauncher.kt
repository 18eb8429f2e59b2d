/*
 * Opens BloodOxygenDetailActivity from any context.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.Intent
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenDetailActivity

object BloodOxygenDetailLauncher {

    fun startDetailActivity(context: Context) {
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and closes the
        // activities above it, instead of stacking a new copy.
        val intent = Intent(
            context,
            BloodOxygenDetailActivity::class.java
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        context.startActivity(intent)
    }
}
