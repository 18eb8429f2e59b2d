/*
 * Drives the discount subscription page. bindView stores the root view and callback, then either
 * fetches products first or binds at once. Binding looks up the page's views, wires the pay button
 * through ClickDispatcher, reports a pay_show event and fills the views with prices converted from
 * hundredths. A pay click goes to handlePayClick. It pays directly unless a subscription is being
 * bought with the renewal box unchecked; in that case the renewal notice dialog is shown.
 */
package com.base.subscribe.helper

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.Keep
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.PayChanelConfig
import java.math.BigDecimal
import java.math.RoundingMode

@Keep
class SubDiscountHelper(activity: Activity) : SubBaseHelper(activity) {
    override fun payChanelConfig() = PayChanelConfig(mutableListOf(0, 1))

    override fun onBindPage(): String = PaySdkManager.PAGE_DISCOUNT

    /**
     * Reads product only after findProduct has run. Every view is used through a safe call, so an
     * id missing from the layout just skips that step.
     */
    internal fun bindData(view: ViewGroup) {
        val tvOriginPrice = view.findViewById<TextView>(R.id.sub_origin_price)
        val tvPrice = view.findViewById<TextView>(R.id.sub_price)
        val tvDiscountPrice = view.findViewById<TextView>(R.id.sub_discount_price)
        val tvDiscountPercent = view.findViewById<TextView>(R.id.sub_discount_percent)
        val tvRenewalPrice = view.findViewById<TextView>(R.id.sub_renewal_price)
        val tvPrompt = view.findViewById<TextView>(R.id.sub_describe_period_price)
        val tvRenewalNotice = view.findViewById<TextView>(R.id.sub_renewal_notice)
        val checkBox = view.findViewById<View>(R.id.sub_renewal_check_box)
        val btPay = view.findViewById<View>(R.id.sub_bt_pay)
        btPay?.setOnClickListener(ClickDispatcher(12, checkBox, this))
        findProduct()
        product?.let { p ->
            // report the "pay_show" event
            AppLog2.verbose("XhReport", "event = pay_show")
            // The event is logged on every bind, but it is only reported when running in the main
            // process.
            if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
                SdkCore.reportEvent("pay_show", null, false)
            }
            // Sku amounts are in hundredths. For example, price 4800, showPrice 1990 and
            // subscribePrice 2990 give an origin price of 48.00, a saving of 28.10, a sale price
            // of 19.90 and a renewal price of 29.90.
            val discountRate = BigDecimal(p.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            val discountPrice = BigDecimal(p.sku.price - p.sku.showPrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // Whole amounts drop their decimals: showPrice 2000 shows as 20, while 1990 keeps two
            // places and shows as 19.90.
            val pointSize = if (p.sku.showPrice % 100 > 0) {
                2
            } else {
                0
            }
            val salePrice = BigDecimal(p.sku.showPrice).divide(BigDecimal(100), pointSize, RoundingMode.DOWN)
            val renewalPrice = BigDecimal(p.sku.subscribePrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
            // This is the sale price as a percentage of the origin price. 19.90 / 48.00 rounds to
            // 0.41, and scaling to zero places then gives 41.
            var saleRate =
                salePrice.divide(discountRate, 2, RoundingMode.HALF_UP)
            saleRate = saleRate.multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP)

            // A days value of -1 or 0 leaves the period text empty.
            val renewalPeriod = if (p.sku.days != -1 && p.sku.days != 0) p.renewalPeriod else ""
            tvOriginPrice?.text = discountRate.toPlainString()
            tvPrice?.text = salePrice.toPlainString()
            tvDiscountPrice?.text = discountPrice.toPlainString()
            tvDiscountPercent?.text = saleRate.toPlainString()
            when {
                p.disDesPrice.isNotBlank() -> {
                    tvPrompt?.visibility = View.VISIBLE
                    tvPrompt?.text = p.disDesPrice
                }

                else -> {
                    tvPrompt?.visibility = View.GONE
                }
            }
            // The renewal price and notice are only filled for subscription products; other
            // products leave those views untouched.
            if (p.isSubProduct()) {
                tvRenewalPrice?.text = renewalPrice.toPlainString()
                tvRenewalNotice?.text = activity.getString(R.string.string_renewal_hint, renewalPrice.toPlainString(), renewalPeriod)
            }
        }
        // This runs even when no product was found, so the callback can receive null.
        subCallback?.onViewBond(product)
    }

    companion object {
        /** The pay button's click (adapters.ClickDispatcher kind 12): checkBox is the renewal box. */
        @JvmStatic
        fun handlePayClick(checkBox: View?, helper: SubDiscountHelper, v: View?) = with(helper) {
            // A real CheckBox uses isChecked. Any other view uses isSelected, and a null view
            // counts as checked.
            val renewalChecked = if (checkBox is CheckBox) checkBox.isChecked else checkBox?.isSelected != false
            // Channel 1 is used when there is no callback or the callback returns null.
            val payChannel = subCallback?.getPayChannel(product) ?: 1
            if (product?.isSubProduct() == true) {
                if (renewalChecked) {
                    clickPay(product, payChannel)
                } else {
                    // An unchecked renewal box does not block payment. The callback is told about
                    // the click, and the notice dialog is given the same channel.
                    subCallback?.clickPay(product)
                    showRenewalNoticeDialog(product, payChannel)
                }
            } else {
                clickPay(product, payChannel)
            }
        }
    }

    fun bindView(view: ViewGroup, callback: SubDiscountCallback) {
        rootView = view
        subCallback = callback
        // With no skus loaded yet, BindDataCallback receives this helper and the view, so binding
        // waits for the fetch.
        if (skus.isEmpty()) {
            fetchProduct(BindDataCallback(this, view))
        } else {
            bindData(view)
        }
    }
}
