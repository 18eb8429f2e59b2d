/*
 * Dismisses the VIP expire dialog, then tells its optional subscription callback that close was
 * clicked.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.dialog.VipExpireDialog

class VipExpireCloseHandler(
    private val dialog: VipExpireDialog
) : Function1<@ParameterName(name = "it") View, Unit> {
    override fun invoke(it: View) {
        dialog.dismiss()
        dialog.subCallback?.clickClose()
    }
}
