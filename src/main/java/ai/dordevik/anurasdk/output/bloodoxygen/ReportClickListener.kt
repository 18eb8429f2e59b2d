/*
 * Handles clicks on the blood-oxygen report screen, with kind choosing the action. Kind 0 closes
 * the screen. Any other kind builds a BloodOxygen record from the activity's intent extras and
 * inserts it into the app database off the main thread. On success it shows a toast, opens the
 * detail screen and closes the report.
 */
package ai.dordevik.anurasdk.output.bloodoxygen

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.BloodOxygenDetailLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.database3.AppState

import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenReportActivity

class ReportClickListener (private val activity: BloodOxygenReportActivity , private val kind: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.finish()
            }
            else -> {
                // The analytics event is logged before any data is read, so the click is counted
                // even when the save later fails.
                AnalyticsEvents.logEvent("event_bo_measure_csave_button_click", null)

                // Missing extras fall back to an SpO2 of 95 and the current time, so a record is
                // still saved when the launching intent carried no reading.
                val spo2Value = activity.intent.getIntExtra("extra_spo2", 95)
                val measureTime = activity.intent.getLongExtra("extra_measure_time", System.currentTimeMillis())
                // The bands are 95 and above to 0, 91 to 94 to 1, 80 to 90 to 2, and below 80 to
                // 3. For example, 92 fails the first test, passes >= 91 and yields 1.
                val levelIndex = if (spo2Value >= 95) 0 else if (spo2Value >= 91) 1 else if (spo2Value >= 80) 2 else 3
                val levelText = activity.getLevelLabel(levelIndex)

                val bloodOxygen = BloodOxygen(0L, spo2Value, levelText, measureTime)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        withContext(Dispatchers.IO) { AppState.db.bloodOxygenDao().insert(bloodOxygen) }
                    } catch (e: Exception) {
                        // On any insert exception a failure toast is shown and the coroutine
                        // returns early, leaving the report screen open and skipping navigation.
                        withContext(Dispatchers.Main) { Toast.makeText(activity, R.string.aijkjcy_save_failed, Toast.LENGTH_SHORT).show() }
                        return@launch
                    }

                    // Toasts and navigation must run on the main thread. Finish comes after the
                    // detail activity is started, so the report closes only once navigation has
                    // been requested.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(activity, activity.getString(R.string.aijkjcy_report_save), Toast.LENGTH_SHORT).show()
                        BloodOxygenDetailLauncher.startDetailActivity(activity)
                        activity.finish()
                    }
                }
            }
        }
    }

}
