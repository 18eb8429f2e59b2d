/*
 * Applies an observed value to the heart-rate detail page, with selector choosing what the value
 * means. With 0 the value is an Int spacer height. Otherwise it is the pulse list: an empty list
 * resets the page to placeholders, and a non-empty one selects the last reading of a seven-item
 * slice and binds pulse, HRV and stress to it.
 */
package ai.dordevik.anurasdk.output.measure

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import android.widget.TextView

class HeartRateDetailUpdater(
    private val fragment: HeartRateDetailFragment,
    private val selector: Int
) : (Any?) -> Unit {

    override operator fun invoke(it: Any?) {
        when (selector) {
            0 -> {
                // A value of any other type throws ClassCastException, and _page!! throws if the
                // view binding is already gone.
                val safe = it as Int
                val binding = fragment._page!!
                // The layoutParams are assigned back, not only mutated, so that the view lays
                // itself out again.
                binding.spacer.layoutParams = binding.spacer.layoutParams.apply { height = safe }
            }
            else -> {
                val pulses = it as List<Pulse>
                val binding = fragment._page!!
                if (pulses.isEmpty()) {
                    binding.value.text = "--"
                    (binding.panel as AppCompatTextView).text = fragment.getString(R.string.aijkjcy_health_archive_unknown)
                    (binding.panel as AppCompatTextView).setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.aijkjcy_c_8F8F8F))
                    binding.lbl.text = "--"
                    binding.pill.text = "--"
                    binding.unit.text = ""
                    binding.state.text = ""
                    binding.note.text = ""
                    (binding.badge as LineChart).clear()
                    // Each selection index goes to -1 as its chart is cleared.
                    fragment.hrSelectedIndex = -1
                    (binding.muteBtn as BarChart).clear()
                    fragment.hrvSelectedIndex = -1
                    (binding.stressButton as BarChart).clear()
                    fragment.stressSelectedIndex = -1
                    (binding.mainText as TextView).text = "--"
                    binding.detailText.text = "--"
                    (binding.tagMuscle as AppCompatTextView).text = "--"
                    (binding.middleButton as TextView).text = "--"
                    (binding.summaryText as AppCompatTextView).text = "--"
                    fragment.historyAdapter.value.setPulses(emptyList())
                } else {
                    val slice = HeartRateDetailFragment.takeLastSeven(pulses)
                    // All three charts select the same bar, the slice's last index: 4 for a
                    // five-item slice. The index never goes below 0.
                    val safeIndex = slice.lastIndex.coerceAtLeast(0)
                    fragment.hrSelectedIndex = safeIndex
                    fragment.hrvSelectedIndex = safeIndex
                    fragment.stressSelectedIndex = safeIndex

                    val pulse = slice[safeIndex]
                    // The bind calls get the full list as well as the chosen pulse, not just the
                    // slice.
                    fragment.bindPulse(pulses, pulse)
                    fragment.bindHrv(pulses, pulse)
                    fragment.bindStress(pulses, pulse)
                    // The history list leaves out the first two pulses: five pulses give it three,
                    // and two or fewer give it none.
                    fragment.historyAdapter.value.setPulses(pulses.drop(2))
                }
            }
        }
    }
}
