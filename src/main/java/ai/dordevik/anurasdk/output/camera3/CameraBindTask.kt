package ai.dordevik.anurasdk.output.camera3

import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.google.common.util.concurrent.ListenableFuture
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import java.util.concurrent.ExecutionException

/**
 * Binds the food camera's preview and photo capture to the activity once the camera provider is
 * ready (the kind 27 body of callback2.CallbackDispatcher).
 */
class CameraBindTask(
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val activity: CameraActivity,
) : Runnable {
    override fun run() {
        // Only ExecutionException and InterruptedException are caught here.
        try {
            val cameraProvider = future.get()
            val previewView = activity.binding.channel as PreviewView
            // Target resolution is read from the preview view's current size in pixels.
            val preview = Preview.Builder().setTargetResolution(Size(previewView.width, previewView.height)).build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            activity.imageCapture = ImageCapture.Builder().setTargetResolution(Size(previewView.width, previewView.height)).build()
            // Unbinding first means only the two use cases below stay bound to the activity's lifecycle.
            cameraProvider.unbindAll()
            val useCase = UseCaseGroup.Builder().addUseCase(preview).addUseCase(activity.imageCapture!!).build()
            cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, useCase)
        } catch (e: ExecutionException) {
            // A failed get leaves the camera unbound, and the activity is not notified.
            e.message
        } catch (e: InterruptedException) {
            e.message
        }
    }
}
