/*
 * Fetches the SKU list for a purchase page, picks a discounted product from it and formats that
 * product's cent prices into display strings. It also starts payment for the product. fetchProduct
 * runs queryProduct on the main scope, and queryProduct refills skus. findProduct then picks
 * product from skus through SkuDataHolder, keyed by onBindPage and payChanelConfig. clickPay
 * checks the network, reports the click and notifies subCallback before calling handlePay. When
 * login is forced and the user is not logged in, handlePay stores the product and channel so that
 * continuePayAfterLogin can resume the payment later.
 */
package com.base.subscribe.helper

import ai.dordevik.anurasdk.output.F8.SubNetworkMonitor
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.PayCallbackLambda
import ai.dordevik.anurasdk.output.subscribe2.RenewalConfirmCallback

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.Keep

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.utils.mainScope
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
abstract class SubBaseHelper(val activity: Activity) {

    companion object {
        /**
         * Decimal places used by getShowPrice for non-whole amounts and by getDiscountPercent for
         * both operands.
         */
        private const val DEFAULT_SHOW_DIGIT = 2
    }

    var rootView: ViewGroup? = null

    var mSource = ""

    var product: ProductEntity? = null

    var renewalNoticeDialog: SubRenewalNoticeDialog? = null

    var subCallback: SubDiscountCallback? = null

    /**
     * Product and channel of a purchase held back until login; only handlePay sets them and only
     * continuePayAfterLogin reads them.
     */
    private var loginProductEntity: ProductEntity? = null

    private var loginChannel: Int = 0

    /**
     * Replaced as a whole by queryProduct on success; findProduct yields null while it is empty.
     */
    val skus = mutableListOf<Sku>()

    abstract fun payChanelConfig(): PayChanelConfig

    abstract fun onBindPage(): String

    fun getPeriod(): String = product?.renewalPeriod.orEmpty()

    /**
     * Sku prices are in hundredths and are truncated, not rounded: 1999 gives "19.99". Every price
     * getter returns "" when product is null.
     */
    fun getOriginPrice(): String {
        return if (product != null) {
            BigDecimal(product!!.sku.price).divide(BigDecimal(100), 2, RoundingMode.DOWN)
                .toPlainString()
        } else ""
    }

    /**
     * Two decimals only when the amount has a cent remainder, so 1990 gives "19.90" and 2000 gives
     * "20".
     */
    fun getShowPrice(): String {
        return if (product != null) {
            BigDecimal(product!!.sku.showPrice).divide(
                BigDecimal(100), if (product!!.sku.showPrice % 100 > 0) DEFAULT_SHOW_DIGIT else 0,
                RoundingMode.DOWN
            ).toPlainString()
        } else ""
    }

    fun getRenewalPrice(): String {
        return if (product != null) {
            BigDecimal(product!!.sku.subscribePrice)
                .divide(BigDecimal(100), 2, RoundingMode.DOWN)
                .toPlainString()
        } else ""
    }

    /**
     * Original minus shown price, e.g. 2999 - 1999 = 1000, which gives "10.00".
     */
    fun getDiscountPrice(): String {
        return if (product != null) {
            BigDecimal(product!!.sku.price - product!!.sku.showPrice).divide(
                BigDecimal(100), 2,
                RoundingMode.DOWN
            ).toPlainString()
        } else ""
    }

    /**
     * Gives the shown price as a percentage of the original. For example, 1999 and 2999 become
     * 19.99 and 29.99, the ratio 0.6665… rounds HALF_UP to 0.67, and the result is "67.00".
     */
    fun getDiscountPercent(): String {
        return if (product != null) {
            val priceValue =
                BigDecimal(product!!.sku.price).divide(
                    BigDecimal(100),
                    DEFAULT_SHOW_DIGIT,
                    RoundingMode.DOWN
                )
            val showPriceValue =
                BigDecimal(product!!.sku.showPrice).divide(
                    BigDecimal(100),
                    DEFAULT_SHOW_DIGIT,
                    RoundingMode.DOWN
                )
            showPriceValue.divide(priceValue, 2, RoundingMode.HALF_UP)
                .multiply(BigDecimal(100)).toPlainString()
        } else ""
    }

    /**
     * Empty unless both product and its external data are present and btnText is non-null.
     */
    fun getSubBtnText(): String {
        val external = product?.external
        return if (product != null && external != null) {
            external.btnText ?: ""
        } else ""
    }

    /**
     * 点击支付
     */
    fun clickPay(product: ProductEntity?, channel: Int) {
        // Without a network the user gets a toast and nothing is reported or paid.
        if (!SubNetworkMonitor.a().isAvailable) {
            Toast.makeText(activity, R.string.string_network_error, Toast.LENGTH_SHORT).show()
            return
        }
        AppLog2.verbose("XhReport", "event = pay_click")
        // The pay_click event is sent only from the main process; the verbose log above is written
        // in every process.
        if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            SdkCore.reportEvent("pay_click", null, false)
        }
        subCallback?.clickPay(product)
        handlePay(product, channel)
    }

    /**
     * 拉取sku
     */
    fun fetchProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        // An exception escaping the coroutine is routed to onFail, so callers get one of the two
        // callbacks either way.
        val handler = CoroutineExceptionHandler { _, _ -> onFail?.invoke() }
        mainScope.launch(handler + Dispatchers.Main) {
            if (queryProduct()) {
                callback?.invoke()
            } else {
                onFail?.invoke()
            }
        }
    }

    /**
     * Overwrites the product field that the price getters read, so call it after fetchProduct
     * succeeds.
     */
    fun findProduct(): ProductEntity? {
        product = if (skus.isEmpty()) {
            null
        } else {
            SkuDataHolder.findDiscountSku(onBindPage(), skus, payChanelConfig())
        }

        AppLog2.info("SubBaseHelper", "选择的product:$product")
        return product
    }

    fun handlePay(product: ProductEntity?, payChannel: Int) {
        if (product == null) return
        // With forced login, an unauthenticated user is sent to subCallback.onLogin, and payment
        // waits for continuePayAfterLogin.
        if (SubInitManager.isForceLoginPay()) {
            if (SubInitManager.initListener?.isLogin() == true) {
                doPay(product, payChannel)
                return
            }
            loginProductEntity = product
            loginChannel = payChannel
            subCallback?.onLogin()
        } else {
            doPay(product, payChannel)
        }
    }

    private fun doPay(product: ProductEntity, payChannel: Int) {
        // Returns silently when the product has no SKU for this channel.
        val sku = product.getPaySku(payChannel) ?: return
        val activity = activity ?: return
        // Both callbacks get the channel, activity, product and this helper so that results can be
        // tied back to this page.
        PaySdk.pay(activity, sku,
            paySuccess = PayCallbackLambda(payChannel, activity, product, this),
            payFail = PayFailCallback(payChannel, activity, product, this),
        )
    }

    fun continuePayAfterLogin() {
        loginProductEntity?.let {
            doPay(it, loginChannel)
        }
    }

    @Keep
    interface SubDiscountCallback {
        fun clickPay(productEntity: ProductEntity?) {}
        fun onCreateRenewalNoticeDialog(
            renewalNoticeDialog: SubRenewalNoticeDialog
        ) {
        }

        /**
         * Channel 1 is the default for a null product and for subscription products; other
         * products use their SKU's own payChannel.
         */
        fun getPayChannel(productEntity: ProductEntity?): Int {
            if (productEntity == null) return 1
            return if (productEntity.isSubProduct) 1
            else productEntity.sku.payChannel
        }

        fun onLogin()
        fun paySuccess(productEntity: ProductEntity?)
        fun payFailed(productEntity: ProductEntity?, code: Int, msg: String) {}
        fun onViewBond(productEntity: ProductEntity?) {}
    }

    /**
     * Every step runs inside runCatching, so failures become a false result instead of an
     * exception. On success with a non-null list it replaces skus and returns true; otherwise skus
     * keeps its previous contents.
     */
    suspend fun queryProduct(): Boolean {
        val result = runCatching {
            AppLog2.debug("SubBaseHelper", "挽留商品网络请求")
            val isAutoQueryThirdSku =
                PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
            AppLog2.debug("SubBaseHelper", "isAutoQueryThirdSku = $isAutoQueryThirdSku")
            var netList: List<Sku>? = PaySdk.querySkus(
                onBindPage(),
                autoQueryThirdSku = isAutoQueryThirdSku
            )
            // When third-party SKUs are queried automatically and any returned SKU lacks its
            // third-party data, the list is fetched once more. The second result is used as is,
            // even if it has the same gap.
            if (isAutoQueryThirdSku) {
                if (!netList.isNullOrEmpty()) {
                    val hasNullThirdSku = netList.firstOrNull {
                        SkuDataHolder.isThirdSkuNull(it)
                    }

                    if (hasNullThirdSku != null) {
                        AppLog2.warn("SubBaseHelper", "存在 3 方商品 [${hasNullThirdSku.name}] thirdSku 为 null，再次拉取一次商品")

                        AppLog2.warn("SubBaseHelper", "触发再次拉取商品")
                        netList = PaySdk.querySkus(onBindPage(), true)
                        AppLog2.warn("SubBaseHelper", "再次拉取商品，结束")
                    }
                }
            }
            AppLog2.debug("SubBaseHelper", "netList = $netList")
            netList
        }

        val netList = result.getOrNull()
        if (result.isSuccess && netList != null) {
            skus.clear()
            skus.addAll(netList)
            return true
        }
        return false
    }

     fun showRenewalNoticeDialog(product: ProductEntity?, channel: Int) {
         if (product == null) return
         // The dialog is built once and reused, so onCreateRenewalNoticeDialog fires only on the
         // first call.
         if (renewalNoticeDialog == null) {
             renewalNoticeDialog =
                 SubRenewalNoticeDialog(activity, product)
             subCallback?.onCreateRenewalNoticeDialog(renewalNoticeDialog!!)
         }
         // The confirm callback is replaced on every call, so confirming acts on the latest
         // product and channel.
         renewalNoticeDialog?.onConfirm = RenewalConfirmCallback(this, product, channel)
         renewalNoticeDialog?.show()
     }


}
