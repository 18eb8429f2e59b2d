/*
 * Builds a fresh OkHttpClient on every invoke. The client has 10-second timeouts, retries on
 * connection failure, accepts TLS 1.0 to 1.2 as well as cleartext, and runs its interceptors in
 * the order they are added.
 */
package com.tools.pay.net

import com.tools.pay.BusinessUserHolder
import com.tools.pay.LoggingInterceptor
import com.tools.pay.PaySdk
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

object DefaultHttpClientFactory : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        // The TLS spec allows TLS 1.2, 1.1 and 1.0 with all enabled cipher suites; OkHttp refuses
        // plain http URLs unless the CLEARTEXT spec is present.
        val connectionSpecs = arrayOf(
            ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(
                    TlsVersion.TLS_1_2,
                    TlsVersion.TLS_1_1,
                    TlsVersion.TLS_1_0
                )
                .allEnabledCipherSuites()
                .build(),
            ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                .build()
        )
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(*connectionSpecs))
            .addInterceptor(BusinessUserHolder())
        // Logging is added last, so it runs after BusinessUserHolder in the application chain.
        if (PaySdk.payConfig.logEnable) {
            clientBuilder.addInterceptor(LoggingInterceptor())
        }
        return clientBuilder.build()
    }
}
