/*
 * Keeps the member notice dialog's close icon, title, notice text, pay button and inner container.
 * The root comes fifth in the constructor, so arguments must follow this order.
 */
package ai.dordevik.anurasdk.output.subscribe2

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** MemberNoticeDialog's views (dialog_member_notice). */
class MemberNoticeBinding(
    val ivClose: AppCompatImageView,
    val title: AppCompatTextView,
    val tvGoPay: AppCompatTextView,
    val noticeText: AppCompatTextView,
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout
) : ViewBinding {
    /**
     * Returns the dialog's ConstraintLayout root.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
