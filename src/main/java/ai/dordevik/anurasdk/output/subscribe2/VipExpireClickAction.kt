/*
 * Mode 0 pays for the dialog's exitProduct via its payChannel; other modes notify adCallback's
 * button click when a callback is set.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.dialog.VipExpireDialog

class VipExpireClickAction(private val dialog: VipExpireDialog, private val mode: Int) :
    (View) -> Unit {
    override fun invoke(target: View) {
        when (mode) {
            0 -> dialog.clickPay(dialog.exitProduct, dialog.payChannel)
            else -> dialog.adCallback?.onAdButtonClick()
        }
    }
}
