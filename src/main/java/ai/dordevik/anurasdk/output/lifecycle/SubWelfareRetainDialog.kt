/*
 * Shows a retention dialog that offers one subscription product again at a discounted price, with
 * a countdown and a choice between a WeChat row and an Alipay row. onCreateView inflates the
 * layout and checks that every required view is present, then builds a binding or throws with the
 * first missing id. onViewCreated and onProductInfoBound pass the product to bindProductInfo,
 * which fills in the prices, protocol links, pay-channel selection and button label.
 * selectPayChannel records the row the user picked, and getPayChannel turns that into the channel
 * the base dialog pays with. onResume and onPause start and stop a countdown based on
 * SegmentTimer's remaining time, while the pay callbacks log analytics, update RetainDialogState
 * and call paySuccessCallback.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.binding.SubWelfareRetainBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.ChannelUtils
import ai.dordevik.anurasdk.output.codec2.LoginLauncher.launchLoginFromFragment
import ai.dordevik.anurasdk.output.codec2.RenewalDialogFactory
import ai.dordevik.anurasdk.output.codec2.RetainDialogState
import ai.dordevik.anurasdk.output.heartuser.SegmentTimer
import ai.dordevik.anurasdk.output.pay2.getMemberTypeName
import ai.dordevik.anurasdk.output.pay2.stripZeroFraction
import ai.dordevik.anurasdk.output.dvpay.DvPaySupport
import ai.dordevik.anurasdk.output.dvpay.PayChannelSettings
import ai.dordevik.anurasdk.output.subproducts.SpaceHeightCallback
import com.velsaren.monitor.R
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.dialog.SubBaseDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

class SubWelfareRetainDialog : SubBaseDialog() {

    companion object {
        /**
         * selectPayChannel uses 0 for the WeChat row; getPayChannel returns it unchanged, while
         * every other selection is mapped through the product's channel list.
         */
        const val DEFAULT_CHANNEL = 0

        /** The dialog offering [product] again; [onPaySuccess] gets the product once it is paid. */
        fun getInstance(product: ProductEntity, onPaySuccess: SpaceHeightCallback) = SubWelfareRetainDialog().apply {
            // Set before the dialog is shown so that onViewCreated can bind it; onDestroyView
            // clears both this field and the callback.
            this.product = product
            paySuccessCallback = onPaySuccess
        }
    }


    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in bindProductInfo,
     * selectPayChannel and updateCountDown depend on being called inside that window.
     */
    var binding: SubWelfareRetainBinding? = null

    /**
     * The product handed to getInstance; the base class field mProduct is set by bindProductInfo,
     * and several methods fall back from one to the other because this field is nulled in
     * onDestroyView.
     */
    var product: ProductEntity? = null

    /**
     * onResume cancels any earlier timer before creating a new one, so at most one is live;
     * onPause and onDestroyView cancel it.
     */
    var countDownTimer: DialogCountdownTimer? = null
    /**
     * onResume sets this from SegmentTimer, and onPause writes it back to SegmentTimer only when
     * it is positive.
     */
    var remainingTime: Long = 0
    var paySuccessCallback: SpaceHeightCallback? = null
    /**
     * Starts at 1 (the Alipay row) until bindProductInfo or a tap selects a row; selectPayChannel
     * is only called here with 0 or 1.
     */
    private var payChannel: Int = 1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_welfare_retain, container, false)
        // Id of the view being looked up, so a missing one can be reported by name.
        var viewId = R.id.alipay_check_img
        // The do/while(false) block lets each failed lookup break to the throw below with viewId
        // still holding the id that failed; lookups whose result is discarded still count as
        // presence checks.
        do {
            val alipayCheckImg = ViewBindings.findChildViewById<ImageView>(view, viewId) ?: break
            viewId = R.id.alipay_container
            val alipayContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: break
            viewId = R.id.alipay_content
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.alipay_icon
            ViewBindings.findChildViewById<ImageView>(view, viewId) ?: break
            viewId = R.id.content_panel
            ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: break
            viewId = R.id.coupon_discount_text
            val couponDiscountText = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.coupon_tag_container
            ViewBindings.findChildViewById<LinearLayout>(view, viewId) ?: break
            viewId = R.id.discount_count_down_bar
            ViewBindings.findChildViewById<LinearLayout>(view, viewId) ?: break
            viewId = R.id.discount_count_down_h
            val discountCountDownH = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.discount_count_down_m
            val discountCountDownM = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.discount_count_down_ms
            val discountCountDownMs = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.discount_count_down_s
            val discountCountDownS = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.discount_title
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, viewId) ?: break
            viewId = R.id.newcomer_tag
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.pay_channel_group
            ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: break
            viewId = R.id.product_name
            val productName = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.protocol_area
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, viewId) ?: break
            viewId = R.id.red_packet_tag
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.sub_bt_pay
            val subBtPay = ViewBindings.findChildViewById<AppCompatTextView>(view, viewId) ?: break
            viewId = R.id.sub_cancel
            ViewBindings.findChildViewById<AppCompatImageView>(view, viewId) ?: break
            viewId = R.id.sub_discount_price
            val subDiscountPrice = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.sub_origin_price
            val subOriginPrice = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.sub_renewal_check_box
            val subRenewalCheckBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, viewId) ?: break
            viewId = R.id.subtotal_price
            val subtotalPrice = ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.super_benefit_title
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.tv_protocol
            val tvProtocol = ViewBindings.findChildViewById<AppCompatTextView>(view, viewId) ?: break
            viewId = R.id.wechat_check_img
            val wechatCheckImg = ViewBindings.findChildViewById<ImageView>(view, viewId) ?: break
            viewId = R.id.wechat_container
            val wechatContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: break
            viewId = R.id.wechat_content
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: break
            viewId = R.id.wechat_icon
            ViewBindings.findChildViewById<ImageView>(view, viewId) ?: break

            // The binding keeps only the views that later code reads or changes.
            binding = SubWelfareRetainBinding(
                view as FrameLayout,
                alipayCheckImg,
                alipayContainer,
                couponDiscountText,
                discountCountDownH,
                discountCountDownM,
                discountCountDownMs,
                discountCountDownS,
                divider,
                productName,
                subBtPay,
                subDiscountPrice,
                subOriginPrice,
                subRenewalCheckBox,
                subtotalPrice,
                tvProtocol,
                wechatCheckImg,
                wechatContainer,
            )
            // A transparent window background lets the layout draw its own background, and outside
            // touches do not cancel the dialog.
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog?.setCanceledOnTouchOutside(false)
            return binding!!.root
        } while (false)
        // Turns the id recorded before the failed lookup into its resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records that the cancel-pay retention dialog has been shown each time its view is
        // created.
        RetainDialogState.markCancelPayRetainShown()
        // With no product (an instance not made by getInstance), nothing is bound here;
        // onProductInfoBound can bind later from mProduct.
        product?.let {
            mProduct = it
            bindProductInfo(it)
        }
    }
    /**
     * Base-class hook that rebinds, preferring product over mProduct, and does nothing when both
     * are null.
     */
    override fun onProductInfoBound() {
        super.onProductInfoBound()
        val productEntity = product ?: mProduct ?: return
        bindProductInfo(productEntity)
    }

    /**
     * Fills in every product-dependent view and chooses the starting pay channel; it can run more
     * than once, and each run overwrites the texts, spans, selection and click listeners.
     */
    fun bindProductInfo(productEntity: ProductEntity) {
        mProduct = productEntity

        // Amounts are treated as hundredths and divided by 100 at scale 2, so price 3000 and
        // showPrice 1990 give 30.00 original, 10.10 discount and 19.90 subtotal, each then passed
        // through stripZeroFraction.
        val originalPrice =
            BigDecimal(productEntity.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)
        val discountAmount =
            BigDecimal(productEntity.sku.price - productEntity.sku.showPrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
        val subtotal =
            BigDecimal(productEntity.sku.showPrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)

        val originalPriceText = stripZeroFraction(originalPrice.toPlainString())
        val discountText = stripZeroFraction(discountAmount.toPlainString())
        val subtotalAmountText = stripZeroFraction(subtotal.toPlainString())


        val usualPriceText =
            getString(R.string.aijkjcy_sub_exit_detainment_price_format, originalPriceText)

        // The discount is formatted with the same price format as the origin price, so the exact
        // text can be found inside totalDiscountText below and coloured.
        val couponDiscountText =
            getString(R.string.aijkjcy_sub_exit_detainment_price_format, discountText)
        val totalDiscountText =
            getString(R.string.aijkjcy_sub_welfare_retain_total_discount, couponDiscountText)

        val subtotalText =
            getString(R.string.aijkjcy_sub_welfare_retain_subtotal, subtotalAmountText)

        binding!!.let { b ->
            b.productName.text = getMemberTypeName(productEntity.sku.customBusinessType)
            b.subOriginPrice.text = usualPriceText
            b.couponDiscountText.text = getString(
                R.string.aijkjcy_sub_welfare_retain_coupon_discount,
                discountText,
            )


            // Colours the embedded discount amount red; if the formatted total does not contain it
            // verbatim, indexOf gives -1 and the plain text is shown.
            b.subDiscountPrice.text = totalDiscountText.let { fullText ->
                val targetStart = fullText.indexOf(couponDiscountText)
                if (targetStart < 0) {
                    fullText
                } else {
                    val spannable = SpannableString(fullText)
                    spannable.setSpan(
                        ForegroundColorSpan(requireContext().getColor(R.color.aijkjcy_primary_red)),
                        targetStart,
                        targetStart + couponDiscountText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    spannable
                }
            }
            b.subtotalPrice.text = subtotalText


            // The renewal check box is forced on and hidden, so the user cannot untick it in this
            // dialog.
            b.subRenewalCheckBox.isChecked = true
            b.subRenewalCheckBox.visibility = View.GONE


            // One-time products use a protocol text of their own, and their renewal span is
            // skipped even if that text contains the renewal phrase.
            val isOnce = productEntity.isOnceProduct()
            val contractContent =
                getString(R.string.aijkjcy_subscribe_dialog_renewal_content_vip_service_protocol)
            val renewalContent = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_renewal_protocol)
            val protocolText = getString(
                if (isOnce) R.string.aijkjcy_sub_welfare_retain_protocol_once else R.string.aijkjcy_sub_welfare_retain_protocol,
            )


            val spannable = SpannableString(protocolText)
            // A phrase that is not found gives -1 here and a meaningless end offset; the >= 0
            // checks below stop either from reaching setSpan.
            val contractStart = protocolText.indexOf(contractContent)
            val contractEnd = contractStart + contractContent.length
            val renewalStart = protocolText.indexOf(renewalContent)
            val renewalEnd = renewalStart + renewalContent.length


            if (contractStart >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.aijkjcy_black)),
                    contractStart,
                    contractEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Action code 1 is used for the service-contract phrase and 2 for the renewal
                // phrase; onLogin passes 0.
                spannable.setSpan(
                    ActionClickableSpan(
                        ProtocolLinkAction(this, 1),
                        this@SubWelfareRetainDialog
                    ),
                    contractStart,
                    contractEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (!isOnce && renewalStart >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.aijkjcy_black)),
                    renewalStart,
                    renewalEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ActionClickableSpan(
                        ProtocolLinkAction(this, 2),
                        this@SubWelfareRetainDialog
                    ),
                    renewalStart,
                    renewalEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            b.tvProtocol.text = spannable
            // Without LinkMovementMethod the ClickableSpan-based spans would not receive taps.
            b.tvProtocol.movementMethod = LinkMovementMethod.getInstance()


            // First picks a default (the only channel if there is one, otherwise by
            // isDefaultSelectedWxPay), then lets a saved choice override it when the product still
            // supports it. For example, channels [0, 1] with isDefaultSelectedWxPay false selects
            // 1, and a saved 0 then switches to 0.
            mProduct?.let { p ->
                val channels = p.supportPayChannel()


                // With a null or empty channel list, both rows keep their layout visibility and
                // payChannel keeps its current value, initially 1.
                if (channels != null && channels.isNotEmpty()) {

                    b.alipayContainer.visibility =
                        if (ChannelUtils.containsRequiredChannel(channels)) View.VISIBLE else View.GONE
                    b.wechatContainer.visibility = if (channels.contains(0)) View.VISIBLE else View.GONE

                    if (channels.size == 1 && channels.contains(0)) {
                        selectPayChannel(0)
                    } else if (channels.size == 1 && ChannelUtils.containsRequiredChannel(channels)) {
                        selectPayChannel(1)
                    } else {
                        if (p.isDefaultSelectedWxPay()) {
                            selectPayChannel(0)
                        } else {
                            selectPayChannel(1)
                        }
                    }


                    // A previously chosen channel wins when the product still supports it.
                    val savedChannel = PayChannelSettings.savedChannel
                    if (savedChannel != null) {
                        if (savedChannel == 0) {
                            if (channels.contains(0)) {
                                selectPayChannel(0)
                            }
                        } else {
                            if (ChannelUtils.containsRequiredChannel(channels)) {
                                selectPayChannel(1)
                            }
                        }
                    }
                }
            }


            // Taps pick the Alipay row (1) or the WeChat row (0); each rebind replaces the earlier
            // listeners.
            b.alipayContainer.setOnClickListener { selectPayChannel(1) }

            b.wechatContainer.setOnClickListener { selectPayChannel(0) }


            // A non-blank "btnTextWelfareDialog" in the SKU's external JSON replaces the default button label.
            val btnTextFromSku = try {
                // A null external string gives null, malformed JSON is caught and gives null, and
                // a missing key comes back from optString as an empty string, which isNotBlank
                // then drops.
                productEntity.sku.external?.let { extStr ->
                    val obj = JSONObject(extStr)
                    obj.optString("btnTextWelfareDialog").takeIf { it.isNotBlank() }
                }
            } catch (_: Exception) {
                null
            }
            b.subBtPay.text = btnTextFromSku.takeIf { !it.isNullOrEmpty() }
                ?: getString(R.string.aijkjcy_sub_welfare_retain_pay_btn)

        }
    }

    /**
     * Any other value is still stored in payChannel but leaves both check marks unchanged.
     */
    fun selectPayChannel(channel: Int) {
        payChannel = channel
        if (channel == 0) {
            binding!!.wechatCheckImg.isSelected = true
            binding!!.alipayCheckImg.isSelected = false
        } else if (channel == 1) {
            binding!!.wechatCheckImg.isSelected = false
            binding!!.alipayCheckImg.isSelected = true
        }
    }

    override fun payChanelConfig(): PayChanelConfig {
        // Lists 1, DEFAULT_CHANNEL and 26 as the channels for the base dialog's pay configuration.
        return PayChanelConfig(listOf(1, DEFAULT_CHANNEL, 26))
    }
    override fun onLogin() {
        // Starts login tagged "sub_welfare_retain" and passes ProtocolLinkAction with code 0 as
        // its action.
        launchLoginFromFragment("sub_welfare_retain", ProtocolLinkAction(this, 0))
    }

    override fun onResume() {
        super.onResume()
        countDownTimer?.cancel()
        countDownTimer = null
        // Shows the remaining time at once so the digits are correct before the first tick, then
        // starts a new timer from the same value.
        val remaining = SegmentTimer.getRemainingMillis()
        remainingTime = remaining
        updateCountDown(remaining)
        countDownTimer =
            DialogCountdownTimer(millis = remaining, dialog = this@SubWelfareRetainDialog, countdownType = 1)
                .apply { start() }
    }

    override fun onPause() {
        // A zero or negative remainder is not saved, so an expired countdown leaves SegmentTimer's
        // stored deadline unchanged; the save happens before the timer is cancelled.
        if (remainingTime > 0) {
            SegmentTimer.saveSegmentDeadline(remainingTime)
        }
        countDownTimer?.cancel()
        countDownTimer = null
        super.onPause()
    }

    // Shows the remaining time as hours, minutes, seconds and hundredths of a second.
    fun updateCountDown(millis: Long) {
        // Negative input shows all zeros. For example, 3,723,456 ms gives h=1, m=123,456/60,000=2,
        // s=3,456/1,000=3 and cs=456/10=45, shown as 01 02 03 45; hours above 99 take more than
        // two digits.
        val total = millis.coerceAtLeast(0L)
        val h = total / (1000 * 60 * 60)
        val m = total % (1000 * 60 * 60) / (1000 * 60)
        val s = total % (1000 * 60) / 1000
        val cs = total % 1000 / 10

        binding!!.apply {
            discountCountDownH.text = "%02d".format(h)
            discountCountDownM.text = "%02d".format(m)
            discountCountDownS.text = "%02d".format(s)
            discountCountDownMs.text = "%02d".format(cs)
        }
    }

    override fun onPaySuccessEvent(
        product: ProductEntity,
        outTradeNo: Int,
    ) {
        // Runs the base handling first, then logs two success events with no parameters.
        super.onPaySuccessEvent(product, outTradeNo)
        AnalyticsEvents.logEvent("pulse_pay_success", null)
        AnalyticsEvents.logEvent("iap_buy_s", null)
    }

    override fun onPaySuccess(product: ProductEntity) {
        // Resets the skip flag set in onStartLaunchPayPage, clears the pay context cached for the
        // product's channel, dismisses the dialog, then passes the product to the callback.
        RetainDialogState.setSkipNextCancelPayPrompt(false)
        DvPaySupport.clearPayContext(product.sku.payChannel)
        dismissAllowingStateLoss()
        paySuccessCallback?.invoke(product)
    }

    override fun onPayFailedEvent(
        product: ProductEntity,
        errorCode: Int,
        outTradeNo: Int,
        data: String,
    ) {
        // Runs the base handling first, then logs a failure event with outTradeNo and data, and a
        // second event with no parameters.
        super.onPayFailedEvent(product, errorCode, outTradeNo, data)
        AnalyticsEvents.logEvent("pulse_pay_fail", mapOf("code" to outTradeNo.toString(), "msg" to data))
        AnalyticsEvents.logEvent("iap_buy_f", null)
    }

    override fun onPayClickEvent(product: ProductEntity) {
        super.onPayClickEvent(product)
        // Logs the SKU name, price and pay channel, plus a second event carrying only the SKU id.
        AnalyticsEvents.logEvent("pulse_pay_click", mapOf("name" to product.sku.name, "price" to product.sku.price.toString(), "payChannel" to product.sku.payChannel.toString()))
        AnalyticsEvents.logEvent("iap_buy", mapOf("productId" to product.sku.id))
    }

    override fun onStartLaunchPayPage(
        product: ProductEntity,
        payChannel: Int,
    ) {
        super.onStartLaunchPayPage(product, payChannel)
        // Marks the next cancel-pay prompt to be skipped and caches the SKU for the chosen
        // channel; onPaySuccess clears both.
        RetainDialogState.setSkipNextCancelPayPrompt(true)
        DvPaySupport.cacheDvPaySku(payChannel, product.sku)
    }

    /**
     * Page identifier reported to the base dialog.
     */
    override fun bindProductPage(): String = "page1"

    override fun onDestroyView() {
        // Stops the countdown and drops the product and callback references; binding is cleared
        // only after the base teardown has run.
        countDownTimer?.cancel()
        countDownTimer = null
        product = null
        paySuccessCallback = null
        super.onDestroyView()
        binding = null
    }

    override fun getPayChannel(): Int {
        // The WeChat selection is returned as is. Any other selection maps through the product's
        // channels, preferring 18, then 26, else 1; with no product or no channel list the result
        // is 1. For example, channels [0, 26] with the Alipay row selected return 26.
        return if (payChannel == DEFAULT_CHANNEL) {
            DEFAULT_CHANNEL
        } else {
            (mProduct ?: product)?.supportPayChannel()?.let { channels ->
                when {
                    channels.contains(18) -> 18
                    channels.contains(26) -> 26
                    else -> 1
                }
            } ?: 1
        }
    }

    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        // Passes two empty strings and the product's one-time flag to the factory, using false
        // when there is no product.
        val p = product ?: mProduct
        return RenewalDialogFactory.newRenewalDialog(
            "",
            "",
            p?.isOnceProduct() ?: false
        )
    }
}
