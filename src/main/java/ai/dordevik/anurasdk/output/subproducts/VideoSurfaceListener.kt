package ai.dordevik.anurasdk.output.subproducts

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import java.io.File

/**
 * Plays the video file on the TextureView's surface once it is available and releases the player when it is destroyed.
 */
internal class VideoSurfaceListener(
    private val subProductsFragment: SubProductsFragment,
    private val videoFile: File
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A new Surface wraps the texture each time it becomes available.
        val surfaceV = Surface(surface)
        subProductsFragment.playVideo(videoFile, surfaceV)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        subProductsFragment.releasePlayer()
        // Returning true lets the TextureView release the SurfaceTexture, so the player must stop
        // using it here.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
