/*
 * Handles three kinds of click on the heart-rate detail screen, picked by selector: 0 goes back, 1
 * starts a pulse measurement through startPulseMeasure, and any other value opens
 * HeartRateHistoryActivity.
 */
package ai.dordevik.anurasdk.output.measure

import android.content.Intent
import android.view.View
import ai.dordevik.anurasdk.output.codec2.startPulseMeasure
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateHistoryActivity
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment

class HeartRateDetailClickListener(
    private val fragment: HeartRateDetailFragment,
    private val selector: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            // Going through the dispatcher lets any enabled back callbacks handle the press before
            // the activity's default back behaviour runs.
            0 -> {
                // Navigate back using onBackPressedDispatcher
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                startPulseMeasure(fragment.requireActivity())
            }
            else -> {
                val context = fragment.requireContext()
                val intent = Intent(context, HeartRateHistoryActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
