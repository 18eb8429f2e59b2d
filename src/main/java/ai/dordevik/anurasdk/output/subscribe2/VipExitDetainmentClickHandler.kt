/*
 * Click handler for the VIP exit dialog: mode 0 simulates a click on the confirm button, and any
 * other mode notifies the optional ad callback.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

class VipExitDetainmentClickHandler(
    private val dialog: VipExitDetainmentDialog,
    private val mode: Int
) : Function1<@ParameterName(name = "it") View, Unit> {
    override fun invoke(it: View) {
        when (mode) {
            // performClick runs whatever listener is attached to the confirm button.
            0 -> dialog.viewBinding.confirmButton.performClick()

            else -> {
                dialog.adCallback?.onAdButtonClick()
            }
        }
    }
}
