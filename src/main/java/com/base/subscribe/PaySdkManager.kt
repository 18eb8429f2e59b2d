/*
 * Wraps PaySdk in a singleton for subscription screens, covering price text, SKU preloading,
 * subscription lookup and the Huawei and Honor login and purchase paths. Price helpers hand their
 * text to a callback rather than returning it, and stay silent when the sku or callback is null.
 * perLoadProduct keeps each page's SKU list in SkuDataHolder, which clearLocalDataByPage and
 * clearAllLocalData later empty. Channel numbers 5 and 7 select Huawei and Honor, and most entry
 * points for them check PayUtils support first, except the force* logins.
 */
package com.base.subscribe

import ai.dordevik.anurasdk.output.F8.SubAppContext
import ai.dordevik.anurasdk.output.subscribe2.SubLog
import ai.dordevik.anurasdk.output.subscribe2.SkuInfoFormatter

import android.app.Activity

import androidx.annotation.Keep

import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.sp.UserInfoSp
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.mainScope
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.platform.checkHMSCore
import com.tools.pay.platform.loginHonor
import com.tools.pay.platform.loginHuawei
import com.tools.pay.platform.openHuaweiSubscriptionPage
import com.tools.pay.platform.queryHonorOwnedPurchases
import com.tools.pay.platform.queryHuaweiOwnedPurchases
import com.tools.pay.utils.PayUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@Keep
object PaySdkManager {

    private const val TAG = "PaySdkManager"

    /**
     * 已经为 VIP 用户
     */
    const val CODE_ALREADY_IS_VIP = "H3017"

    fun clearTestVip(onClear: () -> Unit) {
        // The empty handler absorbs any failure, so if one step throws, the later steps and
        // onClear do not run; the order clears the SDK-side VIP before local data and re-queries
        // the user last.
        mainScope.launch(CoroutineExceptionHandler { _, _ -> } + Dispatchers.Main) {
            PaySdk.clearVip()
            clearLocalUserInfo()
            UserManager.queryUser()
            onClear()
        }
    }
    val PAGE_MULTIPLE: String = "page1"
    val PAGE_EXIT_DIALOG: String = "page2"
    val PAGE_UN_PAY_DIALOG: String = "page3"
    val PAGE_SINGLE: String = "page4"
    val PAGE_DISCOUNT: String = "page5"

    fun clearLocalUserInfo() {
        // 触发 UserInfoSp 的初始化
        UserInfoSp.lazyInstance
        UserInfoSp.getInstance().clear()
    }

    /**
     * 获取 Sku 的标签
     */
    fun getSkuTag(sku: Sku?, callback: ((String) -> Unit)? = null) {
        // The tag joins name, the ¥-prefixed price and skuType; for name "Month", price text ¥X
        // and skuType 2 it gives "Month¥X,2", and nothing is reported for a null sku.
        getOriginalPrice(sku) { callback?.invoke("${sku?.name}$it,${sku?.skuType}") }
    }

    /**
     * 按照一定格式，获取当前的实际支付价格
     */
    fun getShowPrice(sku: Sku?, callback: ((String) -> Unit)? = null) {
        // The callback fires only when both sku and callback are non-null; the same rule holds for
        // getOriginalPrice and getAutoSubPrice.
        if (sku != null && callback != null) {
            callback(AmountUtil.changeF2Y(sku.showPrice))
        }
    }

    /**
     * 获取原有的标价
     */
    fun getOriginalPrice(sku: Sku?, callback: ((String) -> Unit)? = null) {
        if (sku != null && callback != null) {
            callback("¥${AmountUtil.changeF2Y(sku.price)}")
        }
    }

    /**
     * 自动续费的标价
     */
    fun getAutoSubPrice(sku: Sku?, callback: ((String) -> Unit)? = null) {
        if (sku != null && callback != null) {
            callback(AmountUtil.changeF2Y(sku.subscribePrice))
        }
    }

    /**
     * 获取倒计时有关的展示Tag，按照一定格式展示价格
     */
    fun getTimerTag(sku: Sku?, pageType: String, callback: ((String) -> Unit)? = null) {
        // SkuInfoFormatter is passed as the callback, so it receives the ¥-prefixed original price
        // and builds the final text from sku and pageType.
        getOriginalPrice(sku, SkuInfoFormatter(sku, pageType, callback))
    }

    /**
     * 是否是永久 VIP 的 sku
     */
    fun isForeverVipSku(sku: Sku?): Boolean {
        // A null sku gives false because null never equals 4.
        return sku?.customBusinessType == 4
    }

    /**
     * 判断sku是否需要展示原价，有些sku是不需要展示原价的
     */
    fun isNeedOriginalPricePlaceholder(sku: Sku?): Boolean {
        // A null sku or a price of zero or less gives false.
        return (sku?.price ?: 0) > 0
    }

    fun clearAllLocalData() {
        SkuDataHolder.clearAll()
    }

    /**
     * 清除指定页面的 Sku 数据
     */
    fun clearLocalDataByPage(page: String) {
        SkuDataHolder.clear(page)
    }

    /**
     * 预加载商品信息
     */
    suspend fun perLoadProduct(page: String, payChanelList: List<Int> = listOf(1)): List<Sku> {
        // With the default list [1] this is false, so third-party SKUs are queried only when
        // channel 5 or 7 is listed and supported.
        val supportChannel = isNeedQueryThirdSku(payChanelList)
        SubLog.a(TAG, "预加载的 Page = $page , isAutoQueryThirdSku = $supportChannel")
        // A null reply becomes an empty list, and the result, even if empty, is saved for the page
        // before it is returned.
        return (PaySdk.querySkus(page, autoQueryThirdSku = supportChannel) ?: emptyList()).also {
            SkuDataHolder.saveLocalDataList(page, it)
        }
    }

    /**
     * 查询会员信息
     */
    suspend fun querySubscribeInfo(payChannel: Int? = null): SubscribeInfo? = supervisorScope {
        // Returns the first entry whose renewalStatus is 1, skipping null entries; if none
        // matches, the result is null.
        PaySdk.querySubscribeInfoAll(payChannel).forEach {
            if (it?.renewalStatus == 1) return@supervisorScope it
        }
        return@supervisorScope null
    }

    /**
     * 检查是否需要查询第三方自己的 SKU，利用华为或者荣耀自己的内置界面支付
     */
    fun isNeedQueryThirdSku(supportPayChanelList: List<Int>): Boolean {
        // For example [1, 5] on a device supporting Huawei pay gives true, while [7] without Honor
        // support gives false.
        return (supportPayChanelList.contains(5) && isSupportHuaweiPay())
                || (supportPayChanelList.contains(7) && isSupportHonorPay())
    }
    /**
     * 判断是否是华为的 SKU
     */
    fun isHuaWeiSku(payChancel: Int): Boolean {
        return 5 == payChancel
    }

    /**
     * 判断是否是荣耀的 SKU
     */
    fun isHonorSku(payChancel: Int): Boolean {
        return 7 == payChancel
    }

    /**
     * 获取支付方式名称
     */
    fun getPayWayName(payChanelType: Int): String {
        return when (payChanelType) {
            // Only 0, 5 and 7 get their own names; 1, 18, 24, 26 and every other value map to the
            // same zhi_fu_bao_pay string.
            0 -> SubAppContext.a.getString(R.string.we_chat_pay)
            5 -> SubAppContext.a.getString(R.string.sub_pay_hua_wei)
            7 -> SubAppContext.a.getString(R.string.sub_pay_honor)
            1,
            18,
            24,
            26,
            -> SubAppContext.a.getString(R.string.zhi_fu_bao_pay)

            else -> SubAppContext.a.getString(R.string.zhi_fu_bao_pay)
        }
    }

    /**
     * 华为支付更新检查
     */
    fun checkHuaWeiAppUpdate(activity: Activity) {
        // When Huawei pay is unsupported this does nothing, and the same silent skip applies to
        // the Honor and Huawei login and subscription-page helpers, whose listener then never
        // hears back.
        if (isSupportHuaweiPay()) {
            PaySdk.checkHMSCore(activity)
        }
    }

    /**
     * 荣耀登录，当前环境需支持荣耀支付
     */
    fun loginHonor(activity: Activity, listener: LoginListener?) {
        if (isSupportHonorPay()) {
            PaySdk.loginHonor(activity, listener)
        }
    }

    /**
     * 华为登录，当前环境需支持华为支付
     */
    fun loginHuaWei(activity: Activity, listener: LoginListener?) {
        if (isSupportHuaweiPay()) {
            PaySdk.loginHuawei(activity, listener)
        }
    }

    /**
     * 强制荣耀登录, 不检查地区等环境
     */
    fun forceLoginHonorWithoutCheckEnv(activity: Activity, listener: LoginListener?) {
        PaySdk.loginHonor(activity, listener)
    }

    /**
     * 强制华为登录，不检查地区等环境
     */
    fun forceLoginHuaWeiWithoutCheckEnv(activity: Activity, listener: LoginListener?) {
        PaySdk.loginHuawei(activity, listener)
    }

    /**
     * 是否支持华为支付
     */
    fun isSupportHuaweiPay(): Boolean {
        return PayUtils.isSupportHuaweiPay()
    }

    /**
     * 是否支持荣耀支付
     */
    fun isSupportHonorPay(): Boolean {
        return PayUtils.isSupportHonorPay()
    }

    /**
     * 登录成功后需要的操作
     */
    fun onLoginSuccess() {
        PaySdk.onLoginSuccess()
    }

    /**
     * 打开华为订阅管理界面
     */
    fun openHuaWeiSubscriptionPage(activity: Activity, productId: String?) {
        if (isSupportHuaweiPay()) {
            PaySdk.openHuaweiSubscriptionPage(activity, productId)
        }
    }

    /**
     * 根据商品类型查询荣耀已拥有的商品
     */
    suspend fun queryHonorOwnedPurchases(skuType: Int): List<String> {
        // Without Honor support callers get a one-element list holding an empty string rather than
        // an empty list, so an isEmpty check reports false.
        return if (isSupportHonorPay()) {
            PaySdk.queryHonorOwnedPurchases(skuType)
        } else {
            listOf("")
        }
    }

    /**
     * 根据商品类型查询华为已拥有的商品
     */
    suspend fun queryHuaweiOwnedPurchases(skuType: Int): List<String> {
        return if (isSupportHuaweiPay()) {
            PaySdk.queryHuaweiOwnedPurchases(skuType)
        } else {
            listOf("")
        }
    }
}
