/*
 * Handles clicks for the pulse history fragment: mode 0 calls DeviceServices.checkAndOpenMeasure
 * and any other mode calls PurchaseNavigator.openUserPurchase, each with the fragment's activity.
 */
package ai.dordevik.anurasdk.output.pulsehistory

import ai.dordevik.anurasdk.output.support.DeviceServices
import ai.dordevik.anurasdk.output.purchasenav.PurchaseNavigator

import android.view.View

import com.velsaren.monitor.feature.pulse.front.history.ui.fragment.PulseNewHistoryFragment

class HistoryClickListener(
    val fragment: PulseNewHistoryFragment,
    val mode: Int
) : View.OnClickListener {

    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached when the
     * click arrives.
     */
    override fun onClick(view: View?) {
        val target = fragment
        when (mode) {
            0 -> {
                DeviceServices.checkAndOpenMeasure(target.requireActivity())
            }
            else -> {
                PurchaseNavigator.openUserPurchase(target.requireActivity())
            }
        }
    }
}
