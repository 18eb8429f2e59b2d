/*
 * Applies an observed value to the heart-rate history screen. With selector 0 an Int becomes the
 * spacer's height; otherwise the pulse list goes to the fragment's adapter unchanged.
 */
package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateHistoryFragment

class HeartRateHistoryUpdater(
    private val fragment: HeartRateHistoryFragment,
    private val selector: Int
) : (Any?) -> Unit {

    override operator fun invoke(it: Any?) {
        when (selector) {
            0 -> {
                val safe = it as Int
                // This throws if the binding is already null.
                val binding = fragment.binding!!
                binding.spacer.layoutParams = binding.spacer.layoutParams.apply { height = safe }
            }
            else -> {
                val adapter = fragment.adapter
                val pulses = it as List<Pulse>
                adapter.setPulses(pulses)
            }
        }
    }
}
