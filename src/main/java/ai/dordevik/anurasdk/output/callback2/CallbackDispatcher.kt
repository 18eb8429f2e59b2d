package ai.dordevik.anurasdk.output.callback2

import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2

import android.util.Log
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


// Runs one of several deferred callbacks, selected by kind, with the two captured values.
class CallbackDispatcher(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Each kind casts target and argument to fixed types. A mismatched pair fails with
     * ClassCastException only when run, not when the dispatcher is built.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 to 7, 20 to 26, 28 and above were the libraries' own posted callbacks: CameraX
            // (Recorder, VideoCapture, AudioSource, EncoderImpl, CameraController), media3 (offline
            // licences, downloads, media source events, ads and preload sources, video renderer events)
            // and constraintlayout's ViewTransition. Kinds 8 to 18 were the measurement SDK's own
            // posted callbacks (camera and file sources, DfxPipeImpl, MeasurementPipelineBase, the
            // rendering sink), which its classes hold as lambdas in the build.
            19 -> {
                // These casts are non-null and sit outside the try block, so a null target or
                // argument throws instead of reaching showCameraStartFailed.
                val fragment = target as FrontCameraMeasureFragment2
                val future = argument as ListenableFuture<*>
                // A screen left while the provider was starting has no view or executor to bind.
                if (fragment.binding == null || fragment.cameraExecutor.isShutdown) return
                // future.get() blocks until the provider is ready. Any exception from get, the
                // cast or bindCamera is routed to showCameraStartFailed.
                try {
                    // If get or the cast fails, nothing is assigned and the field keeps its
                    // previous value.
                    fragment.cameraProvider = future.get() as ProcessCameraProvider
                    fragment.bindCamera()
                } catch (e: Exception) {
                    fragment.showCameraStartFailed()
                }
            }

            27 -> {
                val future = target as ListenableFuture<*>
                val activity = argument as CameraActivity
                val preview: Preview
                val imageCapture: ImageCapture
                val cameraSelector: CameraSelector
                val useCase: UseCaseGroup
                // Only ExecutionException and InterruptedException are caught here. A failed cast,
                // a null binding or an exception from bindToLifecycle propagates out of run.
                try {
                    val cameraProvider = future.get() as ProcessCameraProvider
                    // Target resolution is read from the preview view's current size in pixels at
                    // the moment this runs.
                    preview = Preview.Builder()
                        .setTargetResolution(
                            Size(
                                (activity.binding.channel as PreviewView).width,
                                (activity.binding.channel as PreviewView).height
                            )
                        )
                        .build()
                    preview.setSurfaceProvider((activity.binding.channel as PreviewView).surfaceProvider)
                    imageCapture = ImageCapture.Builder()
                        .setTargetResolution(
                            Size(
                                (activity.binding.channel as PreviewView).width,
                                (activity.binding.channel as PreviewView).height
                            )
                        )
                        .build()

                    // The capture use case is kept on the activity. The group below reads it back
                    // from there.
                    activity.imageCapture = imageCapture
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    // Unbinding first means only the two use cases below stay bound to the
                    // activity's lifecycle.
                    cameraProvider.unbindAll()
                    useCase =
                        UseCaseGroup.Builder().addUseCase(preview).addUseCase(activity.imageCapture!!)
                            .build()
                    cameraProvider.bindToLifecycle(
                        activity,
                        cameraSelector,
                        useCase
                    )
                } catch (e: ExecutionException) {
                    // A failed get leaves the camera unbound, and the activity is not notified.
                    Log.e("CallbackDispatcher", "Camera provider unavailable", e)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    Log.e("CallbackDispatcher", "Interrupted while waiting for camera provider", e)
                }
            }

        }
    }
}
