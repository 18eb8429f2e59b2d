/*
 * Base dialog that picks one product to offer, shows its prices, renewal terms and countdown, and
 * runs its payment. Candidate skus sit in exitSkus, filled by the caller, by getPresetProducts, or
 * by a network query in fetchExitProduct. findExitProduct narrows them to exitProduct, which
 * setProductInfo renders and the pay button buys. A click goes through clickPay, which may first
 * ask for renewal consent in a protocol dialog, then handlePay, which hands off to onLogin when
 * the user is not logged in, and then doPay. Subclasses supply the page key, channel config,
 * protocol dialog and login, and can override the open event and result hooks.
 */
package com.base.subscribe.base.dialog

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.DialogWindowStyler
import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.ViewClickBinder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.utils.MyCountDownTimer
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.launch

abstract class SubBaseRetainDialog : DialogFragment() {

    companion object {
        private val TAG = Companion::class.java.simpleName
        /**
         * With this value of 0f, initWindow leaves the content behind the dialog undimmed.
         */
        private var RETAIN_DIALOG_DIM_AMOUNT = 0f
    }

    var mProductPrice: TextView? = null

    var mRenewalNotice: TextView? = null

    var mProductDiscountPercent: TextView? = null

    var mProductDiscountPrice: TextView? = null

    var mProductOriginPrice: TextView? = null

    var mProductRenewalPrice: TextView? = null

    /**
     * Typed as View so a layout may use a TextView or a LottieAnimationView; setProductInfo sets
     * the label according to the actual type.
     */
    var mPayButton: View? = null

    var mCountDown: View? = null

    var mPayButtonScript: View? = null

    /**
     * Either a CheckBox, read through isChecked, or any other view whose selected state stands for
     * consent; clickPay treats a missing view as consent.
     */
    var mRenewalCheckBox: View? = null

    var mCloseIcon: View? = null

    @JvmField
    val exitSkus: MutableList<Sku> = mutableListOf()

    var mProtocolDialog: SubBaseProtocolDialog? = null
    var mSource: String = ""

    var exitProduct: ProductEntity? = null

    /** 拉起登录时记录，登录回调后继续支付使用 */
    private var loginProductEntity: ProductEntity? = null
    /**
     * Stays 0 until handlePay stores a channel while the user is not logged in.
     */
    private var loginChannel: Int = 0

    var onDismissListener: (() -> Unit)? = null

    var payCallBack: OnPayCallBack? = null

    /**
     * 预设商品列表
     */
    open fun getPresetProducts(): List<Sku> = SkuDataHolder.getCurrentPageProductList(onBindProductPage()) ?: emptyList()

    /**
     * The show event is reported when the dialog object is built, before its content view exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLog2.debug(TAG, "onCreateDialog")
        val dialog = ComponentDialog(requireContext(), R.style.DialogFragment)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initWindow(dialog)
        onPageShowEvent()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCloseIcon = view.findViewById(R.id.sub_cancel)
        mRenewalNotice = view.findViewById(R.id.sub_renewal_notice)
        mProductPrice = view.findViewById(R.id.sub_price)
        mProductOriginPrice = view.findViewById(R.id.sub_origin_price)
        mProductRenewalPrice = view.findViewById(R.id.sub_renewal_price)
        mProductDiscountPrice = view.findViewById(R.id.sub_discount_price)
        mProductDiscountPercent = view.findViewById(R.id.sub_discount_percent)
        mPayButton = view.findViewById(R.id.sub_bt_pay)
        mRenewalCheckBox = view.findViewById(R.id.sub_renewal_check_box)
        mCountDown = view.findViewById(R.id.sub_countDown)
        mPayButtonScript = view.findViewById(R.id.sub_bt_pay_script)
        // Products already in the list are kept; otherwise preset products are used. The network is
        // queried only when neither exists. If that query fails, the dialog dismisses itself.
        if (exitSkus.isEmpty()) exitSkus.addAll(getPresetProducts())
        if (exitSkus.isEmpty()) {
            // Both callbacks run on the fragment's lifecycle scope, so setProductInfo runs only
            // while the fragment is alive.
            fetchExitProduct(callback = {
                setProductInfo()
            }, onFail = {
                dismiss()
            })
        } else {
            setProductInfo()
        }
        mPayButton?.let { button ->
            ViewClickBinder.bindClick(button) {
                exitProduct?.let {
                    clickPay(it)
                }
            }
        }
        mCloseIcon?.let { icon ->
            ViewClickBinder.bindClick(icon) {
                dismiss()
            }
        }
    }

    abstract fun payChanelConfig(): PayChanelConfig

    /**
     * The channel comes from the chosen sku and falls back to 0 when no product has been chosen.
     */
    open fun getPayChannel(): Int = exitProduct?.sku?.payChannel ?: 0

    abstract fun onBindProductPage(): String

    /**
     * Runs on lifecycleScope, so the work is cancelled when the fragment is destroyed. Any
     * exception inside runCatching yields null and leads to onFail.
     */
    fun fetchExitProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        lifecycleScope.launch {
            val skus = runCatching {
                AppLog2.debug(TAG, "挽留商品网络请求")
                val isRequest = PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
                val skuList = PaySdk.querySkus(onBindProductPage(), autoQueryThirdSku = isRequest)
                AppLog2.debug(TAG, "netList = $skuList")
                // 需要检查3方SKU
                AppLog2.warn(TAG, "需要进行检查3方 thirdSku ")
                // One retry happens when the first query returns null or any sku lacks its
                // third-party sku. The retry result is used as it comes, even if it is null.
                var needRetry = skuList == null
                if (!needRetry) {
                    // 检查是否存在 3 方 sku 为 null 的商品
                    skuList?.firstOrNull { SkuDataHolder.isThirdSkuNull(it) }?.let { sku ->
                        AppLog2.warn(TAG, "存在 3 方商品 [${sku.name}] thirdSku 为 null，再次拉取一次商品")
                        needRetry = true
                    }
                }
                if (needRetry) {
                    AppLog2.warn(TAG, "触发再次拉取商品")
                    // 再试一次
                    PaySdk.querySkus(onBindProductPage(), autoQueryThirdSku = isRequest).also {
                        AppLog2.warn(TAG, "再次拉取商品，结束")
                    }
                } else {
                    skuList
                }
            }.getOrNull()
            if (skus != null) {
                exitSkus.clear()
                exitSkus.addAll(skus)
                // The callback returns Unit, which is never null, so onFail runs here only when no
                // callback was passed.
                callback?.invoke() ?: onFail?.invoke()
            } else {
                onFail?.invoke()
            }
        }
    }

    /**
     * 是否需要过滤倒计时商品
     */
    open fun isRemoveCountdownProduct(): Boolean = true

    /**
     * 续订协议
     */
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog

    /**
     * 查找应该展示的商品
     */
    fun findExitProduct(): ProductEntity? {
        // An empty list skips the lookup and clears exitProduct.
        this.exitProduct = if (exitSkus.isEmpty()) {
            null
        } else {
            SkuDataHolder.findExitDialogSku(onBindProductPage(), exitSkus, payChanelConfig(), isRemoveCountdownProduct())
        }
        return this.exitProduct
    }

    @SuppressLint("SetTextI18n")
    private fun setProductInfo() {
        findExitProduct()
        val product = exitProduct
        if (product != null) {
            // Prices are integers in hundredths. For example, price 1999 becomes 19.99, and a
            // showPrice of 999 becomes 9.99, which gives a discount of 1000, shown as 10.00.
            val streamNo = product.sku.price.toBigDecimal().divide(BigDecimal(100), 2, RoundingMode.DOWN)
            val discountPrice =
                (product.sku.price - product.sku.showPrice).toBigDecimal().divide(BigDecimal(100), 2, RoundingMode.DOWN)
            val showPrice =
                product.sku.showPrice.toBigDecimal().divide(BigDecimal(100), if (product.sku.showPrice % 100 > 0) 2 else 0, RoundingMode.DOWN)
            mProductPrice?.text = showPrice.toPlainString()
            mProductOriginPrice?.text = streamNo.toPlainString()
            mProductDiscountPrice?.text = discountPrice.toPlainString()
            mProductDiscountPercent?.text =
                showPrice.divide(streamNo, 2, RoundingMode.HALF_UP).multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString()

            // Days of -1 or 0 give an empty period, so the renewal text then ends with "/".
            val renewalMonth = if (product.sku.days == -1 || product.sku.days == 0) {
                ""
            } else {
                product.renewalPeriod
            }
            // Only subscription products show the renewal price, the notice and the consent view;
            // all other products hide all three.
            if (product.isSubProduct()) {
                mProductRenewalPrice?.visibility = View.VISIBLE
                mRenewalNotice?.visibility = View.VISIBLE
                mProductRenewalPrice?.text = "${
                    product.sku.subscribePrice.toBigDecimal().divide(BigDecimal(100), 2, RoundingMode.DOWN).toPlainString()
                }/$renewalMonth"
                mRenewalNotice?.text =
                    getRenewalNotice(product.sku.subscribePrice.toBigDecimal().divide(BigDecimal(100), 2, RoundingMode.DOWN).toPlainString(), renewalMonth)

                mRenewalCheckBox?.visibility = View.VISIBLE
            } else {
                mProductRenewalPrice?.visibility = View.GONE
                mRenewalNotice?.visibility = View.GONE
                mRenewalCheckBox?.visibility = View.GONE
            }

            // The script label appears only when the external config has a non-blank btnTag;
            // otherwise, or without external config, it stays hidden.
            product.external?.let {
                if (it.btnTag.isNullOrBlank()) {
                    mPayButtonScript?.visibility = View.GONE
                } else {
                    mPayButtonScript?.visibility = View.VISIBLE
                    (mPayButtonScript as? TextView)?.text = it.btnTag
                }
            } ?: run {
                mPayButtonScript?.visibility = View.GONE
            }

            // A blank or missing btnText falls back to the default "buy now" string resource.
            val buttonText = product.external?.btnText.takeUnless { it.isNullOrBlank() } ?: getString(R.string.string_sub_at_once)
            when (mPayButton) {
                is TextView -> {
                    (mPayButton as TextView).text = buttonText
                }

                is LottieAnimationView -> {
                    // Errors while setting up the Lottie font and text delegates are swallowed, so
                    // the button keeps its animation's own text.
                    runCatching {
                        (mPayButton as LottieAnimationView).apply {
                            setFontAssetDelegate(object : FontAssetDelegate() {
                                override fun fetchFont(fontFamily: String?): Typeface {
                                    return Typeface.DEFAULT_BOLD
                                }
                            })
                            setTextDelegate(object : TextDelegate(this) {
                                override fun getText(input: String): String = buttonText
                            })
                        }
                    }
                }
            }

            // The countdown view is hidden once the product's countdown has finished for this
            // page; otherwise a new timer is started.
            if (isDownTimeFinished()) {
                mCountDown?.visibility = View.GONE
            } else {
                mCountDown?.visibility = View.VISIBLE
                startCountDown(product)
            }
        }
        // Runs even when no product was found, so subclasses are told that binding finished in
        // both cases.
        onProductInfoBound()
    }

    open fun onCountDownEnd() {

    }

    private fun startCountDown(product: ProductEntity) {
        // The timer starts inside the getTimerTag callback and runs for the remaining time stored
        // under that tag. The external interval defaults to 0 when there is no external config.
        PaySdkManager.getTimerTag(product.sku, onBindProductPage()) { tag ->
            MyCountDownTimer(ProductDownTimeManager.getAllRemainderTime(tag, product.external?.interval ?: 0), ProductDownTimeManager.INTERVAL_TIME)
                .start(RetainCountDownCallback(this))
        }
    }

    /**
     * False when no product is chosen, so a missing product counts as still counting down.
     */
    fun isDownTimeFinished(): Boolean = exitProduct?.isDownTimeFinished(onBindProductPage()) == true

    /**
     * UI 更新完成
     */
    open fun onProductInfoBound() {

    }

    fun isRenewalProduct(): Boolean = exitProduct?.isSubProduct() == true

    /**
     * 续订提示文案
     */
    open fun getRenewalNotice(renewalPrice: String, period: String): String = AppContextHolder2.requireAppContext().resources.getString(R.string.string_renewal_hint, renewalPrice, period)

    /**
     * Subscription products need renewal consent before payment; other products go straight to
     * handlePay.
     */
    fun clickPay(product: ProductEntity) {
        // 点击支付按钮事件
        onPayClickEvent(product)
        val renewalChecked = mRenewalCheckBox?.let { view ->
            when (view) {
                is CheckBox -> view.isChecked
                else -> view.isSelected
            }
        } ?: true

        if (product.isSubProduct()) {
            if (renewalChecked) {
                handlePay(product)
            } else {
                // The protocol dialog is built once and reused, so its confirm action keeps the
                // product captured when it was first built.
                if (mProtocolDialog == null) {
                    mProtocolDialog = createRenewalProtocolDialog().apply {
                        // Confirming marks the consent view as checked, or as selected when it is
                        // not a CheckBox, and then pays without asking again.
                        onConfirm = {
                            (mRenewalCheckBox as? CheckBox)?.let { it.isChecked = true }
                                ?: run {
                                    mRenewalCheckBox?.isSelected = true
                                }
                            handlePay(product)
                        }
                    }
                }
                mProtocolDialog?.show(childFragmentManager, "RetainProtocolDialog")
            }
        } else {
            handlePay(product)
        }
    }

    fun handlePay(product: ProductEntity) {
        val channel = getPayChannel()
        // Without a login listener, or when it reports false, the product and channel are stored
        // and onLogin is called. continuePayAfterLogin later resumes the payment from those stored
        // values.
        if (SubInitManager.initListener?.isLogin() == true) {
            doPay(product, channel)
        } else {
            this.loginProductEntity = product
            this.loginChannel = channel
            onLogin()
        }
    }

    abstract fun onLogin()

    fun continuePayAfterLogin() {
        // Does nothing if handlePay never had to defer to login.
        val product = loginProductEntity ?: return
        val channel = loginChannel
        doPay(product, channel)
    }

    private fun doPay(product: ProductEntity, channel: Int) {
        // Returns silently when the product has no pay sku for this channel or the fragment is not
        // attached to an activity.
        val skuDetail = product.getPaySku(channel) ?: return
        val activity = activity ?: return

        onStartLaunchPayPage(product, channel)
        PaySdk.pay(
            activity, skuDetail,
            paySuccess = {
                //是否需要通过服务端查询会员状态
                if (SubInitManager.initListener?.isCheckVipByXHService() == true) {
                    UserManager.fetchUserInfo { info ->
                        if (info?.isVip == true) {
                            Toast.makeText(activity, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
                            onPaySuccessEvent(product, channel)
                            onPaySuccess(product)
                        } else {
                            val msg = activity.getString(R.string.string_pay_qurey_user_info_error)
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                            onPayFailedEvent(product, channel, -1, msg)
                            onPayFailed(-1, msg)
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
                    onPaySuccessEvent(product, channel)
                    onPaySuccess(product)
                }
            },
            payFail = { _, code, msg ->
                if (code != -1100) {
                    Toast.makeText(activity, R.string.pay_query_status_failure, Toast.LENGTH_SHORT).show()
                }
                onPayFailedEvent(product, channel, code, msg)
                onPayFailed(code, msg)
            }
        )
    }

    fun showDialog(manager: FragmentManager, onFail: (() -> Unit)? = null) {
        // The product is resolved from exitSkus before showing, and onFail runs when none
        // qualifies.
        val product = findExitProduct()
        if (product != null) {
            // A dialog that is already visible is not shown a second time.
            if (dialog?.isShowing == true) {
                return
            }
            safelyShowDialog(manager, javaClass.simpleName)
        } else {
            onFail?.invoke()
        }
    }

    private fun safelyShowDialog(fragmentManager: FragmentManager, tag: String) {
        // Showing after the state is saved would make the fragment transaction throw, and an
        // existing fragment with the same tag would lead to a duplicate, so both cases are skipped
        // silently.
        if (fragmentManager.findFragmentByTag(tag) == null && !fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            show(fragmentManager, tag)
        }
    }

    open fun onPayFailedEvent(product: ProductEntity, channel: Int, code: Int, msg: String) {

    }

    open fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        // The success report is sent through this default hook, so an override that does not call
        // super drops it.
        PaySuccessReporter.reportPaySuccess(channel)
    }

    open fun onPayFailed(code: Int, msg: String) {
        payCallBack?.onFailed(code, msg)
    }

    open fun onPaySuccess(product: ProductEntity) {
        payCallBack?.onSuccess(product)
    }

    open fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {

    }

    //页面展示
    open fun onPageShowEvent() {
        AppLog2.info("XhReport", "event = pay_show")
        // Events are logged in every process but reported only from the main process.
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_show", null, false)
    }

    //支付按钮点击事件
    open fun onPayClickEvent(product: ProductEntity) {
        AppLog2.info("XhReport", "event = pay_click")
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_click", null, false)
    }

    interface OnPayCallBack {
        fun onSuccess(product: ProductEntity)
        fun onFailed(code: Int, msg: String)
    }

    private fun initWindow(dialog: Dialog) {
        dialog.window?.let { window ->
            window.setDimAmount(RETAIN_DIALOG_DIM_AMOUNT)
            window.setGravity(Gravity.CENTER)

            DialogWindowStyler.applyWindowStyle(window)
        }
    }
}
