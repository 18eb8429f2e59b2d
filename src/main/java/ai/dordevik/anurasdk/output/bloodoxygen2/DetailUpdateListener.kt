/*
 * Applies observed values to the detail fragment's views, with kind choosing the expected type of
 * the value. Kind 0 takes an Int height, kind 1 takes a list of readings that drives the chart,
 * the summary texts and the adapter, and any other kind takes one nullable reading that drives the
 * percent and status texts. Every branch dereferences binding with !!, so it must run only while
 * the view binding is set.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment

class DetailUpdateListener(
    val fragment: BloodOxygenDetailFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // A value that is not an Int throws ClassCastException, and the height is in
                // pixels, as LayoutParams expects.
                val height = o as Int
                (fragment.binding!!.j as android.widget.Space).updateLayoutParams<android.view.ViewGroup.LayoutParams> {
                    this.height = height
                }
            }
            1 -> {
                val list = o as List<BloodOxygen>
                // An empty list leaves the chart, the summary texts and the adapter unchanged.
                if (list.isNotEmpty()) {
                    fragment.updateChart(list)
                    if (list.isNotEmpty()) {
                        val maxPercent = list.maxOf { it.valuePercent }
                        // toInt truncates the average: readings 96, 97 and 99 average 97.33 and
                        // display as 97%.
                        val averagePercent = list.map { it.valuePercent }.average().toInt()
                        (fragment.binding!!.d as android.widget.TextView).text = "$averagePercent%"
                        (fragment.binding!!.f as android.widget.TextView).text = "$maxPercent%"
                    }
                    val adapter = fragment.adapter
                    // The adapter gets the last two elements, last first: [a, b, c] gives [c, b],
                    // and a one-element list gives just that element.
                    val latest = list.asReversed().take(2)
                    adapter.items.clear()
                    adapter.items.addAll(latest)
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // A null reading skips the text update, but the chart refresh below still runs.
                val oxygen = o as BloodOxygen?
                if (oxygen != null) {
                    fragment.binding!!.apply {
                        (i as android.widget.TextView).text = "${oxygen.valuePercent}%"

                        val valuePercent = oxygen.valuePercent
                        // Bands are checked top-down and the first match wins: 95 and above is
                        // normal, 91 up to below 95 is mild, 80 up to below 91 is moderate, and
                        // below 80 is severe. For example, 92 fails the first test and matches the
                        // second, giving the mild string and color.
                        val (statusText, statusColor) = when {
                            valuePercent >= 95 -> fragment.getString(R.string.aijkjcy_blood_oxygen_status_normal) to
                                    ContextCompat.getColor(fragment.requireContext(), R.color.aijkjcy_blood_oxygen_level_normal)

                            valuePercent >= 91 -> fragment.getString(R.string.aijkjcy_blood_oxygen_status_mild) to
                                    ContextCompat.getColor(fragment.requireContext(), R.color.aijkjcy_blood_oxygen_level_mild)

                            valuePercent >= 80 -> fragment.getString(R.string.aijkjcy_blood_oxygen_status_moderate) to
                                    ContextCompat.getColor(fragment.requireContext(), R.color.aijkjcy_blood_oxygen_level_moderate)

                            else -> fragment.getString(R.string.aijkjcy_blood_oxygen_status_severe) to
                                    ContextCompat.getColor(fragment.requireContext(), R.color.aijkjcy_blood_oxygen_level_severe)
                        }
                        (k as android.widget.TextView).text = statusText
                        (k as android.widget.TextView).setTextColor(statusColor)
                    }
                }

                // ifEmpty turns an empty list into null, so the chart is redrawn only when the
                // view model holds at least one reading.
                fragment.viewModel.listData.value?.ifEmpty { null }?.let {
                    fragment.updateChart(it)
                }
            }
        }
    }
}
