package ai.dordevik.anurasdk.output.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The back camera of the finger measurements: binds a preview and an image analysis to the
 * activity and hands each analysed frame on through [frames] while active.
 */
class CameraManager2(val activity: FragmentActivity) {
    var cameraProvider: ProcessCameraProvider? = null
    val frames = MutableSharedFlow<ImageProxy>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.SUSPEND)
    private var active = true
    private var bound = false

    // Frames without an underlying image are dropped. CameraX hands on the next frame once this
    // one is closed: a frame is closed when dropped, or once its collector has read it.
    private val analyzer = ImageAnalysis.Analyzer { image ->
        if (!(active && image.image != null && frames.subscriptionCount.value > 0 && frames.tryEmit(image))) {
            image.close()
        }
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setBound(bound: Boolean) {
        this.bound = bound
    }

    fun bindCamera(future: ListenableFuture<ProcessCameraProvider>, surfaceProvider: Preview.SurfaceProvider) {
        val cameraProvider = future.get()
        val manager = this
        // The provider is stored on the manager before any binding, so it stays set even
        // if both bindings below fail.
        manager.cameraProvider = cameraProvider
        val activity: FragmentActivity = manager.activity

        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(surfaceProvider)

        // A failed bind is printed and ends the binding before the manager is marked
        // bound.
        try {
            // 选择默认后置摄像头
            val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // 将相机和预览绑定到生命周期
            cameraProvider.bindToLifecycle(activity, cameraSelector, preview)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        //开始检测
        val builder = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so a slow
        // analyzer never builds a backlog of images.
        val imageAnalysis = builder.build()
        // The analyzer runs on the main executor, so a slow analysis step holds up the UI
        // thread.
        imageAnalysis.setAnalyzer(
            ContextCompat.getMainExecutor(activity),
            analyzer
        )
        // Preview and analysis are bound in separate calls with the same owner and
        // selector, so CameraX attaches the second use case to the camera the first one
        // already bound.
        try {
            // 选择默认后置摄像头
            val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // 将相机和图像分析绑定到生命周期
            cameraProvider.bindToLifecycle(activity, cameraSelector, imageAnalysis)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // This runs only once both bind calls succeeded.
        manager.setBound(true)
    }
}
