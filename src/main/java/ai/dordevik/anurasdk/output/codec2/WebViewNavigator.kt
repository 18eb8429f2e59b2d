/*
 * Opens WebViewActivity with the URL and title as the web_url and web_title extras; either may be
 * null and is passed on unchanged.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.Intent
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity

object WebViewNavigator {
    /**
     * 跳转到WebView
     *
     * @param context 上下文对象，类型为Context，用于启动Activity
     * @param url     要加载的网页地址
     * @param title   网页标题，用于在页面上显示
     */
    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_url", url)
        intent.putExtra("web_title", title)
        context.startActivity(intent)
    }
}
