/*
 * Wraps Umeng push registration and the push server's notice API. init builds a query string from
 * the device token, app version, package name and language, then registers with Umeng on an IO
 * coroutine. When registration succeeds, it saves the token and posts it to the bind endpoint.
 * Each suspend function turns an OkHttp enqueue call into a coroutine result and falls back to
 * false, null, an empty list or 0 instead of throwing. commonQuery stays empty until init runs,
 * and getMessageList carries lastServerTime from one page request to the next.
 */
package com.tools.pay

import android.content.Context
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.PushMessage
import com.tools.pay.entity.PushPage
import com.tools.pay.entity.PushResponse
import com.tools.pay.net.gson.GSON
import com.tools.pay.net.toJsonBody
import com.tools.pay.utils.Logger
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

object PayPush {

    /**
     * 消息是否接收开关
     * true 接收推送
     * false 不接收推送
     */
    var notificationSwitch: Boolean
        set(value) {
            // The property has no backing field; both the getter and setter go straight to
            // PayPrefs.notificationSwitch.
            PayPrefs.notificationSwitch = value
        }
        get() = PayPrefs.notificationSwitch

    /**
     * Written only by init and appended after "?" in every request URL, so requests made before
     * init carry no device or app parameters.
     */
    private var commonQuery = ""
    /**
     * Server time from the most recent parsed list response, where 0 means none; a positive value
     * is sent as ts on later page requests.
     */
    private var lastServerTime: Long = 0

    /**
     * Created lazily on the first request, so logEnable is read at that moment, and the same
     * client is then shared by every call in this object.
     */
    private val httpClient: OkHttpClient by lazy {
        // Permitting both modern TLS and cleartext lets the same client reach the https production
        // host and the plain http sandbox host.
        val specs = arrayOf(
            ConnectionSpec.MODERN_TLS,
            ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                .build()
        )
        val b = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(*specs))

        // The logging interceptor is added only when logging is enabled in the pay config.
        if (PaySdk.payConfig.logEnable) {
            b.addInterceptor(LoggingInterceptor())
        }
        b.build()
    }

    private fun host(): String {
        // A "pay.server.url" system property overrides both environment hosts.
        System.getProperty("pay.server.url")?.let { return it }
        return if (PaySdk.payConfig.environment == SandBox) {
            "http://203.0.113.16:8080"
        } else {
            "https://push.example"
        }
    }

    /**
     * 上传push信息
     */
    private fun bindDevice(deviceToken: String) {
        // The bind request is fire-and-forget: failures are ignored and the response is closed
        // without its body being read.
        val url = "${host()}/api/notice/umeng/bind?$commonQuery"
        httpClient.newCall(
            RequestFactory.create(url)
                .post(
                    mapOf(
                            "deviceToken" to deviceToken,
                            "os" to "android",
                            "debug" to if (PaySdk.payConfig.environment == SandBox) "1" else "0",
                            "openId" to "",
                        ).toJsonBody()
                )
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response releases its connection back to the client.
                response.close()
            }
        })
    }

    /**
     * Maps a Umeng message to a PushMessage. The id comes from the "noticeId" extra and is empty
     * when that extra is missing. read is set to 0 for every mapped message.
     */
    internal fun UMessage.toPushMessage(): PushMessage {
        val message = PushMessage()
        message.id = extra?.get("noticeId") ?: ""
        message.title = title
        message.msg = content
        message.read = 0
        return message
    }

    internal fun init(
        context: Context,
        appKey: String,
        messageSecret: String,
        pushMessageHandler: PushMessageHandler? = null
    ) {
        val deviceId = PayUserManager.getDeviceToken2()
        val version = PayUserManager.getAppVersion()
        val lang = Locale.getDefault().language
        val pkg = context.getPackageName()
        // Each value is URI-encoded so characters such as '&' or spaces in a value cannot split
        // the query. For example, lang "en" adds "&lang=en".
        commonQuery = "tk=${Uri.encode(deviceId)}&appvn=${Uri.encode(version)}&pkg=${Uri.encode(pkg)}&lang=${Uri.encode(lang)}"

        // runCatching wraps the synchronous steps, preInit, setLogEnabled and the launch call; the
        // launched block runs later on its own.
        runCatching {
            val deviceToken = PayUserManager.getDeviceToken2()
            UMConfigure.preInit(context, appKey, deviceToken)
            UMConfigure.setLogEnabled(Logger.enable)
            // preInit runs on the calling thread first, while the full Umeng init, registration
            // and handler setup run on Dispatchers.IO.
            MainScope().launch(Dispatchers.IO) {
                UMConfigure.init(context, appKey, deviceToken, UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
                PushAgent.getInstance(context).setPackageListenerEnable(false)
                PushAgent.getInstance(context).register(object : UPushRegisterCallback {
                    override fun onFailure(errCode: String?, errDesc: String?) {
                        Logger.d("Push register fail, errCode=$errCode errDesc=$errDesc")
                    }

                    // A null token is stored as an empty string, and only a non-null token is
                    // bound on the server.
                    override fun onSuccess(deviceToken: String?) {
                        Logger.d("Push register onSuccess, deviceToken=$deviceToken")
                        PayPrefs.setDeviceToken(deviceToken ?: "")
                        deviceToken?.let { bindDevice(it) }
                    }
                })

                // 设置点击消息处理
                PushAgent.getInstance(context).setNotificationClickHandler(NotificationClickHandler(pushMessageHandler))
                // 设置、接收自定义消息处理
                PushAgent.getInstance(context).setMessageHandler(MessageHandler(pushMessageHandler))
            }
        }
    }

    /**
     * 标记通知已读
     */
    suspend fun markRead(noticeId: String): Boolean = suspendCancellableCoroutine { continuation ->
        val url = "${host()}/api/notice/read?$commonQuery"
        // Resolves true only when a successful response parses with ret == 200. A network error,
        // non-2xx status, empty body or parse error all resolve false.
        httpClient.newCall(
            RequestFactory.create(url)
                .post(mapOf("noticeId" to noticeId).toJsonBody())
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The continuation may already be cancelled, so each callback resumes it only
                // while it is still active.
                if (continuation.isActive)
                    continuation.resume(false)
            }

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    // use closes the response. A non-successful status yields "", which the else
                    // branch turns into an exception.
                    val json = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }

                    if (json.length > 0) {
                        val type = object : TypeToken<PushResponse<Any>>() {}.type
                        val resp: PushResponse<Any>? = GSON.fromJson(json, type)
                        val hasRead = resp?.ret == 200
                        if (continuation.isActive)
                            continuation.resume(hasRead)
                    } else {
                        // Throwing here sends the empty-body case to onFailure below, so it gets
                        // the same false result as a parse error.
                        throw IOException("no data")
                    }
                }.onFailure {
                    if (continuation.isActive)
                        continuation.resume(false)
                }
            }

        })
    }

    /**
     * 开启或关闭友盟推送
     */
    fun enablePush(enable: Boolean, result: ((success: Boolean) -> Unit)? = null) {
        if (enable) {
            // The optional result lambda is handed to Umeng through the enable or disable callback
            // wrapper.
            PushAgent.getInstance(PaySdk.context).enable(EnableResultCallback(result))
        } else {
            PushAgent.getInstance(PaySdk.context).disable(DisableResultCallback(result))
        }
    }

    /**
     * Resolves to the result field of the parsed response, or to null on any network, status,
     * empty-body or parse failure.
     */
    suspend fun getMessageById(noticeId: String): PushMessage? = suspendCancellableCoroutine { continuation ->
        val url = "${host()}/api/notice/get?$commonQuery&noticeId=$noticeId"
        httpClient.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (continuation.isActive)
                    continuation.resume(null)
            }

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    val json = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }

                    if (json.length > 0) {
                        val type = object : TypeToken<PushResponse<PushMessage>>() {}.type
                        val resp: PushResponse<PushMessage>? = GSON.fromJson(json, type)
                        // resp.result is null when the response has no result, and that null is
                        // passed on to the caller as-is.
                        val body = resp?.result
                        if (continuation.isActive)
                            continuation.resume(body)
                    } else {
                        throw IOException("no data")
                    }
                }.onFailure {
                    if (continuation.isActive)
                        continuation.resume(null)
                }
            }

        })
    }

    /**
     * 分页查询消息
     */
    suspend fun getMessageList(curPage: Int, pageSize: Int): List<PushMessage> = suspendCancellableCoroutine { continuation ->
        if (curPage == 1) {
            // Resetting on page 1 means a fresh listing is requested without ts.
            lastServerTime = 0
        }
        var url = "${host()}/api/notice/list?$commonQuery&curPage=${curPage}&pageSize=${pageSize}"
        // For example, if page 1 returns serverTime 5000, the page 2 URL ends with "&ts=5000".
        if (lastServerTime > 0) {
            url += "&ts=$lastServerTime"
        }
        httpClient.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (continuation.isActive)
                    continuation.resume(emptyList())
            }

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    val json = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }

                    if (json.length > 0) {
                        val type = object : TypeToken<PushResponse<PushPage<List<PushMessage>>>>() {}.type
                        val resp: PushResponse<PushPage<List<PushMessage>>>? = GSON.fromJson(json, type)
                        // Overwritten by every parsed response; when serverTime is missing it
                        // becomes 0, so the next page request omits ts.
                        lastServerTime = resp?.serverTime ?: 0
                        // A missing result or data field gives an empty list, the same value that
                        // network failures return.
                        val list = resp?.result?.data ?: emptyList()
                        if (continuation.isActive)
                            continuation.resume(list)
                    } else {
                        throw IOException("no data")
                    }
                }.onFailure {
                    if (continuation.isActive)
                        continuation.resume(emptyList())
                }
            }

        })
    }

    /**
     * The unread count is read from a generic JsonObject instead of a typed entity, and every
     * failure path resolves 0.
     */
    suspend fun getUnReadCount(): Int = suspendCancellableCoroutine { continuation ->
        val url = "${host()}/api/notice/count?$commonQuery"
        httpClient.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (continuation.isActive) continuation.resume(0)
            }

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    val json = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }

                    if (json.isNotEmpty()) {
                        val type = object : TypeToken<JsonObject>() {}.type
                        val body: JsonObject? = GSON.fromJson(json, type)
                        // {"result":{"unread":3}} gives 3, and a body without result gives 0. A
                        // non-numeric unread makes asInt throw, which leads to onFailure and 0.
                        val unreadCount = body?.getAsJsonObject("result")?.get("unread")?.asInt ?: 0
                        if (continuation.isActive)
                            continuation.resume(unreadCount)
                    } else {
                        throw IOException("no data")
                    }
                }.onFailure {
                    if (continuation.isActive)
                        continuation.resume(0)
                }
            }

        })
    }

    fun openNotificationSettings() {
        // Uses PushAgent with PaySdk.context, the same context that enablePush uses.
        PushAgent.getInstance(PaySdk.context).openNotificationSettings()
    }
}
