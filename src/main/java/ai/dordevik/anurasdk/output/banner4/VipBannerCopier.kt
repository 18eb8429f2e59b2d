/*
 * Copies the bundled vip_banner.mp4 asset into the app's private files directory, replacing any
 * earlier copy.
 */
package ai.dordevik.anurasdk.output.banner4

import com.velsaren.monitor.PulseApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 功能：将 assets/vip_banner.mp4 复制到应用私有目录
 */
class VipBannerCopier(private val app: PulseApplication) {

    fun copy(): Any {
        val outFile = File(app.filesDir, "vip_banner.mp4")
        // A partial file can remain if the copy then fails.
        if (outFile.exists()) outFile.delete()
        // Returns the byte count from copyTo on success, or Unit on any failure.
        return try {
            app.assets.open("vip_banner.mp4").use { input ->
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.message
            Unit
        }
    }
}
