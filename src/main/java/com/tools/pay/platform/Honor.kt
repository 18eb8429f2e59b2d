package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import com.tools.pay.LoginListener

/**
 * Every call finishes on the caller's thread before returning. Init always reports success, while
 * checkEnv, login and pay always report failure, with code -1 for login and pay.
 */
internal object Honor : IPlatform {

    override val payChannel: Int
        get() = 7

    /**
     * 初始化Honor支付平台
     * @param appId 荣耀应用ID
     * @param cpId 荣耀CP ID
     * @param callback 初始化回调
     */
    fun init(appId: String, cpId: String, callback: (status: Int, errMsg: String?) -> Unit) {
        // 直接回调初始化成功
        callback(0, "")
    }

    /**
     * 检查环境可用性
     * @param callback 检查结果回调
     */
    fun checkEnv(callback: (Result<Boolean>) -> Unit) {
        // 始终回调不支持
        callback(Result.failure(IllegalArgumentException("not support")))
    }

    /**
     * 登录
     * @param request 登录请求参数
     * @param listener 登录结果监听器
     */
    override fun login(request: LoginRequest, listener: LoginListener?) {
        // 荣耀平台暂不支持登录功能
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
        // 荣耀平台暂不支持支付功能
        callback.onFail(-1, "暂不支持该支付方式")
    }

    /**
     * 查询已拥有的商品
     * @param skuType 商品类型
     * @return 始终为空列表
     */
    fun queryOwnedPurchases(skuType: Int): List<String> {
        // skuType is ignored, so every type gets the same empty list.
        return emptyList()
    }
}
