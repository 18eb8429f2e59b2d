package ai.dordevik.anurasdk.output.manualinput

import android.app.Dialog
import android.view.View

/** Closes the manual-entry sheet it is given. */
class CloseClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
