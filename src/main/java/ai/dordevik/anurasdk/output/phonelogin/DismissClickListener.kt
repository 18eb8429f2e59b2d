package ai.dordevik.anurasdk.output.phonelogin

import android.view.View

class DismissClickListener(
    private val actionType: Int,
    private val dialog: PolicyDialog,
) : Function1<View, Unit> {
    /**
     * actionType 0 only dismisses the dialog; any other value runs the dialog's callback first.
     */
    override fun invoke(v: View) {
        when (actionType) {
            // A null callback is skipped, and the dialog still dismisses.
            0 -> dialog.dismiss()
            else -> {
                dialog.callback?.invoke()
                dialog.dismiss()
            }
        }
    }
}
