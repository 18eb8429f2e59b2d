/*
 * Base DialogFragment for an in-dialog purchase offer. Subclasses supply the page key, channel
 * config, login step and protocol dialog, and this class binds fixed view ids, fills prices and
 * countdown, and runs payment. The SKU list comes either from setLocalDataInfoSkus before
 * showDialog, or from fetchProduct when the view is created with an empty list. findProduct picks
 * one product from that list and stores it in mProduct, which the pay button, protocol dialog,
 * channel lookup and countdown all read. A pay click goes through clickPay and handlePay to doPay,
 * with a detour through onLogin and continuePayAfterLogin when the user is not logged in. Open
 * hooks and report methods are called at each stage.
 */
package com.base.subscribe.base.dialog

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.DialogWindowStyler
import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.ViewClickBinder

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

import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.launch

/**
 * 弹窗内付款的弹窗
 * 样式可自定义
 */
abstract class SubBaseDialog : DialogFragment() {
    /**
     * Product and channel saved by handlePay when the user is not logged in, so
     * continuePayAfterLogin can resume the same payment; both stay set after use.
     */
    private var loginProductEntity: ProductEntity? = null
    private var loginChannel = 0
    /**
     * 当前展示的商品
     */
    var mProduct: ProductEntity? = null

    /**
     * 展示商品价格 （折扣价）
     */
    var mProductPrice: TextView? = null

    /**
     * 展示商品原价格
     */
    var mProductOriginPrice: TextView? = null

    /**
     * 展示续费价格
     */
    var mProductRenewalPrice: TextView? = null

    /**
     * 展示折扣价格
     */
    var mProductDiscountPrice: TextView? = null

    /**
     * 展示折扣百分比
     */
    var mProductDiscountPercent: TextView? = null

    /**
     * 展示续费协议提示
     */
    var mRenewalNotice: TextView? = null
    var mCloseIcon: View? = null
    var mPayButton: View? = null
    /**
     * Label tied to the pay button, shown only when the product's external btnTag is non-blank and
     * filled only when it is a TextView.
     */
    var mPayButtonScript: View? = null

    /**
     * 倒计时部分
     */
    var mCountDown: View? = null

    /**
     * 续费选项
     * 暂只实现了选中
     */
    var mRenewalCheckBox: View? = null
    var mProtocolDialog: SubBaseProtocolDialog? = null
    /**
     * Invoked after every dismissal, including the automatic one when fetching products fails.
     */
    var onDismissListener: (() -> Unit)? = null

    /**
     * 当前所在页面
     */
    var mSource = ""
    /**
     * Candidate SKUs filled by setLocalDataInfoSkus or fetchProduct; whether it is empty decides
     * if onViewCreated fetches from the network.
     */
    private val mSkus: MutableList<Sku> = ArrayList()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title feature must be requested before any content is added, so it comes ahead of
        // the window setup; pay_show is reported here, once per dialog creation.
        return ComponentDialog(requireContext(), R.style.DialogFragment).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            initWindow(this)
            onPageShowEvent()
        }
    }

    /**
     * 新增协议弹框处理
     */
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog?

    /**
     * 多语言支持：自定义续费提示文案
     */
    open fun getRenewalNotice(renewalPrice: String, period: String): String {
        return AppContextHolder2.requireAppContext()
            .resources
            .getString(R.string.string_renewal_hint, renewalPrice, period)
    }

    /**
     * Passed as the last argument to SkuDataHolder.findExitDialogSku whenever a product is picked.
     */
    open fun isRemoveCountdownProduct(): Boolean {
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismissal handling, on every dismissal path.
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViewById returns null for ids the layout lacks, which is why every view field is
        // nullable and used through safe calls.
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

        // An empty list means nothing was preloaded; the fetch binds the product on success and
        // otherwise dismisses with the state-loss variant, since the result may arrive after state
        // is saved.
        if (mSkus.isEmpty()) {
            fetchProduct(callback = { setProductInfo() }, onFail = { dismissAllowingStateLoss() })
        } else {
            setProductInfo()
        }

        // 绑定按钮点击事件
        mPayButton?.let {
            ViewClickBinder.bindClick(it) {
                // mProduct is read at click time, so the product re-picked after a fetch is the
                // one paid for; a click before any product exists does nothing.
                val product = mProduct
                if (product != null) {
                    clickPay(product)
                }
            }
        }
        mCloseIcon?.let {
            ViewClickBinder.bindClick(it) {
                dismiss()
            }
        }
    }

    /**
     * 商品信息绑定到界面后回调
     */
    open fun onProductInfoBound() {}

    /**
     * 绑定弹窗所在的页面
     */
    abstract fun bindProductPage(): String

    /**
     * 获取当前渠道的配置信息
     * PayChanelConfig.
     * @return 一个配置实例
     */
    abstract fun payChanelConfig(): PayChanelConfig

    /**
     * 曝光打点
     *
     */
    open fun onPageShowEvent() {
        AppLog2.info("XhReport", "event = pay_show")
        // The log line is written in every process, but the event is reported only from the main
        // process.
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_show", null, false)
    }
    /**
     * 支付点击打点
     *
     * @param product
     */
    open fun onPayClickEvent(product: ProductEntity) {
        AppLog2.info("XhReport", "event = pay_click")
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_click", null, false)
    }

    /**
     * 支付成功打点
     *
     * @param product
     * @param channel
     */
    open fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        PaySuccessReporter.reportPaySuccess(channel)
    }

    /**
     * 展示弹窗
     *
     * @param manager      FragmentManager
     * @param onFail       找不到可展示的商品时回调
     */
    fun showDialog(manager: FragmentManager, onFail: (() -> Unit)? = null) {
        // Needs SKUs from setLocalDataInfoSkus first: with an empty list findProduct returns null
        // and onFail runs without showing anything.
        val product = findProduct()
        if (product == null) {
            onFail?.invoke()
            return
        }
        if (dialog != null && dialog?.isShowing == true) {
            return
        }
        // The class simple name is the fragment tag, so a second dialog of the same subclass in
        // the same manager is not added.
        val dialogTag = javaClass.simpleName
        safelyShowDialog(manager, dialogTag)
    }

    /**
     * 选择要展示的商品
     */
    fun findProduct(): ProductEntity? {
        val product = if (mSkus.isEmpty()) {
            null
        } else {
            SkuDataHolder.findExitDialogSku(
                bindProductPage(), mSkus, payChanelConfig(), isRemoveCountdownProduct()
            )
        }
        // mProduct is overwritten even with null, so the pay button, countdown and getPayChannel
        // follow the latest pick.
        mProduct = product
        return product
    }

    open fun payCustomParam(): Map<String, Any?>? {
        return null
    }

    /**
     * 支付成功
     */
    open fun onPaySuccess(product: ProductEntity) {}

    /**
     * 支付失败
     *
     * @param code
     * @param msg
     */
    open fun onPayFailed(code: Int, msg: String) {}

    open fun onPayFailedEvent(product: ProductEntity, channel: Int, code: Int, msg: String) {
    }

    /**
     * 唤起支付页面
     *
     * @param product
     * @param channel
     */
    open fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {}

    /**
     * 登录
     */
    abstract fun onLogin()

    /**
     * 获取当前的支付渠道id
     *
     * @return Int
     */
    open fun getPayChannel(): Int {
        // Returns 0 when no product has been picked.
        return mProduct?.sku?.payChannel ?: 0
    }

    /**
     * 设置产品信息，如价格、周期等
     */
    private fun setProductInfo() {
        // 重新选择要展示的商品
        val product = findProduct()
        if (product != null) {
            // Stored amounts are integers divided by 100 for display and truncated with DOWN; for
            // price 1999 and showPrice 999, originPrice is 19.99 and discountPrice is 10.00.
            val price = BigDecimal(product.sku.price)
            val hDPrice = BigDecimal(100)
            val originPrice = price.divide(hDPrice, 2, RoundingMode.DOWN)

            val discount = product.sku.price - product.sku.showPrice
            val discountPrice = BigDecimal(discount)
                .divide(hDPrice, 2, RoundingMode.DOWN)

            // 实际支付价有分位时保留两位小数
            val scale = product.sku.showPrice % 100
            // For showPrice 999 the remainder 99 keeps two places, giving 9.99; for 1000 the
            // remainder is 0 and the price shows as 10.
            val finalPrice = BigDecimal(product.sku.showPrice).divide(
                hDPrice, if (scale > 0) 2 else 0, RoundingMode.DOWN
            )

            val renewalPrice = BigDecimal(product.sku.subscribePrice)
                .divide(hDPrice, 2, RoundingMode.DOWN)

            // The paid price as a percentage of the original, rounded to two places before
            // scaling: 9.99 / 19.99 is about 0.4997, rounded to 0.50, times 100 and scaled to 50.
            val percent = finalPrice
                .divide(originPrice, 2, RoundingMode.HALF_UP)
                .multiply(hDPrice)
                .setScale(0, RoundingMode.HALF_UP)

            //设置续费周期后缀
            val periodSuffix = if (product.sku.days != -1 && product.sku.days != 0) {
                product.renewalPeriod
            } else ""
            // 实际支付价
            mProductPrice?.text = finalPrice.toPlainString()
            // 原价金额
            mProductOriginPrice?.text = originPrice.toPlainString()
            // 折扣金额
            mProductDiscountPrice?.text = discountPrice.toPlainString()
            // 折扣百分比
            mProductDiscountPercent?.text = percent.toPlainString()

            val suffixOfOnceHint = "/$periodSuffix"
            // Renewal price, notice and agreement checkbox appear only for subscription products;
            // the notice text comes from the overridable getRenewalNotice.
            if (product.isSubProduct) {
                mProductRenewalPrice?.visibility = View.VISIBLE
                mRenewalNotice?.visibility = View.VISIBLE
                mProductRenewalPrice?.text = renewalPrice.toPlainString() + suffixOfOnceHint
                val price1 = renewalPrice.toPlainString()
                mRenewalNotice?.text = getRenewalNotice(price1, periodSuffix)
                mRenewalCheckBox?.visibility = View.VISIBLE
            } else {
                mProductRenewalPrice?.visibility = View.GONE
                mRenewalNotice?.visibility = View.GONE
                mRenewalCheckBox?.visibility = View.GONE
            }
            val external = product.external
            // A non-blank btnTag shows the script label; a missing or blank one hides it.
            external?.btnTag?.takeIf{ it.isNotBlank() }?.let {
                mPayButtonScript?.visibility = View.VISIBLE
                if (mPayButtonScript is TextView) {
                    (mPayButtonScript as TextView).text = it
                }
            } ?: run {
                mPayButtonScript?.visibility = View.GONE
            }

            // A non-blank external btnText wins; otherwise the default pay string is used.
            val text: String =
                external?.btnText?.takeIf{ it.isNotBlank() }
                    ?: getString(R.string.string_sub_at_once)

            // A TextView button takes the text directly, a Lottie button gets it through
            // delegates, and any other view keeps its content.
            when (mPayButton) {
                is TextView -> {
                    (mPayButton as TextView).text = text
                }
                is LottieAnimationView -> {
                    // Every font lookup returns the default bold typeface and every text layer
                    // shows the button text; any exception while installing the delegates is
                    // swallowed, leaving the animation unchanged.
                    val animation = mPayButton as LottieAnimationView

                    // 捕获设置委托时的异常
                    runCatching {
                        // 1. 设置字体委托
                        animation.setFontAssetDelegate(object : com.airbnb.lottie.FontAssetDelegate() {
                            override fun fetchFont(fontFamily: String): Typeface {
                                return Typeface.DEFAULT_BOLD
                            }
                        })

                        // 2. 创建文本委托并设置
                        animation.setTextDelegate(object : com.airbnb.lottie.TextDelegate(animation) {
                            override fun getText(input: String): String = text.toString()
                        })
                    }
                }
                else -> {
                }
            }

            // While the countdown has not finished, it is shown and a new timer is started each
            // time product info is bound.
            if (isDownTimeFinished()) {
                mCountDown?.visibility = View.GONE
            } else {
                mCountDown?.visibility = View.VISIBLE
                startCountDown(product)
            }
        }
        // Called even when no product was found, so overrides must cope with a null mProduct.
        onProductInfoBound()
    }

    /**
     * 点击了立即支付 当前产品不同因而作出不同选择
     *
     * @param product
     */
    fun clickPay(product: ProductEntity) {
        // 打点
        onPayClickEvent(product)

        // 勾选续费协议
        val isChecked = when (mRenewalCheckBox) {
            is CheckBox -> (mRenewalCheckBox as CheckBox).isChecked
            // With no checkbox in the layout the agreement counts as given; a CheckBox uses its
            // checked state, any other view its selected state.
            null -> true
            else -> mRenewalCheckBox?.isSelected ?: true
        }
        // Only subscription products need the agreement; one-off products go straight to
        // handlePay.
        if (product.isSubProduct) {
            if (isChecked) {
                handlePay(product)
            } else {
                // The protocol dialog is built once and reused. Its confirm action ticks the
                // checkbox and pays for the product currently shown.
                if (mProtocolDialog == null) {
                   val dialog = createRenewalProtocolDialog()
                    dialog?.apply {
                        onConfirm = {
                            when (mRenewalCheckBox) {
                                is CheckBox -> (mRenewalCheckBox as CheckBox).isChecked = true
                                else -> mRenewalCheckBox?.isSelected = true
                            }
                            handlePay(mProduct ?: product)
                        }
                        mProtocolDialog = this
                    }
                }
                // If createRenewalProtocolDialog returned null, nothing is shown and no payment
                // starts.
                mProtocolDialog?.show(childFragmentManager, "DialogProtocolDialog")
            }
        } else {
            handlePay(product)
        }
    }

    fun handlePay(product: ProductEntity) {
        // The channel is read at click time, so a payment resumed after login uses that same
        // channel.
        val mChannel = getPayChannel()
        // A null init listener counts as not logged in; the subclass then resumes through
        // continuePayAfterLogin.
        if(SubInitManager.initListener?.isLogin() == true){
            doPay(product, mChannel)
        } else {
            loginProductEntity = product
            loginChannel = mChannel
            onLogin()
        }
    }

    fun continuePayAfterLogin() {
        // Does nothing if handlePay never deferred a payment.
        loginProductEntity?.let {
            doPay(it, loginChannel)
        }
    }

    private fun doPay(entity: ProductEntity, channel: Int) {
        // Without a SKU for this channel or an attached activity the method returns quietly, with
        // no failure hook or toast.
        val sku = entity.getPaySku(channel)
        val activity = activity
        sku ?: return
        activity ?: return
        onStartLaunchPayPage(entity, channel)
        PaySdk.pay(
            activity, sku, payCustomParam(), null,
            {
                // With this check enabled, success is confirmed by refetching user info; a
                // non-consumable purchase without VIP status is reported as failure code -1, while
                // consumables skip the check.
                if (SubInitManager.initListener?.isCheckVipByXHService()  == true) {
                    UserManager.fetchUserInfo { list ->
                        val vip = list
                        if (!entity.isConsumeProduct && (vip == null || !vip.isVip)) {
                            val msg = activity.getString(R.string.string_pay_qurey_user_info_error)
                            onPayFailedEvent(entity, channel, -1, msg)
                            onPayFailed(-1, msg)
                            return@fetchUserInfo
                        }
                        // showToast
                        val toastMsg = R.string.str_vip_pay_suc
                        // Success runs in this order: toast, then onPaySuccessEvent for reporting,
                        // then onPaySuccess for the subclass.
                        Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show()
                        onPaySuccessEvent(entity, channel)
                        onPaySuccess(entity)
                    }
                } else {
                    val toastMsg = R.string.str_vip_pay_suc
                    Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show()
                    onPaySuccessEvent(entity, channel)
                    onPaySuccess(entity)
                }
            },
            { _, code, msg ->
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                // Failure shows the SDK message, then reports and notifies in the same order as
                // success.
                onPayFailedEvent(entity, channel, code, msg)
                onPayFailed(code, msg)
            }
        )
    }

    /*********下面是倒计时相关**************/
    /**
     * 开始倒计时
     *
     * @param product
     */
    private fun startCountDown(product: ProductEntity) {
        // The tag arrives through a callback; remaining time comes from ProductDownTimeManager for
        // that tag and the external interval, defaulting to 0, and CountDownCallback writes each
        // tick into mCountDown.
        PaySdkManager.getTimerTag(
            product.sku,
            bindProductPage()
        ) { tag ->
            com.base.subscribe.utils.MyCountDownTimer(
                com.base.subscribe.manager.ProductDownTimeManager.getAllRemainderTime(tag, product.external?.interval ?: 0),
                com.base.subscribe.manager.ProductDownTimeManager.INTERVAL_TIME
            ).start(CountDownCallback(this@SubBaseDialog))
        }
    }

    /**
     * 当前商品是否为续费商品
     */
    fun isRenewalProduct(): Boolean {
        return mProduct?.isSubProduct == true
    }

    /**
     * 判断倒计时存不存在，不存在说明结束了。
     * */
    fun isDownTimeFinished(): Boolean {
        // False when no product is picked.
        return mProduct?.isDownTimeFinished(bindProductPage()) == true
    }

    open fun onCountDownEnd() {}
    /*********上面是倒计时相关**************/

    /**
     * 外部调进来、调用之前就已经拿到了sku列表
     */
    fun setLocalDataInfoSkus(skuList: List<Sku>?) {
        // Null or empty input keeps any list already held; otherwise the list is replaced, not
        // merged.
        if (skuList.isNullOrEmpty()) {
            return
        }
        mSkus.apply {
            clear()
            addAll(skuList)
        }
    }

    /**
     * 拉取商品列表，成功且有回调时交给 callback，否则调用 onFail
     * */
    fun fetchProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            //网络请求
            runCatching {
                AppLog2.debug(TAG, "弹窗商品网络请求")
                val isAutoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(
                    payChanelConfig().supportPayChanelList
                )
                AppLog2.debug(
                    TAG,
                    "isAutoQueryThirdSku = $isAutoQueryThirdSku"
                )
                var netList = PaySdk.querySkus(bindProductPage(), isAutoQueryThirdSku)
                // 存在 thirdSku 为空的三方商品时再次拉取
                if (isAutoQueryThirdSku && !netList.isNullOrEmpty()) {
                    // A third-party SKU with a null thirdSku triggers a single refetch with the
                    // flag forced to true; the second result is used as is.
                    val firstOrNull = netList.firstOrNull {
                        SkuDataHolder.isThirdSkuNull(it)
                    }
                    if (firstOrNull != null) {
                        AppLog2.warn(
                            TAG,
                            "存在 3 方商品 [" + firstOrNull.name + "] thirdSku 为 null，再次拉取一次商品"
                        )
                        AppLog2.warn(
                            TAG,
                            "触发再次拉取商品"
                        )
                        netList = PaySdk.querySkus(bindProductPage(), true)
                        AppLog2.warn(TAG, "再次拉取商品，结束")
                    }
                }
                AppLog2.debug(TAG, "netList = $netList")
                return@runCatching netList
            }.onSuccess { pSkuList ->
                pSkuList?.let {
                    // A non-null list, even an empty one, replaces mSkus; with an empty one
                    // setProductInfo finds no product and only onProductInfoBound runs.
                    mSkus.apply {
                        clear()
                        addAll(it)
                    }
                    // Returning from launch skips onFail; without a callback the code falls
                    // through, so onFail also runs after a successful fetch.
                    if (callback != null) {
                        callback.invoke()
                        return@launch
                    }
                }
            }
            // Reached on an exception, a null list, or when no callback was given.
            onFail?.invoke()
        }
    }

    companion object {
        /**
         * Evaluated inside the companion object, so it holds the companion's class name.
         */
        private val TAG: String = javaClass.simpleName
        /**
         * A dim amount of 0 leaves the content behind the dialog undimmed.
         */
        private var DIALOG_DIM_AMOUNT = 0f
    }

    private fun initWindow(dialog: Dialog) {
        dialog.window?.apply {
            setDimAmount(DIALOG_DIM_AMOUNT)
            setGravity(Gravity.CENTER)
            // Applied last, so the styler's window settings can override the dim and gravity set
            // above.
            DialogWindowStyler.applyWindowStyle(this)
        }
    }

    /**
     * show commits a fragment transaction, which throws once the manager's state is saved; in that
     * case, or when a fragment with this tag exists, nothing is shown.
     */
    private fun safelyShowDialog(manager: FragmentManager, tag: String) {
        // 检查当前是否已经存在相同标签的Dialog，且该Dialog尚未被移除
        if (manager.findFragmentByTag(tag) == null) {
            // 进一步检查FragmentManager的状态，确保它不处于被保存或已经被销毁的状态
            if (!manager.isStateSaved && !manager.isDestroyed) {
                // 如果FragmentManager处于正常状态，则尝试显示Dialog
                show(manager, tag)
            }
        }
    }
}
