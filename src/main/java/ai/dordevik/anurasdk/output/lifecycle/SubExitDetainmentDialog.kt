/*
 * Shows a retention dialog that presents a discounted product and lets the user choose between two
 * payment options before payment is handed to the base class. onCreateView inflates the layout,
 * checks that every required child view exists, and stores twelve of those views in an InitConfig2
 * held in binding. onProductInfoBound then fills in the prices, the button label and the payment
 * option rows from exitProduct. selectChannel is the only method that writes selectedChannel and
 * flips the two check images, and getPayChannel turns that selection into the channel code used
 * for payment. binding exists only between onCreateView and onDestroyView, and payment start and
 * success set and reset a shared skip-prompt flag in RetainDialogState while caching or clearing
 * the SKU in DvPaySupport.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.dvpay.DvPaySupport
import ai.dordevik.anurasdk.output.pay2.stripZeroFraction
import ai.dordevik.anurasdk.output.codec2.ChannelUtils
import ai.dordevik.anurasdk.output.codec2.LoginLauncher.launchLoginFromFragment
import ai.dordevik.anurasdk.output.codec2.RetainDialogState
import ai.dordevik.anurasdk.output.report.InitConfig2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONObject

/**
 * A retention dialog built on SubBaseRetainDialog. It provides its own view, product page key,
 * protocol dialog, pay channel and channel config, and it hooks login, payment start and payment
 * success. The base class calls these overrides. This class keeps only the view binding and the
 * currently selected option.
 */
class SubExitDetainmentDialog : SubBaseRetainDialog() {

    companion object {
        /**
         * The selection value for the first option row. selectChannel treats 0 and 1 as the only
         * values that change the check images.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * Null before onCreateView and after onDestroyView. It is assigned only in onCreateView, so
     * every property read through binding!! belongs to the instance built there.
     */
    var binding: InitConfig2? = null

    /**
     * Starts at 1 (ZERO_INDEX + 1). It keeps that value when onProductInfoBound finds no usable
     * channel list, or a single channel that matches neither check.
     */
    var selectedChannel: Int = ZERO_INDEX + 1

    /**
     * Stores the choice and mirrors it on the two check images in binding. Selecting 1 marks
     * channel and clears jkey, and selecting 0 does the reverse. Any other value is stored but
     * leaves both images unchanged, and getPayChannel then treats it like 1. Because it uses
     * binding!!, it throws NullPointerException if called before onCreateView or after
     * onDestroyView.
     */
    fun selectChannel(channel: Int) {
        this.selectedChannel = channel
        // Only 0 and 1 have branches. The when has no else, so other values skip the view update
        // without error.
        when (channel) {
            1 -> {
                (binding!!.jkey as ImageView).isSelected = false
                (binding!!.channel as ImageView).isSelected = true
            }

            0 -> {
                (binding!!.jkey as ImageView).isSelected = true
                (binding!!.channel as ImageView).isSelected = false
            }
        }
    }

    /**
     * Supplies the renewal protocol dialog to the base class. A new RenewalProtocolDialog is built
     * on every call, so no instance is shared between calls.
     */
    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        return RenewalProtocolDialog()
    }

    /**
     * Maps the on-screen choice to the channel code used for payment. A selection of 0 is returned
     * as 0 without looking at the product. Any other selection reads the supported channels of
     * exitProduct, prefers 18, then 26, and otherwise falls back to 1. For example, [1, 26] gives
     * 26, [18, 26] gives 18 and [0, 1] gives 1.
     */
    override fun getPayChannel(): Int {
        if (selectedChannel == 0) {
            return 0
        }
        // exitProduct is a property of the base class, so copying it into a local val lets the
        // null check narrow it to non-null for the lines below.
        val exitProduct = exitProduct
        if (exitProduct != null) {
            val supportChannels = exitProduct.supportPayChannel()
            if (supportChannels != null) {
                // The order of the branches sets the priority. 18 is checked before 26, so a list
                // that holds both always yields 18.
                return when {
                    supportChannels.contains(18) -> 18
                    supportChannels.contains(26) -> 26
                    else -> 1
                }
            }
        }
        // Reached when exitProduct or its channel list is null. The result is 1 even though the
        // selection was not 0.
        return 1
    }

    /**
     * The page key this dialog reports to the base class for product binding.
     */
    override fun onBindProductPage(): String = "page3"
    /**
     * Inflates the layout without attaching it to container, then looks up each required child in
     * a fixed order. Each lookup is nested inside the previous one's null check, so the first
     * missing view drops out of all the nesting to the throw at the end. binding is built and the
     * root returned only when every view is present. Many of the found views, such as the
     * guidelines, benefit rows and icons, are checked for presence only and never passed on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_exit_detainment, container, false)
        // id is reassigned just before each lookup, so at the moment a lookup fails it still holds
        // the ID of the missing view. The error message below relies on this assign-then-look-up
        // order.
        var id = R.id.alipay_check_img
        // findChildViewById returns null when the ID is absent from the inflated tree, and that
        // null is what ends the chain.
        val alipayCheckImg = ViewBindings.findChildViewById<ImageView>(view, id)
        if (alipayCheckImg != null) {
            id = R.id.alipay_container
            val alipayContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (alipayContainer != null) {
                id = R.id.alipay_content
                val alipayContent = ViewBindings.findChildViewById<TextView>(view, id)
                if (alipayContent != null) {
                    id = R.id.alipay_icon
                    val alipayIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (alipayIcon != null) {
                        id = R.id.content_layout
                        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                        if (contentLayout != null) {
                            id = R.id.exit_dialog_discounted_price_value
                            val exitDialogDiscount = ViewBindings.findChildViewById<TextView>(view, id)
                            if (exitDialogDiscount != null) {
                                id = R.id.guide_horizonal_price_down_bottom
                                val guideHorizonalPriceDownBottom = ViewBindings.findChildViewById<Guideline>(view, id)
                                if (guideHorizonalPriceDownBottom != null) {
                                    id = R.id.guide_horizonal_price_down_top
                                    val guideHorizonalPriceDownTop = ViewBindings.findChildViewById<Guideline>(view, id)
                                    if (guideHorizonalPriceDownTop != null) {
                                        id = R.id.guide_horizonal_price_new_top
                                        val guideHorizonalPriceNewTop = ViewBindings.findChildViewById<Guideline>(view, id)
                                        if (guideHorizonalPriceNewTop != null) {
                                            id = R.id.guide_horizonal_vip_benefits_center
                                            val guideHorizonalVipBenefitsCenter = ViewBindings.findChildViewById<Guideline>(view, id)
                                            if (guideHorizonalVipBenefitsCenter != null) {
                                                id = R.id.guide_left_price_vertical
                                                val guideLeftPriceVertical = ViewBindings.findChildViewById<Guideline>(view, id)
                                                if (guideLeftPriceVertical != null) {
                                                    id = R.id.guide_price_horizonal
                                                    val guidePriceHorizonal = ViewBindings.findChildViewById<Guideline>(view, id)
                                                    if (guidePriceHorizonal != null) {
                                                        id = R.id.guide_right_price_vertical
                                                        val guideRightPriceVertical = ViewBindings.findChildViewById<Guideline>(view, id)
                                                        if (guideRightPriceVertical != null) {
                                                            id = R.id.guide_sub_tb_pay_bottom
                                                            val guideSubTyPayBottom = ViewBindings.findChildViewById<Guideline>(view, id)
                                                            if (guideSubTyPayBottom != null) {
                                                                id = R.id.guide_vertical_price_discounted_left
                                                                val guideVerticalPriceDiscountedLeft = ViewBindings.findChildViewById<Guideline>(view, id)
                                                                if (guideVerticalPriceDiscountedLeft != null) {
                                                                    id = R.id.guide_vertical_price_discounted_right
                                                                    val guideVerticalPriceDiscountedRight = ViewBindings.findChildViewById<Guideline>(view, id)
                                                                    if (guideVerticalPriceDiscountedRight != null) {
                                                                        id = R.id.pay_channel_group
                                                                        // The container of the payment option rows is
                                                                        // required here, although only the two row
                                                                        // containers and their check images are passed into
                                                                        // the binding.
                                                                        val payChannelGroup = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                        if (payChannelGroup != null) {
                                                                            id = R.id.price_discounted_indicator
                                                                            val priceDiscountedIndicator = ViewBindings.findChildViewById<View>(view, id)
                                                                            if (priceDiscountedIndicator != null) {
                                                                                id = R.id.price_discounted_tag
                                                                                val priceDiscountedTag = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                if (priceDiscountedTag != null) {
                                                                                    id = R.id.price_down_title
                                                                                    val priceDownTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                    if (priceDownTitle != null) {
                                                                                        id = R.id.sub_bt_pay
                                                                                        val subBtPay = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                        if (subBtPay != null) {
                                                                                            id = R.id.sub_bt_pay_text
                                                                                            val subBtPayText = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                            if (subBtPayText != null) {
                                                                                                id = R.id.sub_pay_container
                                                                                                val subPayContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                if (subPayContainer != null) {
                                                                                                    id = R.id.tv_discount_price_center
                                                                                                    val tvDiscountPriceCenter = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                                                                    if (tvDiscountPriceCenter != null) {
                                                                                                        id = R.id.tv_original_price_left
                                                                                                        val tvOriginalPriceLeft = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                        if (tvOriginalPriceLeft != null) {
                                                                                                            id = R.id.tv_original_price_right
                                                                                                            val tvOriginalPriceRight = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                            if (tvOriginalPriceRight != null) {
                                                                                                                id = R.id.vip_benefit_blood_breath
                                                                                                                val vipBenefitBloodBreath = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                                if (vipBenefitBloodBreath != null) {
                                                                                                                    id = R.id.vip_benefit_blood_pressure
                                                                                                                    val vipBenefitBloodPressure = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                                    if (vipBenefitBloodPressure != null) {
                                                                                                                        id = R.id.vip_benefit_blood_sugar
                                                                                                                        val vipBenefitBloodSugar = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                                        if (vipBenefitBloodSugar != null) {
                                                                                                                            id = R.id.vip_benefit_bp_img
                                                                                                                            val vipBenefitBpImg = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                            if (vipBenefitBpImg != null) {
                                                                                                                                id = R.id.vip_benefit_bp_text
                                                                                                                                val vipBenefitBpText = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                if (vipBenefitBpText != null) {
                                                                                                                                    id = R.id.vip_benefit_br_img
                                                                                                                                    val vipBenefitBrImg = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                    if (vipBenefitBrImg != null) {
                                                                                                                                        id = R.id.vip_benefit_br_text
                                                                                                                                        val vipBenefitBrText = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                        if (vipBenefitBrText != null) {
                                                                                                                                            id = R.id.vip_benefit_bs_img
                                                                                                                                            val vipBenefitBsImg = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                            if (vipBenefitBsImg != null) {
                                                                                                                                                id = R.id.vip_benefit_bs_text
                                                                                                                                                val vipBenefitBsText = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                                if (vipBenefitBsText != null) {
                                                                                                                                                    id = R.id.vip_benefit_container
                                                                                                                                                    val vipBenefitContainer = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                                                                                                                                    if (vipBenefitContainer != null) {
                                                                                                                                                        id = R.id.vip_benefit_pulse
                                                                                                                                                        val vipBenefitPulse = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                                                                        if (vipBenefitPulse != null) {
                                                                                                                                                            id = R.id.vip_benefit_pulse_img
                                                                                                                                                            val vipBenefitPulseImg = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                                            if (vipBenefitPulseImg != null) {
                                                                                                                                                                id = R.id.vip_benefit_pulse_text
                                                                                                                                                                val vipBenefitPulseText = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                                                if (vipBenefitPulseText != null) {
                                                                                                                                                                    id = R.id.vip_benefits_title
                                                                                                                                                                    val vipBenefitsTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                                                    if (vipBenefitsTitle != null) {
                                                                                                                                                                        // The close image is among the views stored in the
                                                                                                                                                                        // binding. onProductInfoBound later attaches the
                                                                                                                                                                        // dismiss click to binding.content.
                                                                                                                                                                        id = R.id.vipExitIvClose
                                                                                                                                                                        val vipExitIvClose = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                                                        if (vipExitIvClose != null) {
                                                                                                                                                                            id = R.id.wechat_check_img
                                                                                                                                                                            val wechatCheckImg = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                                                            if (wechatCheckImg != null) {
                                                                                                                                                                                id = R.id.wechat_container
                                                                                                                                                                                val wechatContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                                                                                                                                                if (wechatContainer != null) {
                                                                                                                                                                                    id = R.id.wechat_content
                                                                                                                                                                                    val wechatContent = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                                                                    if (wechatContent != null) {
                                                                                                                                                                                        id = R.id.wechat_icon
                                                                                                                                                                                        val wechatIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                                                                                                                                                                                        if (wechatIcon != null) {
                                                                                                                                                                                            // The inflated root must itself be a
                                                                                                                                                                                            // ConstraintLayout. This cast throws
                                                                                                                                                                                            // ClassCastException if the layout's top element is
                                                                                                                                                                                            // any other type.
                                                                                                                                                                                            val root = view as ConstraintLayout
                                                                                                                                                                                            // Twelve views, with the root first, plus the
                                                                                                                                                                                            // constant 2 go into InitConfig2 in this order.
                                                                                                                                                                                            // Every later read of jkey, channel, adCpName, cpid
                                                                                                                                                                                            // and the other properties goes through this one
                                                                                                                                                                                            // instance.
                                                                                                                                                                                            binding = InitConfig2(
                                                                                                                                                                                                root,
                                                                                                                                                                                                alipayCheckImg,
                                                                                                                                                                                                alipayContainer,
                                                                                                                                                                                                exitDialogDiscount,
                                                                                                                                                                                                priceDiscountedIndicator,
                                                                                                                                                                                                subBtPayText,
                                                                                                                                                                                                tvDiscountPriceCenter,
                                                                                                                                                                                                tvOriginalPriceLeft,
                                                                                                                                                                                                tvOriginalPriceRight,
                                                                                                                                                                                                vipExitIvClose,
                                                                                                                                                                                                wechatCheckImg,
                                                                                                                                                                                                wechatContainer,
                                                                                                                                                                                                2
                                                                                                                                                                                            )
                                                                                                                                                                                            // Returns the same root that binding points into, so
                                                                                                                                                                                            // the fragment shows exactly the views that later
                                                                                                                                                                                            // code updates.
                                                                                                                                                                                            return root
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if R.id.pay_channel_group is
        // absent, id was last set to that value, so the message ends with its resource name.
        val resourceName = view.resources.getResourceName(id)
        // Failing at creation makes a layout that lacks a required view crash immediately rather
        // than later on a null view.
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Calls super first so the base class can bind product info, then fills this dialog's views
     * from exitProduct. With no product it returns right after super. In that case the texts keep
     * their layout values and no click listeners are attached, including the close and option row
     * listeners.
     */
    override fun onProductInfoBound() {
        super.onProductInfoBound()
        val product = exitProduct ?: return

        // Amounts are treated as hundredths and scaled by 100 to two decimal places, and
        // RoundingMode.DOWN truncates toward zero. For example, price 1990 and showPrice 990 give
        // 19.90 and 9.90, and their difference of 1000 gives 10.00. A showPrice above price makes
        // the difference negative: 990 − 1990 = −1000, which gives −10.00.
        val price = BigDecimal(product.sku.price)
            .divide(BigDecimal(100), 2, RoundingMode.DOWN)
        // The difference is taken on the raw values before scaling, so it is divided by 100
        // exactly once, like the two prices.
        val priceDiff = product.sku.price - product.sku.showPrice
        val showPrice = BigDecimal(product.sku.showPrice)
            .divide(BigDecimal(100), 2, RoundingMode.DOWN)
        // In the assignments below, adCpName and adAName both get the list price through the price
        // format string, projectName gets the difference passed through stripZeroFraction with no
        // format, and aid gets the show price passed through stripZeroFraction inside the format.
        // If context is null, each formatted field is set to an empty string. For the list price,
        // 19.90 splits into 19 and 90 and is shown in full, while 20.00 splits into 20 and 00 and
        // is shown as 20.
        val priceHeadDiff = BigDecimal(priceDiff)
            .divide(BigDecimal(100), 2, RoundingMode.DOWN)

        // a ".00" fraction is dropped, any other fraction is kept
        (binding!!.adCpName as TextView).text = context?.getString(R.string.aijkjcy_sub_exit_detainment_price_format,
            price.toPlainString().let { plain -> plain.split(".").takeIf { it.size > 1 && "00" == it[1] }?.get(0) ?: plain }
        ) ?: ""

        (binding!!.adAName as TextView).text = context?.getString(R.string.aijkjcy_sub_exit_detainment_price_format,
            price.toPlainString().let { plain -> plain.split(".").takeIf { it.size > 1 && "00" == it[1] }?.get(0) ?: plain }
        ) ?: ""

        (binding!!.projectName as AppCompatTextView).text = stripZeroFraction(priceHeadDiff.toPlainString()).toString()

        (binding!!.aid as TextView).text = context?.getString(R.string.aijkjcy_sub_exit_detainment_price_format,
            stripZeroFraction(showPrice.toPlainString()).toString()) ?: ""

        // The button label comes first from product.external?.retainBtn when it is not blank, and
        // otherwise from the btnTextExitDialog key of the JSON text in sku.external. Malformed
        // JSON is caught and yields null, and optString returns an empty string for a missing key,
        // which the blank check turns into null. For example, a blank retainBtn with sku.external
        // {"btnTextExitDialog":"Go"} gives "Go".
        val btnName = product.external?.retainBtn?.takeIf { it.isNotBlank() }
            ?: product.sku?.external?.let { ext ->
                try { JSONObject(ext).optString("btnTextExitDialog").takeIf { it.isNotBlank() } }
                catch (_: Exception) { null }
            }
        // Blank values are already filtered out above, so this branch falls back to the default
        // string resource only when no source gave a label.
        if (btnName.isNullOrEmpty()) {
            (binding!!.promotionName as TextView).setText(R.string.aijkjcy_sub_exit_detainment_pay_btn)
        } else {
            (binding!!.promotionName as TextView).text = btnName
        }

        // The channel list is read from exitProduct a second time. A null or empty list skips this
        // block, which leaves row visibility as the layout set it and selectedChannel at its
        // previous value.
        val channelProduct = exitProduct
        val channels = channelProduct?.supportPayChannel()
        // The three conditions are checked together so that channels can be used without a null
        // check inside the block.
        if (channelProduct != null && channels != null && channels.isNotEmpty()) {
            (binding!!.cpid as ConstraintLayout).isVisible = ChannelUtils.containsRequiredChannel(channels)
            (binding!!.jappKey as ConstraintLayout).isVisible = channels.contains(0)
            // With exactly one channel, the selection follows that channel. [0] selects 0, and a
            // single channel accepted by ChannelUtils.containsRequiredChannel selects 1. A single
            // channel that matches neither check hides both rows and leaves selectedChannel
            // unchanged.
            if (channels.size == 1) {
                when {
                    // 0 is checked first, so a single channel of 0 always selects 0, even if
                    // containsRequiredChannel would also accept it.
                    channels.contains(0) -> selectChannel(0)
                    ChannelUtils.containsRequiredChannel(channels) -> selectChannel(1)
                }
            } else {
                // With two or more channels, the product's isDefaultSelectedWxPay flag decides:
                // true selects 0 and false selects 1. For example, [1, 0] with the flag false
                // selects 1.
                if (channelProduct.isDefaultSelectedWxPay()) {
                    selectChannel(0)
                } else {
                    selectChannel(1)
                }
            }
        }
        (binding!!.cpid as ConstraintLayout).setOnClickListener {
            // Tapping the cpid row selects 1 and updates both check images through selectChannel.
            // Apart from onProductInfoBound's defaulting, these two listeners are the only callers
            // that change selectedChannel.
            selectChannel(1)
        }
        (binding!!.jappKey as ConstraintLayout).setOnClickListener {
            // Tapping the jappKey row selects 0. getPayChannel then returns 0 without consulting
            // the product.
            selectChannel(0)
        }
        (binding!!.content as ImageView).setOnClickListener {
            // dismissAllowingStateLoss does not throw when the fragment's state has already been
            // saved, so a late tap on the close image still closes the dialog.
            dismissAllowingStateLoss()
        }

    }

    /**
     * Adds nothing to the base class. All view setup happens in onCreateView and
     * onProductInfoBound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding drops the references to the destroyed views. After this, selectChannel
        // or onProductInfoBound would throw on binding!! until onCreateView runs again.
        binding = null
    }

    /**
     * 登录
     */
    override fun onLogin() {
        // Starts login with the tag "sub_retain_close_sub" and passes a callback that builds a
        // SwitchSupplier from 15 and this dialog and invokes it. launchLoginFromFragment decides
        // when that callback runs.
        launchLoginFromFragment("sub_retain_close_sub") { SwitchSupplier(15, this).invoke() }
    }

    /**
     * 支付成功
     */
    override fun onPaySuccess(product: ProductEntity) {
        // Resets the skip flag that onStartLaunchPayPage set to true. This happens before the base
        // class handles the success, so its handling sees the flag already cleared.
        RetainDialogState.setSkipNextCancelPayPrompt(false)
        // Clears the pay context cached for the SKU's own payChannel, matching the cache written
        // per channel in onStartLaunchPayPage.
        DvPaySupport.clearPayContext(product.sku.payChannel)
        // The base class handles the purchase while the dialog is still shown, since the dismiss
        // comes afterwards.
        super.onPaySuccess(product)
        // Closes the dialog once the purchase is handled. Allowing state loss avoids an exception
        // if the state was already saved while the payment page was in front.
        this.dismissAllowingStateLoss()
    }

    /**
     * 拉起支付页面
     */
    override fun onStartLaunchPayPage(product: ProductEntity, payChannel: Int) {
        // super runs first, and then the skip flag is set and the SKU is cached. In this class,
        // only onPaySuccess sets the flag back to false.
        super.onStartLaunchPayPage(product, payChannel)
        RetainDialogState.setSkipNextCancelPayPrompt(true)
        // The SKU is cached under the payChannel argument, which is the code the base class chose,
        // for example 18 or 26 from getPayChannel.
        DvPaySupport.cacheDvPaySku(payChannel, product.sku)
    }

    /**
     * Builds a new PayChanelConfig from the channel codes 1, 0 and 26 in that order on every call.
     * The base class reads it.
     */
    override fun payChanelConfig(): PayChanelConfig {
        return PayChanelConfig(listOf(1, 0, 26))
    }
}
