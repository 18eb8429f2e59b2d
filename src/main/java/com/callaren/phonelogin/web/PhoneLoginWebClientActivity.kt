/*
 * Shows a web page inside a full-screen activity with a title bar, a back button and a load
 * progress bar. The page address and title come from the intent extras "url" and "title", which
 * start passes in from a Bundle. Without a url, the activity closes at once. onCreate builds the
 * binding, then the progress state, then the WebView, and it gives the WebView's clients this
 * activity. onDestroy tears the WebView down and drops the progress callbacks before the activity
 * goes away.
 */
package com.callaren.phonelogin.web

import ai.dordevik.anurasdk.output.codec2.LogSerializationTask
import ai.dordevik.anurasdk.output.codec2.setOnDebouncedClickListener
import ai.dordevik.anurasdk.output.pay.WebChromeHandler
import ai.dordevik.anurasdk.output.pay.WebViewHandler
import ai.dordevik.anurasdk.output.phonelogin.PhoneLoginBinding
import ai.dordevik.anurasdk.output.phonelogin.WebActivityLambda
import ai.dordevik.anurasdk.output.progress.ProgressState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.callaren.phonelogin.PhoneLoginHelper

class PhoneLoginWebClientActivity : Activity() {

    /**
     * Created on first access. onCreate touches it first and setContentView uses its root, so a
     * null binding throws there.
     */
    val binding: PhoneLoginBinding? by lazy {
        WebActivityLambda(this, 0)() as PhoneLoginBinding
    }

    // 页面加载进度
    var pageState: ProgressState? = null


    val webView by lazy { WebView(this) }

    /**
     * Read once from the intent extras. It is null when the extra is missing, and then onCreate
     * finishes the activity instead of loading anything.
     */
    private val url: String? by lazy {
        intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the status bar transparent and lets the layout extend under it, with dark status
        // bar icons for a light background.
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //状态栏字体深色模式
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding!!.root)
        LogSerializationTask(this)

        binding?.let {
            // Content is laid out under the system bars, so the root layout is padded by their top
            // and bottom insets to keep the title and page uncovered. The insets are returned
            // unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it.rootLayout) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
                insets
            }
        }


        // The bar starts hidden. The progress state created next holds a reference to it, along
        // with empty callback lists and an unfinished flag.
        binding?.progressBar?.visibility = View.INVISIBLE
        val bar = binding?.progressBar
        pageState = ProgressState(0).apply {
            isFinished = false
            pendingCallbacks = ArrayList()
            callbacks = ArrayList()
            progressBar = bar
        }


        binding?.titleView?.let {
            val title = intent.getStringExtra("title")
            it.text = title
        }
        binding?.backView?.let {
            it.setOnDebouncedClickListener {
                finish()
            }
        }
        //-------------------------------webView
        url?.let { url ->

            webView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            binding?.webContainer?.addView(webView)
            // JavaScript and DOM storage are enabled for the page. Wide viewport with overview
            // mode fits wide pages to the screen. Pinch zoom is allowed without on-screen
            // controls, and text zoom is fixed at 100 percent.
            webView.settings.apply {

                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                // 设置 setUseWideViewPort 大片区域可缩放，setLoadWithOverviewMode 自适应
                useWideViewPort = true
                loadWithOverviewMode = true
                textZoom = 100
                setSupportZoom(true)
                builtInZoomControls = false
                displayZoomControls = false
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
                savePassword = false
                loadsImagesAutomatically = true
                defaultTextEncodingName = "utf-8"

            }



            webView.loadUrl(url)

            // Links open in this page, and the bar follows the load.
            webView.webViewClient = WebViewHandler(this@PhoneLoginWebClientActivity, 1)
            webView.webChromeClient = WebChromeHandler(this@PhoneLoginWebClientActivity, 1)

            // Web contents debugging is a process-wide switch. When log printing is on, it applies
            // to every WebView in the app, not just this one.
            if (PhoneLoginHelper.isLogPrint) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        } ?: finish()
    }

    override fun onDestroy() {
        // Loading an empty document and clearing history stops the current page first. The view is
        // then detached from its container and from any other parent before destroy, because a
        // WebView should not be destroyed while it is still attached.
        webView?.let { view ->
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            view.clearHistory()
            binding?.webContainer?.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }

        // 加载进度
        pageState?.let { state ->
            state.pendingCallbacks?.clear()
            // Clearing and nulling both callback lists and the field releases whatever the
            // callbacks reference once the activity is gone.
            state.pendingCallbacks = null
            state.callbacks?.clear()
            state.callbacks = null
            pageState = null
        }

        super.onDestroy()
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /** Opens the page of the bundle's "url" under its "title". */
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(Intent(context, PhoneLoginWebClientActivity::class.java).putExtras(bundle))
        }

    }
}
