/*
 * Bundles the dialog's root with seventeen child views passed in by the caller. Nothing is looked
 * up here, so the caller must find each view before building it. The fields are plain vals without
 * @JvmField, so Java reaches them through getters such as getProductName().
 */
package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the welfare retain dialog (layout aijkjcy_dialog_sub_welfare_retain). */
class SubWelfareRetainBinding(
    private val rootView: FrameLayout,
    val alipayCheckImg: ImageView,
    val alipayContainer: ConstraintLayout,
    val couponDiscountText: TextView,
    val discountCountDownH: TextView,
    val discountCountDownM: TextView,
    val discountCountDownMs: TextView,
    val discountCountDownS: TextView,
    val divider: View,
    val productName: TextView,
    val subBtPay: AppCompatTextView,
    val subDiscountPrice: TextView,
    val subOriginPrice: TextView,
    val subRenewalCheckBox: AppCompatCheckBox,
    val subtotalPrice: TextView,
    val tvProtocol: AppCompatTextView,
    val wechatCheckImg: ImageView,
    val wechatContainer: ConstraintLayout,
) : ViewBinding {
    /**
     * Overrides with FrameLayout, so callers get the concrete root type without casting.
     */
    override fun getRoot(): FrameLayout = rootView
}
