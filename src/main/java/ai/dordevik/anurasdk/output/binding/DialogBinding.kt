package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the confirm dialog (layout aijkjcy_pay_layout_confirm_dialog) that BindingDialog shows. */
class DialogBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val cancelButton: TextView,
    @JvmField val messageText: TextView,
    @JvmField val okButton: TextView,
    @JvmField val divider: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootLayout
}
