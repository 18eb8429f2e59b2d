/*
 * Applies observed values to the history fragment. Kind 0 takes an Int and sets it as the spacer's
 * layout height in pixels. Any other kind takes a list of readings that replaces the adapter's
 * items in full.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import android.view.ViewGroup

import androidx.core.view.updateLayoutParams

import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenHistoryFragment

class HistoryUpdateListener(
    val fragment: BloodOxygenHistoryFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val height = o as Int
                fragment.binding!!.spacer.apply {
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        this.height = height
                    }
                }
            }
            else -> {
                val list = o as List<BloodOxygen>
                val adapter = fragment.adapter
                // An empty list clears the adapter, and notifyDataSetChanged then redraws every
                // row.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
