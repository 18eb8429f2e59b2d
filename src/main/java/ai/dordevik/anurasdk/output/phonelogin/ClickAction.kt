/*
 * Turns one callable into four different click or callback handlers, chosen by mode. arg0 and arg1
 * hold the objects each mode needs and are cast only when invoked, so a mode must be paired with
 * matching argument types or the casts throw ClassCastException. Mode 0 gates the phone-login flow
 * on the agreement toggle. Mode 1 formats a SKU label for a callback. Mode 2 drives payment from
 * the exit-detainment dialog. Every other mode, including the 3 set by the secondary constructor,
 * starts a purchase on a single-product fragment.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe.PayUserInfoCallback
import android.view.View
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.SingleProductFragment
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.tools.pay.entity.Sku
import kotlin.jvm.internal.Lambda

/**
 * 按 mode 分派的回调
 *
 */
class ClickAction(
    @JvmField val mode: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * 支付
     *
     */
    constructor(fragment: SingleProductFragment, sku: Sku) : this(3, sku, fragment)

    /**
     * The argument casts in mode 0 sit outside its try block, so a wrong type there throws instead
     * of being swallowed.
     */
    override fun invoke(it: Any?) {
        when (mode) {
            0 -> {
                it as View
                val p0 = (arg0 as PhoneInputHolder)
                val s = p0.multipleIvAgree
                val select = s.isSelected
                val p1 = arg1 as PlPhoneInputFrag
                try {
                    // The selected state of multipleIvAgree is the consent flag. Without it, the
                    // two-argument PolicyDialog constructor opens the dialog in its mode 1
                    // (confirm) layout.
                    if (select) {
                        PhoneLoginHelper.mPlCallback
                        p1.goToVerifyPage()
                    } else {
                        // requireContext throws if the fragment is detached. The surrounding catch
                        // absorbs that, so no dialog appears.
                        val context = p1.requireContext()
                        PolicyDialog(
                            context,
                            DialogCallback(p1, 1)
                        ).show()
                    }
                } catch (e: Exception) {
                }
            }

            1 -> {
                // Concatenates name, price and type with no separators. For example, name
                // "Monthly", price "9.99" and type "sub" give "Monthly9.99sub"; a null sku puts
                // "null" in both places. A null callback does nothing.
                val price = it as String
                val sku = arg0 as Sku?
                @Suppress("UNCHECKED_CAST")
                (arg1 as ((String) -> Any?)?)?.invoke("${sku?.name}$price${sku?.skuType}")
            }

            2 -> {
                it as View
                val p0 = arg0 as VipExitDetainmentDialog
                if (p0.viewBinding.agreementCheckBox.isChecked) {
                    val p1 = arg1 as ProductEntity
                    val payChannel = p0.getPayChannel(p1)
                    AppLog2.verbose("XhReport", "event = pay_click")
                    val application = SdkCore.appContext
                    // The event is logged on every click, but it is reported only from the main
                    // process.
                    if (ReportHelper.isMainProcess(application, null)) {
                        SdkCore.reportEvent("pay_click", null, false)
                    }
                    p0.clickPay(p1, payChannel) // 支付
                } else {
                    p0.showMemberNoticeDialog()
                }
            }

            else -> {
                // `it` must be a Sku for the cast to pass, but only arg0's SKU is used below.
                it as Sku
                arg0 as Sku
                PaySuccessReporter.reportPaySuccess(arg0.payChannel) // 支付点击
                val p1 = arg1 as SingleProductFragment
                // Loading is shown before the user-info request. The purchase continues inside
                // PayUserInfoCallback, which receives the fragment and SKU.
                p1.showLoading()
                UserManager.fetchUserInfo(PayUserInfoCallback(p1, arg0))
            }
        }
    }
}
