/*
 * Click handler for the network error dialog: mode 0 only dismisses, and any other mode runs the
 * optional retry callback before dismissing.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.dialog.SubNetErrorDialog

class NetErrorDialogClickHandler(
    private val dialog: SubNetErrorDialog,
    private val mode: Int
) : Function1<@ParameterName(name = "it") View, Unit> {
    override fun invoke(it: View) {
        when (mode) {
            0 -> dialog.dismiss()

            else -> {
                // A null retryCallback is skipped and the dialog is still dismissed.
                dialog.retryCallback?.invoke()
                dialog.dismiss()
            }
        }
    }
}
