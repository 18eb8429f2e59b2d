package ai.dordevik.anurasdk.output.pay

import ai.dordevik.anurasdk.output.adapters2.NetworkTask
import ai.dordevik.anurasdk.output.codec2.ErrorReporter
import ai.dordevik.anurasdk.output.codec2.WebUrlUtils
import ai.dordevik.anurasdk.output.localpay.LocalWebPayHolder
import ai.dordevik.anurasdk.output.stats.StatRecorder
import ai.dordevik.anurasdk.output.stats.StatReporter
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import java.io.File
import java.io.FileInputStream
import java.util.HashMap

class WebViewHandler(
    val host: KeyEvent.Callback,
    val mode: Int
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (mode == 0) {
            val holder = (host as WebPageView).clientHolder as ActivityHolder
            synchronized(holder) {
                if (!TextUtils.isEmpty(url)) {
                    val activity = holder.activity ?: return true
                    if (WebUrlUtils.handleUrl(holder.cacheKey, activity, url)) {
                        return true
                    }
                    if (url!!.startsWith("alipayjsbridge://")) {
                        holder.handleBridge(url.substring(17))
                    } else if (TextUtils.equals(url, "sdklite://h5quit")) {
                        holder.quit(false)
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        holder.header.openUrl(url)
                    } else {
                        try {
                            activity.startActivity(Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse(url)
                            })
                        } catch (e: Throwable) {
                            val cacheKey = holder.cacheKey
                            if (cacheKey != null) {
                                val simpleName = e.javaClass.simpleName
                                cacheKey.recorder.record("biz", simpleName, StatRecorder.describe(e))
                            }
                        }
                    }
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (mode == 1) {
            view?.loadUrl(request?.url.toString())
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (mode == 0) {
            val holder = (host as WebPageView).clientHolder as ActivityHolder
            synchronized(holder) {
                StatReporter.logEvent(holder.cacheKey, "biz", "h5ld", "${SystemClock.elapsedRealtime()}|${WebUrlUtils.formatUrl(url)}")
                if (!TextUtils.isEmpty(url) && url?.endsWith(".apk") != true) {
                    holder.finishLoad()
                }
            }
            super.onPageFinished(view, url)
            return
        } else {
            super.onPageStarted(view, url, favicon)
            val pageState = (host as PhoneLoginWebClientActivity).pageState
            pageState?.run {
                val bar: View = progressBar as ProgressBar
                bar.visibility = 0
                bar.alpha = 1.0f
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (mode == 0) {
            val host = host as WebPageView
            val holder = host.clientHolder as ActivityHolder
            synchronized(holder) {
                StatReporter.logEvent(holder.cacheKey, "biz", "h5ldd", "${SystemClock.elapsedRealtime()}|${WebUrlUtils.formatUrl(url)}")
                holder.finishLoad()
                host.refreshButton.visibility = 0
            }
        } else if (mode != 1) {
            super.onPageFinished(view, url)
        } else {
            super.onPageFinished(view, url)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        if (mode == 0) {
            val holder = (host as WebPageView).clientHolder as ActivityHolder
            synchronized(holder) {
                val nativeActivity = holder.activity ?: return
                StatReporter.logError(holder.cacheKey, "net", "SSLError", "2-$e")
                nativeActivity.runOnUiThread(NetworkTask(holder, nativeActivity, handler, 1))
            }
        } else if (mode != 1) {
            super.onReceivedSslError(view, handler, e)
        } else {
            super.onReceivedSslError(view, handler, e)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (mode == 0) {
            val host = host as WebPageView
            val holder = host.clientHolder as ActivityHolder
            synchronized(holder) {
                holder.hasError = true
                StatReporter.logError(holder.cacheKey, "net", "webError", "onReceivedError:$errorCode|${failingUrl.toString()}")
                host.refreshButton.visibility = 0
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
            return
        } else if (mode != 1) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        if (mode == 0) {
            (host as WebPageView).clientHolder as ActivityHolder
            var ret: WebResourceResponse? = null
            val localRes = LocalWebPayHolder.config
            if (localRes.isEnabled()) {
                val path: String
                if (localRes.isEnabled()) {
                    // Local files are keyed by the URL without its query string
                    val indexOf = if (!TextUtils.isEmpty(url)) url!!.indexOf('?') else -1
                    val urlKey = if (indexOf != -1) url!!.substring(0, indexOf) else url
                    if (!TextUtils.isEmpty(localRes.fileMap[urlKey] as String?)) {
                        path = localRes.localDir + "/" + (localRes.fileMap[urlKey] as String?)
                    } else {
                        ErrorReporter.log("LocalWebPayManager", "getLocalFilePath get null, url\uff1a$url")
                        path = ""
                    }
                } else {
                    path = ""
                }
                ErrorReporter.log("LocalWebPayManager", "getLocalFilePath result:$path")
                if (TextUtils.isEmpty(path).not()) {
                    val file = File(path)
                    if (file.exists()) {
                        try {
                            val inputStream = FileInputStream(file)
                            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1))
                            val headers = HashMap<String, String>()
                            headers["Access-Control-Allow-Origin"] = "*"
                            ret = WebResourceResponse(mimeType, "UTF-8", inputStream)
                            ret.responseHeaders = headers
                        } catch (t: Throwable) {
                            ErrorReporter.logException(t)
                        }
                    }
                }
                if (ret != null) {
                    ErrorReporter.log("mspl", "shouldInterceptRequest return not null, url=$url")
                }
            }
            return ret
        } else if (mode != 1) {
            return super.shouldInterceptRequest(view, url)
        }
        return super.shouldInterceptRequest(view, url)
    }
}
