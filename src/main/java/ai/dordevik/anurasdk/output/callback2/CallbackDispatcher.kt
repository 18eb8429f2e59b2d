package ai.dordevik.anurasdk.output.callback2

import ai.dordevik.anurasdk.core.AnalyzerResult
import ai.dordevik.anurasdk.core.AnalyzerResult2
import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire
import ai.dordevik.anurasdk.core.internal.CameraSourceImpl
import ai.dordevik.anurasdk.core.internal.DfxPipeImpl
import ai.dordevik.anurasdk.core.internal.FileVideoSourceImpl
import ai.dordevik.anurasdk.core.internal.MeasurementPipelineBase
import ai.dordevik.anurasdk.core.internal.RenderingVideoSinkImpl
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.r9.E
import ai.dordevik.anurasdk.output.r9.y
import ai.dordevik.dfx.ConstraintResult

import android.util.Size
import android.view.View

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity

import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

// Runs one of several deferred callbacks, selected by kind, with the two captured values.
class CallbackDispatcher(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Each kind casts target and argument to fixed types. A mismatched pair fails with
     * ClassCastException only when run, not when the dispatcher is built.
     */
    override fun run() {
        // Any kind not listed below, including negative values, runs the final else branch.
        when (kind) {
            // Kind 0 passes the argument first and the executor second, the reverse of the
            // captured order.
            0 -> {
                val executor = target as Executor?
                Recorder.c(
                    argument as Runnable?,
                    executor
                )
            }

            1 -> Recorder.g(
                target as Recorder?,
                argument as VideoOutput.SourceState?
            )

            2 -> VideoCapture.c(
                target as VideoCapture<*>?,
                argument as DeferrableSurface?
            )

            3 -> AudioSource.d(
                target as AudioSource?,
                argument as BufferProvider?
            )

            4 -> AudioSource.c(
                target as AudioSource.AudioSourceCallback?,
                argument as Throwable?
            )

            5 -> AudioSource.f(
                target as AudioSource?,
                argument as CallbackToFutureAdapter.Completer<Void?>?
            )

            6 -> AudioSource.i(
                target as AudioSource?,
                argument as AudioSource.AudioSourceCallback?
            )

            7 -> OfflineLicenseHelper.b(
                target as OfflineLicenseHelper?,
                argument as E<Void?>?
            )

            // Kinds 8 to 18 hand a frame, result, questionnaire, map or error to the captured
            // pipeline object.
            8 -> CameraSourceImpl.a(target as CameraSourceImpl?, argument as AnuraVideoFrame?)
            9 -> DfxPipeImpl.d(target as DfxPipeImpl?, argument as AnuraVideoFrame?)
            10 -> DfxPipeImpl.I(target as DfxPipeImpl?, argument as MeasurementQuestionnaire?)
            11 -> DfxPipeImpl.f(target as DfxPipeImpl?, argument as ConstraintResult?)
            12 -> DfxPipeImpl.K(target as DfxPipeImpl?, argument as Map<String?, String?>?)
            13 -> FileVideoSourceImpl.a(target as FileVideoSourceImpl?, argument as AnuraVideoFrame?)
            14 -> MeasurementPipelineBase.K(target as MeasurementPipelineBase?, argument as AnalyzerResult2?)
            15 -> MeasurementPipelineBase.L(target as MeasurementPipelineBase?, argument as String?)
            16 -> MeasurementPipelineBase.d(target as MeasurementPipelineBase?, argument as AnalyzerResult?)
            17 -> MeasurementPipelineBase.b(target as MeasurementPipelineBase?, argument as AnuraError?)
            18 -> RenderingVideoSinkImpl.a(target as RenderingVideoSinkImpl?, argument as AnuraVideoFrame?)
            19 -> {
                // These casts are non-null and sit outside the try block, so a null target or
                // argument throws instead of reaching showCameraStartFailed.
                val fragment = target as FrontCameraMeasureFragment2
                val future = argument as y<*>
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

            20 -> EncoderImpl.m(
                target as EncoderImpl?,
                argument as CallbackToFutureAdapter.Completer<MutableList<ByteBuffer?>?>?
            )

            21 -> DownloadHelper.c(
                target as DownloadHelper?,
                argument as IOException?
            )

            22 -> DownloadHelper.e(
                target as DownloadHelper?,
                argument as DownloadHelper.Callback?
            )

            23 -> CameraController.d(
                target as CameraController?,
                argument as CameraSelector?
            )

            24 -> MediaSourceEventListener.EventDispatcher.a(
                target as Consumer<MediaSourceEventListener>?,
                argument as MediaSourceEventListener?
            )

            25 -> AdsMediaSource.c(
                target as AdsMediaSource?,
                argument as Timeline?
            )

            26 -> PreloadMediaSource.f(
                target as PreloadMediaSource?,
                argument as Timeline?
            )

            // Kind 27 reverses kind 19: the future is the target and the activity is the argument.
            // Both casts are non-null.
            27 -> {
                val future = target as y<*>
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
                                (activity.binding!!.previewView as PreviewView).width,
                                (activity.binding!!.previewView as PreviewView).height
                            )
                        )
                        .build()
                    preview.setSurfaceProvider((activity.binding!!.previewView as PreviewView).surfaceProvider)
                    imageCapture = ImageCapture.Builder()
                        .setTargetResolution(
                            Size(
                                (activity.binding!!.previewView as PreviewView).width,
                                (activity.binding!!.previewView as PreviewView).height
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
                    e.message
                } catch (e: InterruptedException) {
                    e.message
                }
            }

            28 -> ViewTransition.a(
                target as ViewTransition?,
                argument as Array<View>?
            )

            else -> VideoRendererEventListener.EventDispatcher.f(
                target as VideoRendererEventListener.EventDispatcher?,
                argument as VideoSize?
            )
        }
    }
}
