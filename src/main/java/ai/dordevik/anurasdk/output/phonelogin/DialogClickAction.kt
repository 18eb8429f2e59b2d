package ai.dordevik.anurasdk.output.phonelogin

import android.view.View

// Kind 0 only dismisses the dialog; any other kind runs the dialog's callback first.
class DialogClickAction(private val dialog: PolicyDialog, private val kind: Int) : Function1<View, Unit> {
  override operator fun invoke(view: View) {
    when (kind) {
      0 -> {
        dialog.dismiss()
      }
      else -> {
        dialog.callback?.let { it() }
        dialog.dismiss()
      }
    }
  }
}
