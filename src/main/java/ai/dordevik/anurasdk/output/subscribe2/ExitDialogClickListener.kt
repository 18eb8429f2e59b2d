/*
 * Routes a click in the VIP exit dialog to one of its two handlers by action: 1 goes to renewal,
 * and every other value goes to clickProService.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View

import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

class ExitDialogClickListener(private val dialog: VipExitDetainmentDialog, baseValue: Int, action: Int) : BaseClickListener(baseValue) {
    private val action: Int = action
    override fun onClick(v: View) {
        when (action) {
            0 -> dialog.clickProService()
            1 -> dialog.clickproRenewal()
            else -> dialog.clickProService()
        }
    }
}
