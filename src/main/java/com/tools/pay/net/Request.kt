/*
 * Wraps the pay SDK's HTTP calls to its backend in one singleton object. Most methods build a URL
 * from getBaseUrl2 and send one of two request kinds. POSTs carry a JSON body made by
 * RequestFactory, and GETs carry query parameters. The request goes through awaitCall, and the
 * reply text goes to parseBaseResponse, which also stores the server clock in PayPrefs. Network
 * failures, non-2xx statuses and parse errors come back as null, false or an empty list rather
 * than as exceptions. loginUser, checkLogin and logout instead block on OkHttp's execute and must
 * run off the main thread; logout alone uses logoutClient.
 */
package com.tools.pay.net

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.tools.pay.PaySdk
import com.tools.pay.PayPrefs
import com.tools.pay.PayUserManager
import com.tools.pay.RequestFactory
import com.tools.pay.SandBox
import com.tools.pay.entity.AlipayAIData
import com.tools.pay.entity.AlipayAuthInfo
import com.tools.pay.entity.CommonPayReq
import com.tools.pay.entity.DVPayData
import com.tools.pay.entity.DouGongPayData
import com.tools.pay.entity.DouyinPayData
import com.tools.pay.entity.EasyPayData
import com.tools.pay.entity.FunctionalPlan
import com.tools.pay.entity.FunctionalPlanGroup
import com.tools.pay.entity.PayOrderStatus
import com.tools.pay.entity.PkgConfig
import com.tools.pay.entity.Sku
import com.tools.pay.entity.StrategyResult
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.entity.SubscribeRecord
import com.tools.pay.entity.User
import com.tools.pay.entity.ZanBeiPayData
import com.tools.pay.entity.ZhiHePayData
import com.tools.pay.net.gson.GSON
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object Request {

    /**
     * Header name sent with value "true" on the two blocking login requests to /api/v2/user/login.
     */
    const val HEAD_REGISTER = "Register"

    /**
     * One zero-length body shared by the login POSTs, which send no payload.
     */
    private val emptyBody = ByteArray(0).toRequestBody()

    /**
     * Built on first use by LongTimeoutHttpClientFactory and shared by awaitCall, loginUser and
     * checkLogin, so every suspend method here runs on this client.
     */
    private val client by lazy(LongTimeoutHttpClientFactory)

    /**
     * Used only by logout, so logout runs with whatever settings DefaultHttpClientFactory gives
     * instead of the shared client.
     */
    private val logoutClient by lazy(DefaultHttpClientFactory)


    /**
     * Blocks the calling thread until the login reply arrives. The body is read only on a 2xx
     * status; otherwise the response is closed and an empty string goes to GSON. Any exception,
     * including the IOException from execute, yields null.
     */
    @WorkerThread
    fun loginUser(): User? {
        val url = getBaseUrl2() + "/api/v2/user/login"
        val request = okhttp3.Request.Builder()
            .url(url)
            .header(HEAD_REGISTER, "true")
            .post(emptyBody)
            .build()
        return try {
            val call = client.newCall(request)
            val response = call.execute()
            // orEmpty turns both a missing body and a failed status into "", so fromJson always
            // gets a non-null string.
            val json = if (response.isSuccessful) {
                response.body?.string()
            } else {
                response.close()
                null
            }.orEmpty()
            val type = object : TypeToken<BaseResponse<User>>() {}.type
            val body = GSON.fromJson<BaseResponse<User>>(json, type)
            // The logged-in flag is set only when the envelope reports success; a null or failed
            // body leaves PayPrefs untouched.
            if (body != null && body.isSuccess()) {
                PayPrefs.setLoggedIn(true)
                val user = body.result
                if (user != null) {
                    // The server time from the envelope decides whether the user counts as new. If
                    // the server sent none, the device clock is used.
                    user.newUser = PayUserManager.isNewUser(
                        user = user,
                        serverTime = body.serverTime ?: System.currentTimeMillis()
                    )
                }
            }
            // Returns whatever result was parsed, whether or not isSuccess held, so null means the
            // body or result was missing or the call threw.
            body?.result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * POSTs skuId and channel to the DouGong payment endpoint and returns the whole envelope, so
     * callers can read the status as well as the pay data.
     */
    suspend fun createDouGongPay(
        channel: Int,
        skuId: String,
        customData: Map<String, Any?>?
    ): BaseResponse<DouGongPayData?>? {
        val url = getBaseUrl2() + "/api/v1/payment/dou/gong/pay"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["channel"] = channel
            // customData is serialised to a JSON string and placed as a string field. For example,
            // {"a":"b"} is sent as "customData":"{\"a\":\"b\"}", not as a nested object. When
            // customData is null, the key is left out.
            customData?.let { put("customData", GSON.toJson(it)) }
        }
        // POST requests go through RequestFactory, while the GET methods below build plain OkHttp
        // requests directly.
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<DouGongPayData>>() {}.type
        // The TypeToken names the non-null DouGongPayData, but generics are erased at run time, so
        // the same Type serves the nullable result.
        return awaitCall(request)?.let { parseBaseResponse<DouGongPayData?>(it, type) }
    }

    /**
     * Marked PublishedApi because the public inline requestResponse calls it, and inline bodies
     * may only reach internal members this way. Suspends until the OkHttp callback fires. It
     * resumes with the body text, or with null on an IOException, a non-2xx status or a failure
     * while reading the body.
     */
    @PublishedApi
    internal suspend fun awaitCall(request: okhttp3.Request): String? =
        suspendCancellableCoroutine { continuation ->
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Connection and timeout failures resume with null instead of throwing, so
                    // callers only need a null check.
                    continuation.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        // use closes the response on every path, including the non-2xx branch
                        // where the body is never read.
                        response.use { if (it.isSuccessful) it.body?.string() else null }
                    } catch (e: IOException) {
                        null
                    }
                    continuation.resume(result)
                }
            })
        }

    /**
     * Same body shape as createDouGongPay but sent to the easy-pay H5 endpoint and parsed as
     * EasyPayData.
     */
    suspend fun createEasyPay(
        channel: Int,
        skuId: String,
        customData: Map<String, Any?>?
    ): BaseResponse<EasyPayData?>? {
        val url = getBaseUrl2() + "/api/v1/payment/easy/pay/h5"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["channel"] = channel
            customData?.let { put("customData", GSON.toJson(it)) }
        }
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<EasyPayData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<EasyPayData?>(it, type) }
    }

    /**
     * Posts to the shared /pay/third endpoint. createDouyinPay, createZhiHePay and
     * createAlipayAiPay send the same three fields there too, and differ only in the type the
     * reply is parsed into.
     */
    suspend fun createZanBeiPay(
        skuId: String,
        currencyCode: String,
        customData: Map<String, Any?>?
    ): BaseResponse<ZanBeiPayData?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay/third"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["currencyCode"] = currencyCode
            // payType is fixed at 1 for each call to the /pay/third endpoint and for
            // createSkuPayOrder.
            this["payType"] = 1
            customData?.let { put("customData", GSON.toJson(it)) }
        }
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<ZanBeiPayData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<ZanBeiPayData?>(it, type) }
    }

    /**
     * Identical request to createZanBeiPay; only the DouyinPayData parse target differs.
     */
    suspend fun createDouyinPay(
        skuId: String,
        currencyCode: String,
        customData: Map<String, Any?>?
    ): BaseResponse<DouyinPayData?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay/third"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["currencyCode"] = currencyCode
            this["payType"] = 1
            customData?.let { put("customData", GSON.toJson(it)) }
        }
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<DouyinPayData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<DouyinPayData?>(it, type) }
    }

    /**
     * Posts to /pay rather than /pay/third and sends no currencyCode. userName is added only when
     * it is non-null.
     */
    suspend fun createSkuPayOrder(
        skuId: String,
        customData: Map<String, Any?>?,
        userName: String?
    ): BaseResponse<CommonPayReq?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["payType"] = 1
            customData?.let { put("customData", GSON.toJson(it)) }
            userName?.let { put("userName", it) }
        }
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<CommonPayReq>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<CommonPayReq?>(it, type) }
    }

    /**
     * Identical request to createZanBeiPay; the reply is parsed as ZhiHePayData.
     */
    suspend fun createZhiHePay(
        skuId: String,
        currencyCode: String,
        customData: Map<String, Any?>?
    ): BaseResponse<ZhiHePayData?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay/third"
        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["currencyCode"] = currencyCode
            this["payType"] = 1
            customData?.let { put("customData", GSON.toJson(it)) }
        }
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val type = object : TypeToken<BaseResponse<ZhiHePayData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<ZhiHePayData?>(it, type) }
    }

    /**
     * The empty map adds no query parameters, so the request is a bare GET of /api/v1/sku/config.
     * The same empty-map pattern recurs in the GET methods below.
     */
    suspend fun getPkgConfig(): PkgConfig? {
        val baseUrl = getBaseUrl2() + "/api/v1/sku/config"
        val requestBody = emptyMap<String, Any?>()

        // toHttpUrl throws IllegalArgumentException if the base URL is malformed, for example a
        // pay.server.url value without a scheme. That exception is not caught here and reaches the
        // caller.
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val request = okhttp3.Request.Builder()
            .url(httpUrlBuilder.build())
            .get()
            .build()

        return awaitCall(request)?.let { responseString ->
            val type = object : TypeToken<BaseResponse<PkgConfig>>() {}.type
            // Only the result is returned, so a null from here can mean a failed call, a parse
            // error or an envelope without a result.
            parseBaseResponse<PkgConfig?>(responseString, type)?.result
        }
    }

    /**
     * Returns null on failure, unlike getSubscribeInfoList, which turns failure into an empty
     * list.
     */
    suspend fun getSubscribeRecords(): List<SubscribeRecord>? {
        val baseUrl = getBaseUrl2() + "/api/v1/user/subscribe/record"
        val requestBody = emptyMap<String, Any?>()

        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()

        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()

        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<List<SubscribeRecord>>>() {}.type
            parseBaseResponse<List<SubscribeRecord>>(
                responseString,
                responseType
            )?.result
        }
    }

    /**
     * Fetches the user record without the newUser calculation that loginUser applies.
     */
    suspend fun getUserInfo(): User? {
        val baseUrl = getBaseUrl2() + "/api/v1/user/info"
        val requestBody = emptyMap<String, Any?>()

        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()

        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()

        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<User>>() {}.type
            parseBaseResponse<User>(responseString, responseType)?.result
        }
    }

    /**
     * Parses the envelope and records its serverTime in PayPrefs. If the parsed envelope is null
     * or has no serverTime, the device clock is stored instead. On a parse exception, the trace is
     * printed, null is returned and the stored time stays unchanged. T is erased, so responseType
     * alone decides what GSON builds.
     */
    @PublishedApi
    internal fun <T> parseBaseResponse(json: String, responseType: Type): BaseResponse<T>? {
        return try {
            val response = GSON.fromJson<BaseResponse<T>>(json, responseType)
            PayPrefs.serverTime = response?.serverTime ?: System.currentTimeMillis()
            response
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * payOrderId becomes a path segment. For example, "123" gives the URL base +
     * "/api/v1/sku/payment/123".
     */
    suspend fun payOrderStatus(
        payOrderId: String,
    ): PayOrderStatus? {
        val baseUrl =
            getBaseUrl2() + "/api/v1/sku/payment/" + payOrderId
        val requestBody = emptyMap<String, Any?>()
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<PayOrderStatus>>() {}.type
            parseBaseResponse<PayOrderStatus?>(responseString, responseType)?.result
        }
    }

    /**
     * Posts the Honor purchase token, plus customData as a JSON string when given, and returns the
     * raw envelope with an untyped result.
     */
    suspend fun verifyHonor(
        purchaseToken: String,
        customData: Map<String, Any?>? = null,
    ): BaseResponse<Any?>? {
        val url = getBaseUrl2() + "/api/v1/payment/honor/verify"
        val body = mutableMapOf<String, Any?>()

        body["purchaseToken"] = purchaseToken
        customData?.let { body["customData"] = GSON.toJson(it) }

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()

        // 自定义响应类型
        val type = object : TypeToken<BaseResponse<Any>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Any?>(it, type) }
    }

    /**
     * The purchase JSON and its signature are sent under the server's field names originalJson and
     * dataSignature.
     */
    suspend fun verifyHuawei(
        purchaseData: String,
        signature: String,
        customData: Map<String, Any?>? = null,
    ): BaseResponse<Any?>? {
        val url = getBaseUrl2() + "/api/v1/payment/huawei/verify"
        val body = mutableMapOf<String, Any?>()

        // 添加必填字段
        body["originalJson"] = purchaseData
        body["dataSignature"] = signature

        // 添加可选字段
        customData?.let { body["customData"] = GSON.toJson(it) }

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()

        val type = object : TypeToken<BaseResponse<Any>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Any?>(it, type) }
    }

    /**
     * Sends agreementId as a JSON number in a one-field body and returns the envelope, whose
     * result is parsed as a Boolean.
     */
    suspend fun unsubscribeAgreement(
        agreementId: Long,
    ): BaseResponse<Boolean>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/unsubscribe/agreement"
        val body = mapOf("agreementId" to agreementId)
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()

        val type = object : TypeToken<BaseResponse<Boolean>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Boolean>(it, type) }
    }

    /**
     * Same /pay/third body as createZanBeiPay plus autoPayAfterSign=true; the reply is parsed as
     * DVPayData.
     */
    suspend fun createAutoSignPay(
        skuId: String,
        currencyCode: String,
        customData: Map<String, Any?>? = null
    ): BaseResponse<DVPayData?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay/third"

        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["currencyCode"] = currencyCode
            this["payType"] = 1
            this["autoPayAfterSign"] = true
            customData?.let { put("customData", GSON.toJson(it)) }
        }

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()

        // 自定义响应类型
        val type = object : TypeToken<BaseResponse<DVPayData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<DVPayData?>(it, type) }
    }

    /**
     * 获取功能套餐信息
     */
    @Deprecated("use functionalPlanGroup instead")
    suspend fun getFunctionalPlan(): FunctionalPlan? {
        val baseUrl = getBaseUrl2() + "/api/v1/functional/find/code"
        val requestBody = emptyMap<String, Any?>()
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<FunctionalPlan>>() {}.type
            parseBaseResponse<FunctionalPlan?>(responseString, responseType)?.result
        }
    }

    /**
     * 获取组合后的功能套餐
     */
    suspend fun getFunctionalPlanGroup(): FunctionalPlanGroup? {
        val baseUrl = getBaseUrl2() + "/api/v1/functional/find/group/code"
        val requestBody = emptyMap<String, Any?>()
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<FunctionalPlanGroup>>() {}.type
            parseBaseResponse<FunctionalPlanGroup?>(responseString, responseType)?.result
        }
    }

    /**
     * Picks the server root in this order: the pay.server.url system property, the sandbox host
     * when the environment is SandBox, the configured baseUrl, then the default host. Every
     * endpoint path is appended directly to the value returned here.
     */
    private fun getBaseUrl2(): String {
        // The "pay.server.url" setting points the SDK at another server, such as a local one.
        System.getProperty("pay.server.url")?.let { return it }
        if (PaySdk.payConfig.environment == SandBox) {
            return "https://sandbox.service.example"
        }
        val baseUrl = if (PaySdk.payConfig.baseUrl.isNullOrEmpty()) {
            "https://api.service.example"
        } else {
            PaySdk.payConfig.baseUrl?.removeSuffix("/").orEmpty()
        }
        return baseUrl
    }

    /**
     * Sends a fixed reason string and empty strings for the third-party, complaint, feedback and
     * source fields. Only payOrderId, channel and refundOptions come from the caller.
     */
    suspend fun refundAndFeedback(
        payOrderId: String,
        channel: Int,
        refundOptions: Int,
    ): BaseResponse<Any?>? {
        val url = getBaseUrl2() + "/api/v1/refund/refundAndFeedback"
        val body = mapOf(
            "payOrderId" to payOrderId,
            "channel" to channel,
            "reason" to "用户主动退款",
            "refundOptions" to refundOptions,
            "thirdAppId" to "",
            "complainEventId" to "",
            "feedbackCode" to "",
            "feedbackContent" to "",
            "source" to "",
        )

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()
        val responseType = object : TypeToken<BaseResponse<Any>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Any?>(it, responseType) }
    }

    /**
     * POSTs an empty JSON object and returns the envelope with an untyped result.
     */
    suspend fun getVipStopTime(): BaseResponse<Any>? {
        val url = getBaseUrl2() + "/api/v1/vip/stop/time"

        val body = mapOf<String, Any>()

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()

        val responseType = object : TypeToken<BaseResponse<Any>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Any>(it, responseType) }
    }

    /**
     * type and thirdPlatformCode travel in the query string, while customData forms the whole JSON
     * body.
     */
    suspend fun loginThirdPlatform(
        type: Int,
        thirdPlatformCode: String,
        customData: Map<String, Any?>,
    ): BaseResponse<Any?>? {
        val url = getBaseUrl2() + "/api/v1/user/login?type=" + type +
            "&thirdPlatformCode=" + thirdPlatformCode
        val request = RequestFactory.create(url)
            .post(customData.toJsonBody())
            .build()
        // This local val shadows the Int parameter named type, which the URL on the line above
        // already used.
        val type = object : TypeToken<BaseResponse<Any>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<Any?>(it, type) }
    }

    /**
     * Sends the same request as loginUser and computes newUser the same way. It returns only
     * whether the envelope reported success and does not set the logged-in flag. It returns false
     * on a non-2xx status, an empty body or any exception.
     */
    @WorkerThread
    fun checkLogin(): Boolean {
        val url = getBaseUrl2() + "/api/v2/user/login"
        val request = okhttp3.Request.Builder()
            .url(url)
            .header(HEAD_REGISTER, "true")
            .post(emptyBody)
            .build()
        return try {
            val call = client.newCall(request)
            val response = call.execute()
            val json = if (response.isSuccessful) {
                response.body?.string()
            } else {
                response.close()
                null
            }.orEmpty()
            val type = object : TypeToken<BaseResponse<User>>() {}.type
            val body = GSON.fromJson<BaseResponse<User>>(json, type)
            // A null body, from an empty or failed reply, counts as not logged in.
            val isSuccess = body?.isSuccess() ?: false
            if (isSuccess) {
                body?.result?.let { user ->
                    user.newUser = PayUserManager.isNewUser(
                        user = user,
                        serverTime = body.serverTime ?: System.currentTimeMillis()
                    )
                }
            }
            isSuccess
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Another /pay/third order with the same fields as createZanBeiPay; the reply is parsed as
     * AlipayAIData.
     */
    suspend fun createAlipayAiPay(
        skuId: String,
        currencyCode: String,
        customData: Map<String, Any?>? = null,
    ): BaseResponse<AlipayAIData?>? {
        val url = getBaseUrl2() + "/api/v1/sku/payment/pay/third"

        val body = mutableMapOf<String, Any?>().apply {
            this["skuId"] = skuId
            this["currencyCode"] = currencyCode
            this["payType"] = 1
            customData?.let { put("customData", GSON.toJson(it)) }
        }

        val request = RequestFactory.create(url = url)
            .post(body.toJsonBody())
            .build()

        val responseType = object : TypeToken<BaseResponse<AlipayAIData>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<AlipayAIData?>(it, responseType) }
    }

    /**
     * Posts name and pwd to the audit endpoint. The result is true only when the envelope's
     * message reports success, and false when the call or parse fails.
     */
    suspend fun verifyAccount(
        name: String,
        pwd: String,
    ): Boolean {
        val url = getBaseUrl2() + "/api/v1/vip/audit"
        val body = mapOf(
            "name" to name,
            "pwd" to pwd
        )
        val request = RequestFactory.create(url)
            .post(body.toJsonBody())
            .build()
        val responseType = object : TypeToken<BaseResponse<Any>>() {}.type
        val res = awaitCall(request)?.let { parseBaseResponse<Any>(it, responseType) }
        return res?.message?.isSuccess() == true
    }

    /**
     * When payChannel is given, it becomes a query parameter. For example, 3 gives
     * "?payChannel=3". A failed call, failed parse or missing result all give an empty list.
     */
    suspend fun getSubscribeInfoList(
        payChannel: Int? = null,
    ): List<SubscribeInfo?> {
        val requestBody = mutableMapOf<String, Any?>()
        if (payChannel != null) {
            requestBody["payChannel"] = payChannel
        }

        val baseUrl =
            getBaseUrl2() + "/api/v1/user/subscribe/info/all"
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val request = okhttp3.Request.Builder()
            .url(httpUrlBuilder.build())
            .get()
            .build()
        val res = awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<List<SubscribeInfo>>>() {}.type
            parseBaseResponse<List<SubscribeInfo?>?>(responseString, responseType)?.result
        }
        return res ?: emptyList()
    }

    /**
     * Blocks on the dedicated logoutClient and reads the reply with org.json instead of GSON, so
     * parseBaseResponse is skipped and no server time is stored.
     */
    @WorkerThread
    fun logout(): Boolean {
        val url = getBaseUrl2() + "/api/v1/user/logout"
        val request = okhttp3.Request.Builder()
            .url(url)
            .get()
            .build()
        return try {
            val call = logoutClient.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                val json = response.body?.string() ?: ""
                // For example, {"message":{"code":200}} yields true. A missing message gives a
                // null code and false. An empty body makes JSONObject throw, which the catch turns
                // into false.
                val message = JSONObject(json).optJSONObject("message")
                val code = message?.optInt("code")
                code == 200
            } else {
                response.close()
                false
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Fetches the parameters for Alipay authorisation and returns only the parsed result.
     */
    suspend fun getAlipayAuthParam(): AlipayAuthInfo? {
        val baseUrl = getBaseUrl2() + "/api/v1/user/ali/auth/param"
        val requestBody = emptyMap<String, Any?>()
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<AlipayAuthInfo>>() {}.type
            parseBaseResponse<AlipayAuthInfo?>(responseString, responseType)?.result
        }
    }

    /**
     * payChannel is sent in the query string while the JSON body is an empty object.
     */
    suspend fun unsubscribe(payChannel: Int): BaseResponse<Boolean>? {
        val baseUrl =
            getBaseUrl2() + "/api/v1/sku/payment/unsubscribe?payChannel=" + payChannel
        val requestBody = emptyMap<String, Any?>()
        // Build POST request
        val request = RequestFactory.create(baseUrl)
            .post(requestBody.toJsonBody())
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<Boolean>>() {}.type
            parseBaseResponse<Boolean>(responseString, responseType)
        }
    }

    /**
     * Each argument is added as a query parameter only when non-null, using toString. For example,
     * page "vip" with getDefaultPage true gives "?page=vip&getDefaultPage=true".
     */
    suspend fun getSkuList(
        page: String?,
        getDefaultPage: Boolean?,
    ): List<Sku>? {
// 初始化合并变量
        val requestBody = mutableMapOf<String, Any?>()

// 逻辑2：将page参数放入map
        if (page != null) {
            requestBody["page"] = page
        }

// 逻辑3：将getDefaultPage参数放入map
        if (getDefaultPage != null) {
            requestBody["getDefaultPage"] = getDefaultPage
        }

// 逻辑4：使用PaySdk获取基础URL
        val baseUrl = getBaseUrl2() + "/api/v1/sku/skuAll"

// 逻辑5：构建HTTP请求
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()

// 逻辑6：添加查询参数
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }

        val httpUrl = httpUrlBuilder.build()

// 逻辑7：构建请求对象
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()

// 逻辑8：执行请求并处理响应
        val responseString = awaitCall(request)

        // A null from awaitCall means the request failed, so parsing is skipped and null is
        // returned.
        if (responseString != null) {
            // 逻辑9：获取响应类型
            val responseType = object : TypeToken<BaseResponse<List<Sku>>>() {}.type

            // 逻辑10：解析响应
            val parsedResponse = parseBaseResponse<List<Sku>>(responseString, responseType)

            // 逻辑11：提取结果
            val resultList = parsedResponse?.result

            // 逻辑12：返回结果
            return resultList
        }

// 逻辑13：返回默认值
        return null

    }

    /**
     * Single-record counterpart of getSubscribeInfoList: same optional payChannel query, but null
     * rather than an empty result on failure.
     */
    suspend fun getSubscribeInfo(
        payChannel: Int?,
    ): SubscribeInfo? {
        // 合并变量声明
        val requestBody = mutableMapOf<String, Any?>()

        if (payChannel != null) {
            requestBody["payChannel"] = payChannel
        }

        // 拼接请求地址
        val baseUrl = getBaseUrl2() + "/api/v1/user/subscribe/info"

        // 构建HTTP请求
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }

        val httpUrl = httpUrlBuilder.build()
        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()

        // 执行请求并解析响应
        val responseString = awaitCall(request)
        return if (responseString != null) {
            val responseType = object : TypeToken<BaseResponse<SubscribeInfo>>() {}.type
            parseBaseResponse<SubscribeInfo?>(responseString, responseType)?.result
        } else {
            null
        }
    }

    suspend fun getStrategyResult(): StrategyResult? {
        // A fixed host is used here, so pay.server.url, the sandbox setting and the configured
        // baseUrl have no effect on this call.
        val baseUrl =
            "https://policy.service.example/api/v1/client/strategy/ip/belong/black/area"
        val requestBody = mutableMapOf<String, Any?>()

        // Build GET request with query parameters
        val httpUrlBuilder = baseUrl.toHttpUrl().newBuilder()
        requestBody.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }
        val httpUrl = httpUrlBuilder.build()

        val request = okhttp3.Request.Builder()
            .url(httpUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<StrategyResult>>() {}.type
            parseBaseResponse<StrategyResult?>(responseString, responseType)?.result
        }
    }

    /**
     * Uses a GET with no parameters and returns the whole envelope so callers can inspect the
     * status.
     */
    suspend fun cancelAccount(): BaseResponse<Any>? {
        val baseUrl = getBaseUrl2() + "/api/v1/user/cancel"
        val request = okhttp3.Request.Builder()
            .url(baseUrl)
            .get()
            .build()
        return awaitCall(request)?.let { responseString ->
            val responseType = object : TypeToken<BaseResponse<Any>>() {}.type
            parseBaseResponse<Any>(responseString, responseType)
        }
    }

    /**
     * T is reified so the TypeToken keeps the real result type at each call site. The request is
     * built directly instead of through RequestFactory. With isPost false, the body map is ignored
     * and a plain GET of url is sent.
     */
    suspend inline fun <reified T> requestResponse(
        url: String,
        body: Map<String, Any?>,
        isPost: Boolean = false,
    ): BaseResponse<T?>? {
        val request = okhttp3.Request.Builder()
            .url(url).apply {
                if (isPost) {
                    post(body.toJsonBody())
                } else {
                    get()
                }
            }.build()
        val responseType = object : TypeToken<BaseResponse<T>>() {}.type
        return awaitCall(request)?.let { parseBaseResponse<T?>(it, responseType) }
    }

    /**
     * Serialises with the same GSON instance used for request bodies and customData.
     */
    fun toJson(data: Any): String = GSON.toJson(data)
}
