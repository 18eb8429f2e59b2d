package com.tools.pay

import com.tools.pay.utils.Logger
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Starts the requests the SDK sends with a body; who sends them is added by BusinessUserHolder. */
internal object RequestFactory {
    fun create(url: String): Request.Builder = Request.Builder().url(url)
}

/**
 * Tells the pay server who asks: the device token, the app's package and version, the language
 * and, when the app has one, its own user id.
 */
internal class BusinessUserHolder : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("tk", PayUserManager.getDeviceToken2())
            .header("pkg", PaySdk.context.packageName)
            .header("appvn", PayUserManager.getAppVersion())
            .header("lang", Locale.getDefault().language)
        businessUserId?.let { builder.header("businessUserId", it) }
        return chain.proceed(builder.build())
    }

    companion object {
        @Volatile
        var businessUserId: String? = null
    }
}

/** Tries a request once more when the connection fails. */
internal class ExtraRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = try {
        chain.proceed(chain.request())
    } catch (e: IOException) {
        Logger.d("retry ${chain.request().url} after $e")
        chain.proceed(chain.request())
    }
}

/** Logs each request and the status it got. */
internal class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Logger.d("${request.method} ${request.url} -> ${response.code}")
        return response
    }
}
