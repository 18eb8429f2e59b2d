/*
 * Routes each WebChromeClient callback by mode, which is fixed at construction, and casts host to
 * the activity that mode implies: PhoneLoginWebClientActivity for 1, WebViewActivity for 2,
 * WebClientActivity for any other. A host of the wrong type for its mode throws ClassCastException
 * at the cast. Every branch still calls the default WebChromeClient handler. Mode 1 reads the
 * activity's pageState on each progress report, and its isFinished flag changes how later reports
 * are drawn.
 */
package ai.dordevik.anurasdk.output.pay

import ai.dordevik.anurasdk.output.phonelogin.ProgressHideListener
import ai.dordevik.anurasdk.output.phonelogin.ProgressUpdateListener
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import com.base.subscribe.module.web.WebClientActivity
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

import android.animation.ObjectAnimator
import android.view.KeyEvent
import android.view.animation.DecelerateInterpolator
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import kotlin.math.max

/**
 * The chrome client of the app's web pages, by [mode]: 1 the phone login's page (its progress bar
 * filled and faded), 2 WebViewActivity (its progress bar, location allowed), any other the subscribe
 * SDK's WebClientActivity (its title and progress bar). (R8 had merged the Alipay SDK's own H5 pay
 * window in as mode 0: the real alipaysdk-android supplies it.)
 */
class WebChromeHandler(
    val host: KeyEvent.Callback,
    val mode: Int
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // Only modes other than 1 and 2 copy the page title into the host's title view.
        if (mode != 1 && mode != 2) {
            super.onReceivedTitle(view, title)
            (host as WebClientActivity).viewBinder.titleView.text = title
            return
        }
        super.onReceivedTitle(view, title)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        if (mode == 2) {
            // Mode 2 grants location to every origin without showing a prompt. The false retain
            // flag means the grant is not remembered beyond the current page. A null callback
            // throws here.
            callback!!.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            return
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (mode) {
            1 -> {
                super.onProgressChanged(view, newProgress)
                val pageState = (host as PhoneLoginWebClientActivity).pageState
                // If pageState is null, progress is ignored for this page.
                pageState?.run state@{
                    val bar = progressBar as ProgressBar
                    val previous = bar.progress
                    // A report below 100, or any report after isFinished is set, animates the bar
                    // from its current value over 300 ms. For example, a bar at 20 with a report
                    // of 60 animates from 20 to 60. Only the first report of 100 takes the fade
                    // path.
                    if (newProgress < 100 || isFinished) {
                        ObjectAnimator.ofInt(bar, "progress", *intArrayOf(previous, newProgress)).run {
                            duration = 300
                            interpolator = DecelerateInterpolator()
                            addListener(ProgressHideListener(this@state, 0))
                            start()
                        }
                    } else {
                        // Page fully loaded: fill the bar, then fade it out
                        isFinished = true
                        bar.progress = newProgress
                        // Reading the progress back gives the value the bar actually holds after
                        // it clamps to its own max.
                        val newProgress2 = bar.progress
                        ObjectAnimator.ofFloat(bar, "alpha", *floatArrayOf(1.0f, 0.0f)).run {
                            duration = 1500
                            interpolator = DecelerateInterpolator()
                            addUpdateListener(ProgressUpdateListener(this@state, newProgress2))
                            addListener(ProgressHideListener(this@state, 1))
                            start()
                        }
                    }
                }
            }
            2 -> {
                val host = host as WebViewActivity
                // The bar is GONE from 100 up. Below 100 it is VISIBLE with a floor of 5, so a
                // report of 2 draws as 5 and 40 stays 40.
                if (newProgress >= 100) {
                    (host.binding.d as ProgressBar).visibility = 8
                } else {
                    (host.binding.d as ProgressBar).visibility = 0
                    (host.binding.d as ProgressBar).progress = max(newProgress.toDouble(), 5.0).toInt()
                }
                super.onProgressChanged(view, newProgress)
            }
            else -> {
                super.onProgressChanged(view, newProgress)
                val host = host as WebClientActivity
                host.viewBinder.progressBar.progress = newProgress
                // Above 99 the bar becomes INVISIBLE and keeps its layout space. Nothing in this
                // method makes it visible again.
                if (newProgress > 99) {
                    host.viewBinder.progressBar.visibility = 4
                }
            }
        }
    }

}
