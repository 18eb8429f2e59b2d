/*
 * A 1x1 activity loads the "url" extra in a hidden WebView, using a POST when "params" is set.
 * Each navigation is passed to SchemeLauncher.tryLaunch. A successful launch calls onSuccess,
 * while a launch failure, NotInstalled, main-frame load errors, the 10-second timeout, a back
 * press or destruction call onCancel. The RedirectCallback is taken out of the static
 * pendingCallbacks map by the "callback_id" extra. The finished flag makes sure only the first
 * outcome reaches the callback and closes the activity.
 */
package com.tools.pay.platform

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.tools.pay.utils.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * 不可见 Activity（1x1 像素）加载支付跳转 URL，
 * 在 shouldOverrideUrlLoading 中拦截 URL 并尝试唤起支付宝。
 */

class PaySilentRedirectActivity : Activity() {

    companion object {
        /**
         * onCreate removes the entry that matches its callback_id, so each stored callback goes to
         * at most one activity.
         */
        @JvmField
        val pendingCallbacks = ConcurrentHashMap<String, RedirectCallback>()
    }

    interface RedirectCallback {
        /** 支付宝已成功唤起 */
        fun onSuccess()
        /** 用户取消、超时、出错或页面关闭 */
        fun onCancel()
    }

    private var webView: WebView? = null
    /**
     * Missing extras become empty strings, and an empty params value selects a plain load in
     * onCreate.
     */
    private val urlExtra by lazy { intent.getStringExtra("url") ?: "" }
    private val paramsExtra by lazy { intent.getStringExtra("params") ?: "" }
    private var pendingCallback: RedirectCallback? = null
    private var finished = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the main page URL, which the older onReceivedError overload uses to ignore errors from
     * other resources.
     */
    private var currentUrl: String = ""

    /** 超时保护：10 秒后仍未完成则自动取消 */
    private val timeoutRunnable = Runnable {
        // The code argument is passed on, but the only effect is onCancel and closing the
        // activity.
        finishWithError("redirect timeout", -100)
    }

    inner class RedirectWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            currentUrl = url
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            val url = request.url.toString()
            // Returning true stops the WebView from loading the URL, and false lets the navigation
            // go on.
            return handleUrl(url)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrl(url)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            // Only main-frame failures end the redirect, so failed images or scripts are ignored.
            if (request.isForMainFrame) {
                failRedirect("web error: $error")
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            // The older API has no main-frame flag, so the failing URL is compared with the page
            // being loaded.
            if (!failingUrl.isNullOrEmpty() && failingUrl == currentUrl) {
                failRedirect(description)
            }
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError,
        ) {
            // 证书校验失败时拒绝加载
            handler.cancel()
        }
    }

    private fun failRedirect(msg: String?) {
        finishWithError(msg, -101)
    }

    private fun finishWithError(msg: String?, code: Int) {
        // Later calls return at once, so onCancel is delivered at most once.
        if (finished) return
        finished = true
        mainHandler.removeCallbacks(timeoutRunnable)
        pendingCallback?.onCancel()
        pendingCallback = null
        // The WebView is destroyed and cleared before finish, so the cleanup in onDestroy works on
        // null and does nothing.
        webView?.stopLoading()
        webView?.destroy()
        webView = null
        finish()
    }

    /**
     * 处理 URL，返回 true 表示已拦截。
     */
    private fun handleUrl(url: String): Boolean {
        Logger.d("PaySilentRedirect handleUrl $url")

        return when (val result = SchemeLauncher.tryLaunch(this, url)) {
            is SchemeLauncher.LaunchResult.Launched -> {
                // A launch that comes after another outcome still returns true to block the load,
                // but it does not call back again.
                if (!finished) {
                    finished = true
                    mainHandler.removeCallbacks(timeoutRunnable)
                    pendingCallback?.onSuccess()
                    pendingCallback = null
                    webView?.stopLoading()
                    webView?.destroy()
                    webView = null
                    finish()
                }
                true
            }
            is SchemeLauncher.LaunchResult.NotInstalled -> {
                finishWithError("alipay not installed", -10)
                true
            }
            is SchemeLauncher.LaunchResult.LaunchFailed -> {
                finishWithError(result.message, -1)
                true
            }
            // Unhandled URLs, such as ordinary https redirects, load in the WebView as usual.
            SchemeLauncher.LaunchResult.Unhandled -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or empty callback_id leaves no callback, so any outcome only closes the
        // activity.
        pendingCallback = intent.getStringExtra("callback_id")
            ?.takeIf { it.isNotEmpty() }
            ?.let { pendingCallbacks.remove(it) }

        val root = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }
        setContentView(root)

        val wv = WebView(this).apply {
            visibility = View.GONE
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(false)
            // Pages are fetched from the network each time instead of from the WebView cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webViewClient = RedirectWebViewClient()
        }
        webView = wv
        root.addView(wv, FrameLayout.LayoutParams(1, 1))

        // Set before loading, so an error that arrives before onPageStarted can still match the
        // main URL.
        currentUrl = urlExtra
        if (paramsExtra.isEmpty()) {
            wv.loadUrl(urlExtra)
        } else {
            // The params string becomes the POST body, encoded by Kotlin's default UTF-8
            // toByteArray.
            wv.postUrl(urlExtra, paramsExtra.toByteArray())
        }

        // The timer starts only after the load has begun and is removed on every finishing path.
        mainHandler.postDelayed(timeoutRunnable, 10_000L)
    }

    /**
     * Forwards activity pause and resume to the WebView.
     */
    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back press ends the activity through the cancel path, so the caller gets onCancel.
        finishWithError("user cancel", -2)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(timeoutRunnable)
        // The activity was destroyed without a result, for example when the system closed it, so
        // the caller still gets onCancel.
        if (!finished) {
            finished = true
            pendingCallback?.onCancel()
            pendingCallback = null
        }
        webView?.stopLoading()
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
