/*
 * Adds common headers to each outgoing OkHttp request before passing it on. A SHA-1 signature is
 * built per request from the session token, package name, a random UUID, the millisecond timestamp
 * and the version string, and the same timestamp goes out as ts. Free memory and the phone-or-pad
 * flag are worked out on the first request and cached in DeviceInfo2 for later ones.
 */
package ai.dordevik.anurasdk.output.network2

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.SessionLoader
import ai.dordevik.anurasdk.output.codec2.isTablet
import ai.dordevik.anurasdk.output.device2.DeviceInfo2
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.velsaren.monitor.PulseApplication
import com.calorie.common.R
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头拦截器
 */
class HeaderInterceptor : Interceptor {
    /**
     * 为请求添加公共请求头及签名
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取请求
        val request = chain.request()
        val app = PulseApplication.instance
        val context = AppBootstrap.getAppContext()
        val token = SessionLoader.getTK(context)
        // 获取包名
        val packageName = context.packageName
        // 获取uuid
        val uuid = UUID.randomUUID().toString().replace("-", "")
        // 获取时间戳
        val timestamp = java.lang.Long.toString(System.currentTimeMillis())


        // This string is part of the signed text and matches the vn and version headers.
        val version = "1.2.0"

        // 拼接字符串
        val str = "$token$packageName$uuid$timestamp$version"

        // SHA-1 签名
        var sign = ""
        val algorithm = MessageDigest.getInstance("SHA-1")
        val digest = algorithm.digest(str.toByteArray())
        // Each digest byte becomes two lowercase hex digits, because Formatter treats a negative
        // Byte as unsigned, so the 20-byte digest gives 40 characters.
        digest.forEach {
            sign += String.format("%02x", it)
        }
        sign = sign.lowercase(Locale.ROOT)

        //获取请求，并添加请求头
        val newRequest = request.newBuilder()
            .addHeader("api-token", "")
            .addHeader("pkg", context.packageName)
            .addHeader("tk", token)
            .addHeader("v", "100200")
            .addHeader("vn", "1.2.0")
            .addHeader("version", "1.2.0")
            .addHeader("os", "android")
            .addHeader("lang", Locale.getDefault().language)
            .addHeader("h", DeviceInfo2.screenHeight.toString())
            .addHeader("w", DeviceInfo2.screenWidth.toString())
            .addHeader("ts", timestamp)
            .addHeader("region", "CN")
            .addHeader("model", DeviceInfo2.deviceModel)
            .addHeader("vendor", DeviceInfo2.deviceManufacturer)
            .addHeader("vs", Build.VERSION.SDK_INT.toString())
            .addHeader("brand", DeviceInfo2.deviceBrand)
            .addHeader("signature", sign)
            .addHeader("memory",
                (DeviceInfo2.cachedInt ?: run {
                    val outInfo = ActivityManager.MemoryInfo()
                    // Without prior initialization this throws out of intercept and the call
                    // fails.
                    val ubc = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")

                    val activityManager = ubc.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getMemoryInfo(outInfo)
                    // 可用内存，单位 MB
                    val i = (outInfo.availMem / 1048576).toInt()
                    // Cached, so later requests report free memory as measured at the first
                    // request. For example, 3,221,225,472 bytes gives 3072.
                    DeviceInfo2.cachedInt = i
                    i
                }).toString()
            )
            .addHeader("ch", "cn")
            .addHeader("channel", "cn")
            .addHeader("device", if (DeviceInfo2.cachedFlag ?: run {
                val flag: Boolean

                // Tablets always report pad; otherwise the isPhone resource decides.
                if (context.isTablet()) {
                    flag = false

                } else {
                    val ubc = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                    val res = ubc.resources

                    flag = res.getBoolean(R.bool.isPhone)
                }


                // Stored so resources are read only once.
                DeviceInfo2.cachedFlag = flag
                flag
            }) "phone" else "pad")

            .addHeader("encodeData", "")


            .build()
        // 继续执行请求
        return chain.proceed(newRequest)
    }
}
