/*
 * Closes the dialog before telling its subCallback about the close click; with no subCallback,
 * only the dismissal happens.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

/**
 * `VipExitDetainmentDialog` 的关闭点击回调：关闭弹窗并通知 subCallback。
 */
class DismissDialogLambda(
    val dialog: VipExitDetainmentDialog
) : (View) -> Unit {
    override fun invoke(v: View) {
        dialog.dismiss()
        dialog.subCallback?.clickClose()
    }
}
