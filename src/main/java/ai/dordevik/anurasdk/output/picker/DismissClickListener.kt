package ai.dordevik.anurasdk.output.picker

import android.app.Dialog
import android.view.View

/** The picker sheet's close (kind 2) and cancel (kind 1) buttons: both dismiss it unsaved. */
class DismissClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
