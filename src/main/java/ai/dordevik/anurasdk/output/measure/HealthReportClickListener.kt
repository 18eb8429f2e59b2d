/*
 * Handles report screen clicks by action code. Codes 0 and 1 both finish the host activity, and
 * any other code hands the fragment's context to PurchaseNavigator.openUserPurchase.
 */
package ai.dordevik.anurasdk.output.measure

import android.view.View
import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthReportFragment
import ai.dordevik.anurasdk.output.purchasenav.PurchaseNavigator

class HealthReportClickListener(
    val fragment: HealthReportFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.requireActivity().finish()
            }

            1 -> {
                fragment.requireActivity().finish()
            }

            else -> {
                PurchaseNavigator.openUserPurchase(fragment.requireContext())
            }
        }
    }
}
