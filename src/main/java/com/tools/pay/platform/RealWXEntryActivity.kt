/*
 * Receives the results WeChat sends back to the app and passes each to two handlers:
 * WeChatPayPlatform.api and the UI layer's wxHandler. onCreate and onNewIntent hand the intent to
 * both, and the SDK then calls onReq or onResp, which log the object as JSON and forward it. A
 * response also closes the activity and reaches WeChatPayPlatform.handleWeChatResponse.
 */
package com.tools.pay.platform

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.pay.PaySdk
import org.json.JSONObject

/**
 * 微信回调 Activity
 * 作用：
 *  1) handleIntent 把结果交给 WxApiHolder.api
 *  2) 同时转给 UI 层（PaySdk.payConfig.uiBridge）的 wxHandler
 */
class RealWXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Turns a Bundle into a JSON string for logging: null gives the text null, nested Bundles
         * are converted recursively, booleans, numbers and strings are kept, other values become
         * their toString, and any exception yields an empty string.
         */
        fun bundleToJson(bundle: Bundle?): String {
            if (bundle == null) return "null"
            return try {
                val json = JSONObject(bundle.keySet().associateWith { key ->
                    when (val value = bundle.get(key)) {
                        is Bundle -> JSONObject(bundleToJson(value)) // 递归处理嵌套 Bundle
                        is Boolean, is Number, is String -> value
                        else -> value.toString() // 处理非基本类型
                    }
                })
                json.toString()
            } catch (e: Exception) {
                ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 交给 api 处理
        WeChatPayPlatform.api?.handleIntent(intent, this)
        // 同时交给 UI 层处理
        PaySdk.payConfig.uiBridge?.wxHandler?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent rather than the one that started the
        // activity.
        setIntent(intent)
        if (intent == null) return
        WeChatPayPlatform.api?.handleIntent(intent, this)
        PaySdk.payConfig.uiBridge?.wxHandler?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        val bundle = Bundle()
        req?.toBundle(bundle)
        // 使用 bundle 转为 JSON 格式来调试
        Log.e("PaySdk", "WXEntryActivity onReq, type=${req?.type}, bundle=${bundleToJson(bundle)}")
        // 转发给 UI 层
        PaySdk.payConfig.uiBridge?.wxHandler?.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        val bundle = Bundle()
        resp?.toBundle(bundle)
        // 使用 bundle 转为 JSON 格式来调试
        Log.e("PaySdk", "WXEntryActivity onResp, type=${resp?.type}, bundle=${bundleToJson(bundle)}")
        // finish only schedules the close, so the lines below still run and deliver the response.
        finish()
        // 交给 api 处理
        resp?.let { WeChatPayPlatform.handleWeChatResponse(it) }
        // 转发给 UI 层
        PaySdk.payConfig.uiBridge?.wxHandler?.onResp(resp)
    }
}
