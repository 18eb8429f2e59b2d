/*
 * Holds the renewal notice dialog's title, message, content container and confirm button. getRoot
 * gives the dialog its ConstraintLayout.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** AutoRenewalNoticeDialog's views (dialog_auto_renewal_notice). */
class AutoRenewalNoticeBinding(
    private val rootView: ConstraintLayout,
    val confirm: AppCompatTextView,
    val content: LinearLayout,
    val msg: AppCompatTextView,
    val title: AppCompatTextView
) : ViewBinding {
    /**
     * Narrowed to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
