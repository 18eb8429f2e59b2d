package ai.dordevik.anurasdk.output.dialog3

import android.view.View

/** BindingDialog's buttons: kind 0 cancel (runs [BindingDialog.item]), 1 confirm (runs [BindingDialog.callback]); both close it. */
class DialogClickListener(private val dialog: BindingDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) dialog.item?.invoke(dialog) else dialog.callback?.invoke(dialog)
        dialog.dismiss()
    }
}
