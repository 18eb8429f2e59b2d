/*
 * Retention dialog for an unpaid purchase. It binds its views by hand, fills the discount and
 * price texts from the bound product's sku, whose prices are in cents, and lets the user pick
 * between two pay rows. The choice lives in payChannel, which selectPayChannel sets from clicks or
 * product defaults; getPayChannel turns it into the channel id the base class pays with. Pay hooks
 * from SubBaseDialog add analytics and cache or clear the sku through DvPaySupport. The dialog
 * closes after a successful payment.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.ChannelUtils
import ai.dordevik.anurasdk.output.codec2.LoginLauncher.launchLoginFromFragment
import ai.dordevik.anurasdk.output.pay2.getMemberTypeName
import ai.dordevik.anurasdk.output.pay2.stripZeroFraction
import ai.dordevik.anurasdk.output.dvpay.DvPaySupport
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.dialog.SubBaseDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

class SubUnpaidRetainDialog : SubBaseDialog() {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses assume callbacks run only
     * while the view exists.
     */
    private var binding: BloodOxygenMeasureBinding? = null
    /**
     * 0 means the wechat row is chosen and 1 the alipay row; it starts at 1 until a product is
     * bound or a row is tapped.
     */
    private var payChannel: Int = 1

    /**
     * Keeps the check images in step with payChannel; a value other than 0 or 1 is stored but
     * leaves both images unchanged.
     */
    private fun selectPayChannel(channel: Int) {
        payChannel = channel
        when (channel) {
            0 -> {
                binding!!.wechatCheckImg.isSelected = true
                binding!!.alipayCheckImg.isSelected = false
            }

            1 -> {
                binding!!.wechatCheckImg.isSelected = false
                binding!!.alipayCheckImg.isSelected = true
            }
        }

    }

    override fun bindProductPage(): String = "page4"

    /**
     * Maps the UI choice to a channel id: 0 stays 0; otherwise the product's supported list
     * prefers 18, then 26, else 1. E.g. choice 1 with supported [0, 26] gives 26; with no product
     * or list it gives 1.
     */
    override fun getPayChannel(): Int {
        if (this.payChannel == 0) {
            return 0
        }
        val supportPayChannel = mProduct?.supportPayChannel()
        if (supportPayChannel != null) {
            if (supportPayChannel.contains(18)) {
                return 18
            }
            if (supportPayChannel.contains(26)) {
                return 26
            }
        }
        return 1
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up one by one; if any is absent, the run block exits early, and the
        // code after it reports the last id tried.
        val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_unpaid_retain, container, false)
        // id holds the view being looked up, so a missing one can be reported
        var id = R.id.alipay_check_img
        run {
            val alipayCheckImg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.alipay_container
            val alipayContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.alipay_content
            // Views found but not kept are still required to exist, so a layout without them fails
            // here.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.alipay_icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.bg
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.content
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.discount_type
            val discountType = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.discount_unit
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.discount_value
            val discountValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.guideline_buy_btn_center
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.guideline_discount_center
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.guideline_discount_type_center
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@run
            id = R.id.pay_channel_group
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.sub_bt_pay
            val subBtPay = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.sub_cancel
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.sub_desc
            val subDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.wechat_check_img
            val wechatCheckImg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.wechat_container
            val wechatContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.wechat_content
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.wechat_icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            binding = BloodOxygenMeasureBinding(
                view as FrameLayout,
                alipayCheckImg,
                alipayContainer,
                discountType,
                discountValue,
                subBtPay,
                subDesc,
                wechatCheckImg,
                wechatContainer,
                4
            )
            // The window settings are applied only after every view is found;
            // setCanceledOnTouchOutside(false) means outside taps do not close the dialog.
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog?.setCanceledOnTouchOutside(false)
            return binding!!.root
        }
        // Reached only when a lookup failed; at that point id names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onProductInfoBound() {
        super.onProductInfoBound()
        val product = mProduct ?: return
        // Dividing cents by 100 to scale 2, rounding down, gives the display price, e.g. 2990
        // becomes 29.90.
        val markPrice = BigDecimal(product.sku.price)
            .divide(BigDecimal(100), 2, RoundingMode.DOWN)
        // Discount in cents is price minus showPrice, e.g. 2990 - 990 = 2000, which is 20.00
        // before stripZeroFraction.
        val currentPrice = product.sku.price - product.sku.showPrice
        val currentPriceYuan = BigDecimal(product.sku.showPrice)
            .divide(BigDecimal(100), 2, RoundingMode.DOWN)
        val discountPriceYuan =
            stripZeroFraction(
                BigDecimal(currentPrice)
                    .divide(BigDecimal(100), 2, RoundingMode.DOWN)
                    .toPlainString()
            )
        binding!!.discountValue.text = discountPriceYuan
        val businessTypeName = getMemberTypeName(product.sku.customBusinessType)

        // If getContext() is null, the text is set to null and the view shows nothing.
        binding!!.discountType.text =
            getContext()?.getString(R.string.aijkjcy_sub_home_retain_discount_desc, businessTypeName)

        binding!!.subDesc.text = getContext()?.getString(R.string.aijkjcy_sub_home_retain_desc, stripZeroFraction(markPrice.toPlainString()), discountPriceYuan)

        // Rows are shown only for channels the product supports; a null or empty list leaves row
        // visibility and payChannel as they were.
        mProduct?.let { channelProduct ->
            channelProduct.supportPayChannel()?.takeIf {
                it.isNotEmpty()
            }?.let {
                binding!!.alipayContainer.visibility =
                    if (ChannelUtils.containsRequiredChannel(it)) View.VISIBLE else View.GONE
                binding!!.wechatContainer.visibility =
                    if (it.contains(0)) View.VISIBLE else View.GONE

                // A single channel is selected outright; with several, the product's
                // default-wechat flag decides. E.g. [0] picks 0, and [0, 1] without the flag picks
                // 1. A lone channel that matches neither row leaves payChannel unchanged.
                if (it.size == 1) {
                    if (it.contains(0)) {
                        selectPayChannel(0)
                    } else if (ChannelUtils.containsRequiredChannel(it)) {
                        selectPayChannel(1)
                    }
                } else if (channelProduct.isDefaultSelectedWxPay()) {
                    selectPayChannel(0)
                } else {
                    selectPayChannel(1)
                }
            }
        }

        // These listeners are set each time product info is bound and replace any earlier ones.
        binding!!.alipayContainer.setOnClickListener { selectPayChannel(1) }
        binding!!.wechatContainer.setOnClickListener { selectPayChannel(0) }

        // The sku's external field is parsed as JSON. Bad JSON gives null and a missing key gives
        // an empty string; both fall back to the default button text.
        val btnText = mProduct?.sku?.external?.let { external ->
            try {
                JSONObject(external).optString("btnTextUnpaidDialog")
            } catch (_: Exception) {
                null
            }
        }

        if (!btnText.isNullOrBlank()) {
            binding!!.subBtPay.text = btnText
        } else {
            binding!!.subBtPay.setText(R.string.aijkjcy_sub_home_retain_pay_btn)
        }


    }

    /**
     * Hands channel ids 1, 0 and 26, in that order, to the base class.
     */
    override fun payChanelConfig(): PayChanelConfig {
        return PayChanelConfig(listOf(1, 0, 26))
    }

    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        return RenewalProtocolDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Clearing the binding drops the destroyed views; any !! access after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPayClickEvent(product: ProductEntity) {
        super.onPayClickEvent(product)
        HealthAnalytics.reportPayClick(product.sku)
        HealthAnalytics.reportIapBuy(product.sku.id)
    }

    /**
     * Success and failure each log their own events after the base handler runs.
     */
    override fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        super.onPaySuccessEvent(product, channel)
        AnalyticsEvents.logEvent("pulse_pay_success", null)
        AnalyticsEvents.logEvent("iap_buy_s", null)
    }

    override fun onPayFailedEvent(product: ProductEntity, channel: Int, code: Int, message: String) {
        super.onPayFailedEvent(product, channel, code, message)
        HealthAnalytics.reportPayFail(code, message)
        AnalyticsEvents.logEvent("iap_buy_f", null)

    }

    override fun onLogin() {
        // After the login the pay goes on.
        launchLoginFromFragment("sub_retain_unpaid") { SwitchSupplier(19, this).invoke() }
    }

    /**
     * The sku is cached under the chosen channel before the pay page opens; onPaySuccess clears it
     * using the sku's payChannel.
     */
    override fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {
        super.onStartLaunchPayPage(product, channel)
        DvPaySupport.cacheDvPaySku(channel, product.sku)
    }

    /**
     * The cached pay context is cleared before the base success handling. dismissAllowingStateLoss
     * then closes the dialog even if the state has already been saved.
     */
    override fun onPaySuccess(product: ProductEntity) {
        DvPaySupport.clearPayContext(product.sku.payChannel)
        super.onPaySuccess(product)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val defaultValue = 0
    }
}
