/*
 * Filters the server's answer on the calling thread. The download then runs on one shared
 * background thread, and the activity start goes back to the main thread through
 * SdkCore.mainHandler. Nothing is kept between answers. The file is named after its versionCode,
 * so the same version answered twice writes over the same file.
 */
package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.util.PrefsHelper
import android.content.Intent
import com.norronia.report.sdk.AppUpgradeActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * The report server's answer on the app's latest version (asked at SdkCore.start): a newer one's
 * APK is downloaded into the app's files, then AppUpgradeActivity offers to install it (forced
 * when the answer says so). A failed download shows nothing.
 */
class UpgradeCallback : LoadCallback {

    override fun handleResponse(response: JSONObject) {
        // A missing ret reads as 0, so only an explicit 200 goes on.
        if (response.optInt("ret") != 200) return
        val data = response.optJSONObject("data") ?: return
        val url = data.optString("url")
        val app = SdkCore.appContext
        // For example, an answer of 57 against an installed 56 downloads, while 56, or a missing
        // versionCode read as 0, stops here.
        if (url.isEmpty() || data.optLong("versionCode") <= PrefsHelper.getVersionCode(app).toLong()) return
        executor.execute {
            val apk = File(app.filesDir, "upgrade/" + data.optLong("versionCode") + ".apk")
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // A non-200 status returns without a file or a screen, and finally still
                // disconnects.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return@execute
                apk.parentFile?.mkdirs()
                connection.inputStream.use { input -> apk.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
                e.printStackTrace()
                return@execute
            } finally {
                connection.disconnect()
            }
            val intent = Intent(app, AppUpgradeActivity::class.java)
                .putExtra("extra_force", data.optInt("force", AppUpgradeActivity.APK_FORCE_TYPE_NONE))
                .putExtra("extra_app_version_name", data.optString("versionName"))
                .putExtra("extra_app_content_description", data.optString("content"))
                .putExtra("extra_apk_file_path", apk.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // An Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            SdkCore.mainHandler.post { app.startActivity(intent) }
        }
    }

    /**
     * Errors are dropped, with no retry and nothing shown.
     */
    override fun handleError(errorCode: Int) {
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
