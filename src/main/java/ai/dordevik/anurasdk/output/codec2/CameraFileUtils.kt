package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import java.io.File

/** Files of the food camera: the captured photo and the picked photo re-encoded for upload, in the app's cache. */
object CameraFileUtils {
    private fun file(context: Context, name: String) = File(File(context.cacheDir, "camera").apply { mkdirs() }, name)

    /** The file a captured photo is saved to. */
    fun createCameraCashImageFile(context: Context): File = file(context, "capture_${System.currentTimeMillis()}.jpg")

    /** The file a picked photo is compressed to before it is sent. */
    fun getOutputFile(context: Context): File = file(context, "picked.jpg")
}
