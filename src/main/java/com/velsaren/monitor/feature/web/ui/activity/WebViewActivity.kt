/*
 * Shows a web page whose address and optional title come from the web_url and web_title intent
 * extras. onCreate inflates aijkjcy_activity_webview, checks that its five required child views
 * exist, wraps them in a FiveViewBinding and uses it as the content view. It then configures the
 * WebView with JavaScript, DOM storage and geolocation, attaches the progress handler and loads
 * the address, and finally sets up window-insets handling and the back button.
 */
package com.velsaren.monitor.feature.web.ui.activity

import ai.dordevik.anurasdk.output.X5.FiveViewBinding
import ai.dordevik.anurasdk.output.click.ListenerAdapter
import ai.dordevik.anurasdk.output.click.ViewClickHandler
import ai.dordevik.anurasdk.output.web.WebViewModel
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import ai.dordevik.anurasdk.output.pay.WebChromeHandler
import com.velsaren.monitor.R

class WebViewActivity : AppCompatActivity() {

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Assigned in onCreate before any other use.
     */
    lateinit var binding: FiveViewBinding

    //region lazy init
    private val lazyHelper = lazy { ViewModelProvider(this).get(WebViewModel::class.java) }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root is attached later through setContentView.
        val view = layoutInflater.inflate(R.layout.aijkjcy_activity_webview, null, false)
        // Fails when a required child view is missing from the layout
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
        // Each lookup falls back to missingView, which throws with the missing resource's name, so
        // a layout lacking any of these ids fails at once in onCreate.
        val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_back)
            ?: missingView(R.id.iv_back)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            ?: missingView(R.id.progress_bar)
        val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
            ?: missingView(R.id.tv_title)
        val statusBar = ViewBindings.findChildViewById<View>(view, R.id.v_status_bar)
            ?: missingView(R.id.v_status_bar)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
            ?: missingView(R.id.web_view)
        // The layout's root must be a LinearLayoutCompat; any other root type fails this cast.
        val root = view as LinearLayoutCompat
        binding = FiveViewBinding(root, backButton, progressBar, titleView, statusBar, webView, 7)
        setContentView(root)

        //region 加载WebView页面
        val webUrl = intent.getStringExtra("web_url")
        // finish only schedules closing, so the rest of onCreate still runs after this call.
        if (TextUtils.isEmpty(webUrl)) {
            finish()
        }
        val webTitle = intent.getStringExtra("web_title")
        // A missing or empty title leaves the text the layout defines.
        if (!TextUtils.isEmpty(webTitle)) {
            (binding.e as AppCompatTextView).text = webTitle
        }
        (binding.g as WebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setGeolocationEnabled(true)
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            // The bar shows the load progress, at least 5, and hides once the page is loaded.
            webChromeClient = WebChromeHandler(this@WebViewActivity, 2)
            // Nothing is loaded when the extra is absent.
            webUrl?.let { loadUrl(it) }
        }
        //endregion

        //region 适配EdgeToEdge
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.b as LinearLayoutCompat,
            ListenerAdapter(0, this)
        )
        //endregion

        //region 返回按钮点击事件
        (binding.c as AppCompatImageView).setOnClickListener(ViewClickHandler(0, this))
        //endregion
    }
}
