/*
 * Shows one web page inside the app. open packs the address and title into an intent. onCreate
 * inflates the layout, collects its views into WebClientBinding, sets the title, and loads the
 * address in the WebView with JavaScript and DOM storage on. Taps on the back view go to
 * ClickDispatcher kind 11, and chrome events go to WebChromeHandler kind 3.
 */
package com.base.subscribe.module.web

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import ai.dordevik.anurasdk.output.pay.WebChromeHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.base.subscribe.R

/** The views of the subscribe SDK's web page: its title, load progress and page. */
class WebClientBinding(val root: View, val back: View, val titleView: TextView, val progressBar: ProgressBar, val webView: WebView)

/** The subscribe SDK's web page (its agreements): the page at the given address under the given title. */
class WebClientActivity : AppCompatActivity() {
    lateinit var viewBinder: WebClientBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, then handed to setContentView.
        val view = layoutInflater.inflate(R.layout.activity_web_client, null, false)
        viewBinder = WebClientBinding(
            view, view.findViewById(R.id.web_back), view.findViewById(R.id.web_title),
            view.findViewById(R.id.web_progress), view.findViewById(R.id.web_page)
        )
        setContentView(view)
        // A missing title extra shows an empty title.
        viewBinder.titleView.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        viewBinder.back.setOnClickListener(ClickDispatcher(11, this))
        viewBinder.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeHandler(this@WebClientActivity, 3)
            // A missing address extra loads an empty string.
            loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun open(context: Context, url: String, title: String) {
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added for it; an Activity context starts the page in its
            // own task.
            context.startActivity(
                Intent(context, WebClientActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
                    .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }
}
