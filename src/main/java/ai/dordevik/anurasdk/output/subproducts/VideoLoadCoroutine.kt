/*
 * Does the file work on the IO dispatcher, then back in the caller's context attaches a
 * VideoSurfaceListener that plays the file once the TextureView's surface exists.
 */
package ai.dordevik.anurasdk.output.subproducts

import ai.dordevik.anurasdk.output.codec2.ArgValidator
import android.view.TextureView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import java.io.File
import java.io.FileOutputStream

// Copies the video from the assets into filesDir if needed, then plays it on the TextureView
internal suspend fun SubProductsFragment.loadVideo() {
    val videoFile = withContext(Dispatchers.IO) {
        val videoFileAtPath = File(requireActivity().filesDir, videoFileName)
        if (videoFileAtPath.exists()) {
            videoFileAtPath
        } else {
            // The copy goes to a .tmp file first and is renamed at the end, so a failed copy never
            // leaves a partial file that the exists check would later accept.
            val tempFile = File(videoFileAtPath.path + ".tmp")
            try {
                requireContext().assets.open(videoFileName).use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // A failed rename gives null, as does any exception below once the temp file is
                // deleted.
                if (tempFile.renameTo(videoFileAtPath)) videoFileAtPath else null
            } catch (e: Exception) {
                e.message
                tempFile.delete()
                ArgValidator.validateSecondArg(TAG)
                null
            }
        }
    }
    // post waits for the view's message queue before setting the listener.
    if (videoFile != null && videoFile.exists()) {
        (binding?.p as TextureView?)?.post {
            (binding?.p as TextureView?)?.surfaceTextureListener = VideoSurfaceListener(this, videoFile)
        }
    } else {
        ArgValidator.validateSecondArg(TAG)
    }
}
