package com.tools.pay.platform

import android.webkit.WebView

/** A JavaScript bridge a pay web page may be given. */
interface IJsBridge {
    val bridgeName: String

    fun attachWebView(webView: WebView)

    fun release()
}
