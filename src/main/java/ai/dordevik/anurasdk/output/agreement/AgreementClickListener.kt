package ai.dordevik.anurasdk.output.agreement

import android.view.View

/** The agreement dialog's buttons: action 0 agrees, any other declines; either closes the dialog first. */
class AgreementClickListener(private val dialog: UserAgreementDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        if (action == 0) dialog.onAgreeClick?.invoke() else dialog.onDisagreeClick?.invoke()
    }
}
