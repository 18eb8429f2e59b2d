/*
 * Logs the high-risk testing click with the test type's name, then starts SelfTestActivity with
 * that same name as the self_test_type extra.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velsaren.monitor.feature.selftest.model.SelfTestType
import com.velsaren.monitor.feature.selftest.ui.activity.SelfTestActivity

fun startSelfTest(context: FragmentActivity, testType: SelfTestType) {
    AnalyticsEvents.logEvent("event_high_risk_testing_click", mapOf(Pair("type", testType.name)))

    context.startActivity(
        Intent(context, SelfTestActivity::class.java).putExtra("self_test_type", testType.name)
    )
}
