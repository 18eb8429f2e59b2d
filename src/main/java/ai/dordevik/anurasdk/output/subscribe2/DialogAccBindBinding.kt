package ai.dordevik.anurasdk.output.subscribe2

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/** The views of VipBindWarnDialog's layout (dialog_acc_bind) that the dialog uses. */
class DialogAccBindBinding(
    private val rootView: FrameLayout,
    val tvBindBody: AppCompatTextView,
    val tvBindCancel: AppCompatTextView,
    val tvToBind: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
