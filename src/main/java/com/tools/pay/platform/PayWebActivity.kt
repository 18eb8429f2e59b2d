/*
 * Hosts a payment web page in a WebView and reports whether the page reached a given redirect URL.
 * onCreate builds the title, back button and progress bar, then initWebView loads the page from
 * the launch extras by GET or POST. RedirectWebViewClient checks every navigation and calls
 * finishResult(true) on a match, while the back button and back key call finishResult(false). The
 * callback and JS bridge live in the companion, shared by all instances, and finishResult clears
 * both once used.
 */
package com.tools.pay.platform

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.tools.pay.EdgeInsetsHelper
import com.tools.pay.R
import com.tools.pay.utils.Logger

class PayWebActivity : AppCompatActivity() {

    /**
     * Launch extras are read on first use, after the intent exists; a missing extra becomes an
     * empty string rather than null.
     */
    private val mUrl: String by lazy {
        intent.getStringExtra("url") ?: ""
    }

    private val mRedirectUrl: String by lazy {
        intent.getStringExtra("redirectUrl") ?: ""
    }

    private val mParams: String by lazy {
        intent.getStringExtra("params") ?: ""
    }

    private val mPageTitle: String by lazy {
        intent.getStringExtra("title") ?: ""
    }

    /**
     * Created in initWebView and released in onDestroy; it is null before onCreate and after
     * destroy, hence the safe calls throughout.
     */
    private var mWebView: WebView? = null
    private var mProgressBar: ProgressBar? = null

    companion object {
        /**
         * Static, so it outlives any single activity instance; finishResult invokes it at most
         * once and then clears it, and does the same for releasing jsBridge.
         */
        private var redirectCallback: ((Boolean) -> Unit)? = null
        private var jsBridge: IJsBridge? = null

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // The WebView is built in code and added to fill R.id.container, so onDestroy also empties
        // that container.
        mWebView = WebView(this)
        findViewById<FrameLayout>(R.id.container).addView(
            mWebView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        mWebView?.setBackgroundColor(Color.WHITE)

        val webSettings: WebSettings? = mWebView?.settings
        webSettings?.apply {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, and caching is
            // off so each visit fetches the page afresh.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            useWideViewPort = true
            domStorageEnabled = true
            setSupportMultipleWindows(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        mWebView?.webViewClient = RedirectWebViewClient()
        mWebView?.webChromeClient = ProgressChromeClient()


        // The bridge is given the WebView, then exposed to page JavaScript under its bridgeName,
        // before the first load so the page can reach it.
        jsBridge?.let {
            mWebView?.let { w -> it.attachWebView(w) }
            mWebView?.addJavascriptInterface(it, it.bridgeName)
        }

        // With no params the URL is fetched by GET; otherwise the params string is sent as the raw
        // POST body, UTF-8 encoded by toByteArray.
        if (mParams.isEmpty()) {
            mWebView?.loadUrl(mUrl)
        } else {
            mWebView?.postUrl(mUrl, mParams.toByteArray())
        }
    }

    /**
     * Single exit of the page: true means the redirect URL was reached, false means the user left
     * by the back button or back key.
     */
    fun finishResult(isRedirect: Boolean) {
        jsBridge?.release()
        jsBridge = null
        redirectCallback?.invoke(isRedirect)
        redirectCallback = null
        finish()
    }

    inner class RedirectWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            Logger.d("shouldOverrideUrlLoading $url")
            return if (url.contains(mRedirectUrl)) {
                finishResult(true)
                return true
            } else {
                view.loadUrl(url)
                true  // 返回true，webview不再处理这个重定向
            }
        }

        /**
         * String-based overload kept in step with the request-based one above.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.d("shouldOverrideUrlLoading $url")
            return if (url.contains(mRedirectUrl)) {
                finishResult(true)
                return true
            } else {
                view.loadUrl(url)
                true  // 返回true，webview不再处理这个重定向
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            mProgressBar?.visibility = View.INVISIBLE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The bar is shown again at each page start, since onProgressChanged may have hidden
            // it on the previous page.
            mProgressBar?.visibility = View.VISIBLE
        }
    }

    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            mProgressBar?.progress = newProgress
            // The bar is hidden early: at newProgress 95 its value is set to 95 and it goes
            // invisible before onPageFinished fires.
            if (newProgress >= 90) {
                mProgressBar?.visibility = View.INVISIBLE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    override fun onBackPressed() {
        finishResult(false)
    }

    /**
     * Order matters: the layout must be set before views are looked up, and initWebView needs
     * R.id.container to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true
        setContentView(R.layout.pay_sdk_web)
        val root = findViewById<View>(R.id.pay_sdk_root)
        EdgeInsetsHelper.install(root)
        mProgressBar = findViewById<ProgressBar>(R.id.web_progress)
        findViewById<TextView>(R.id.title)?.text = mPageTitle
        findViewById<ImageView>(R.id.back)?.setOnClickListener {
            finishResult(false)
        }
        initWebView()
    }

    /**
     * The WebView is destroyed first, then the container is emptied so the layout no longer holds
     * it.
     */
    override fun onDestroy() {
        mWebView?.destroy()
        mWebView = null
        val container = findViewById<FrameLayout>(R.id.container)
        container?.removeAllViews()
        super.onDestroy()
    }

    /**
     * Forwarding pause and resume lets the WebView pause and restart its own work along with the
     * activity.
     */
    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }
}
