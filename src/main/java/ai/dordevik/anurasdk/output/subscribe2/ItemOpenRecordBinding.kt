/*
 * Keeps a record row's six text views: order number, member name, pay time, pay way, start time
 * and expiry time.
 */
package ai.dordevik.anurasdk.output.subscribe2

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A subscription record row of VipRecordAdapter (item_open_record_layout). */
class ItemOpenRecordBinding(
    private val rootView: ConstraintLayout,
    val expireTime: AppCompatTextView,
    val memName: AppCompatTextView,
    val orderNum: AppCompatTextView,
    val payTime: AppCompatTextView,
    val payWay: AppCompatTextView,
    val takeEffectTime: AppCompatTextView
) : ViewBinding {
    /**
     * Narrowed to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
