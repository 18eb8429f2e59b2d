package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import com.tools.pay.LoginListener

/**
 * Callbacks run synchronously before each call returns. checkEnv, login and pay always fail, and
 * the other entry points do nothing. configureSkus keeps the shared default handling of type-3
 * SKUs.
 */
internal object Huawei : IPlatform {

    override val payChannel: Int
        get() = 5

    /**
     * 检查环境可用性
     * @param openHuaweiLoginPage 是否打开华为登录页面
     * @param callback 检查结果回调
     */
    fun checkEnv(openHuaweiLoginPage: Boolean = false, callback: (Result<Boolean>) -> Unit) {
        // 始终回调不支持
        callback(Result.failure(IllegalArgumentException("not support")))
    }

    /**
     * 检查HMS Core
     * @param activity 当前Activity
     */
    fun checkHMSCore(activity: Activity) {
        // 无需处理
    }

    /**
     * 登录
     * @param request 登录请求参数
     * @param listener 登录结果监听器
     */
    override fun login(request: LoginRequest, listener: LoginListener?) {
        // 华为平台暂不支持登录功能
        listener?.onError(-1, "", "暂不支持该登录方式")
    }

    /**
     * Activity结果处理
     * @param activity 当前Activity
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // 无需处理
    }

    /**
     * 支付
     * @param request 支付请求参数
     * @param callback 支付结果回调
     */
    override fun pay(request: PayRequest, callback: PayCallback) {
        // 华为平台暂不支持支付功能
        callback.onFail(-1, "暂不支持该支付方式")
    }

    /**
     * 打开订阅页面
     * @param activity 当前Activity
     * @param productId 产品ID
     */
    fun openSubscriptionPage(activity: Activity, productId: String? = null) {
        // 无需处理
    }

    /**
     * 查询已拥有的商品
     * @param skuType 商品类型
     * @return 始终为空列表
     */
    suspend fun queryOwnedPurchases(skuType: Int): List<String> {
        // Returns at once without suspending and ignores skuType.
        return emptyList()
    }

    /**
     * 查询已拥有的订阅
     * @return 始终为空列表
     */
    suspend fun queryOwnedSubscriptions(): List<String> {
        // Returns at once, so no owned subscription is ever reported.
        return emptyList()
    }
}
