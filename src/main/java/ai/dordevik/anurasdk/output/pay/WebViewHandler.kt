package ai.dordevik.anurasdk.output.pay

import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * The web view client of the app's web pages, by [mode]: 1 the phone login's page (links open in
 * it, its progress bar shows as a page starts). (R8 had merged the Alipay
 * SDK's own H5 pay window in as mode 0: the real alipaysdk-android supplies it.)
 */
class WebViewHandler(
    val host: KeyEvent.Callback,
    val mode: Int
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (mode == 1) {
            view?.loadUrl(request?.url.toString())
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val pageState = (host as PhoneLoginWebClientActivity).pageState
        pageState?.run {
            val bar: View = progressBar as ProgressBar
            bar.visibility = 0
            bar.alpha = 1.0f
        }
    }
}
