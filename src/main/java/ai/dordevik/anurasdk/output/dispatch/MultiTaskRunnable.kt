/*
 * Wraps one deferred call as a Runnable made of three untyped slots and a kind code. run() uses
 * the kind to choose a branch, casts the slots to the types that branch expects and forwards them,
 * mostly to static helpers of camera, fragment-transition, media and measurement classes and in a
 * few branches to instance methods directly. The object keeps no state beyond its immutable
 * fields, so it can be posted to any executor or handler. Whoever builds it must put values of the
 * right types into the right slots for the chosen kind. A mismatch only shows when run() executes,
 * as a cast failure on that thread.
 */
package ai.dordevik.anurasdk.output.dispatch

import ai.dordevik.anurasdk.core.internal.MeasurementPipelineBase
import ai.dordevik.anurasdk.core.internal.MeasurementPipelineImpl
import ai.dordevik.anurasdk.core.states.MeasurementState
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.callback.LoginCallbackImpl
import ai.dordevik.anurasdk.output.camera.CameraManager2
import ai.dordevik.anurasdk.output.converter.PendingCall
import ai.dordevik.anurasdk.output.converter.ResponseWrapper
import ai.dordevik.anurasdk.output.converter.ResponseCallback
import ai.dordevik.anurasdk.output.future.DrmKeyRequest
import ai.dordevik.anurasdk.output.future.ProviderFuture
import ai.dordevik.anurasdk.output.future.TimelineRef
import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment
import ai.dordevik.anurasdk.output.playlist.PlaylistInfo
import ai.dordevik.dfx.ConstraintResult

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProcessor
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.Timebase
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransitionImpl
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.callaren.phonelogin.PhoneLoginHelper
import com.mobile.auth.gatewayauth.LoginAuthActivity

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What first, second and third hold depends entirely on kind; nothing here checks it at
 * construction.
 */
class MultiTaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Builds a kind 19 runnable. The callback and the executor arrive in one order but are stored
     * with the executor in second and the callback in third, and branch 19 swaps them back when it
     * calls BufferedAudioStream.e.
     */
    constructor(
        stream: BufferedAudioStream?,
        callback: AudioStream.AudioStreamCallback?,
        executor: Executor?,
    ) : this(stream, executor, callback, 19)

    // (Kind 1, binding the back camera, is CameraManager2.bindCamera.)
    override fun run() {
        // Each branch casts with as, so a wrong type throws ClassCastException and a null cast to
        // a non-nullable type throws too. Only slots cast to a nullable type, such as the
        // executors, may hold null.
        when (kind) {
            0 -> {
                val control = first as Camera2CameraControlImpl
                val executor = second as Executor?
                val callback = third as CameraCaptureCallback
                Camera2CameraControlImpl.h(control, executor, callback)
            }

            2 -> {
                val imageCapture = first as ImageCapture
                val executor = second as Executor?
                val listener = third as ImageCapture.OnImageCapturedCallback
                ImageCapture.d(imageCapture, executor, listener)
            }

            3 -> {
                // The list cast is unchecked because of generic erasure. It only proves that first
                // is a MutableList, so an element of the wrong type fails later, inside the
                // helper.
                val operations = first as MutableList<SpecialEffectsController.Operation>
                val finalOp = second as SpecialEffectsController.Operation
                val controller = third as DefaultSpecialEffectsController
                DefaultSpecialEffectsController.c(operations, finalOp, controller)
            }

            4 -> {
                val impl = first as FragmentTransitionImpl
                val view = second as View
                val rect = third as Rect
                DefaultSpecialEffectsController.i(impl, view, rect)
            }

            5 -> {
                val processor = first as DefaultSurfaceProcessor
                val callbackRunnable = second as Runnable
                val releaseRunnable = third as Runnable
                DefaultSurfaceProcessor.m(processor, callbackRunnable, releaseRunnable)
            }

            6 -> {
                val processor = first as InternalImageProcessor
                val request = second as ImageProcessor.Request
                val resultCompleter = third as CallbackToFutureAdapter.Completer<*>
                InternalImageProcessor.b(processor, request, resultCompleter)
            }

            7 -> {
                val node = first as SurfaceProcessorNode
                val inputEdge = second as SurfaceEdge
                val outputEntry = third as Map.Entry<*, *>
                SurfaceProcessorNode.a(node, inputEdge, outputEntry)
            }

            8 -> {
                // Kinds 5 and 8 use the same slot layout, a processor followed by two Runnables.
                // The kind must match the processor's concrete class, or the first cast fails.
                val processor = first as DualSurfaceProcessor
                val callbackRunnable = second as Runnable
                val releaseRunnable = third as Runnable
                DualSurfaceProcessor.a(processor, callbackRunnable, releaseRunnable)
            }

            9 -> {
                val future = first as ProviderFuture<*>
                val request = second as DrmKeyRequest
                val responseHandler = third as TimelineRef
                Util.c(future, request, responseHandler)
            }

            10 -> {
                val req = first as DrmKeyRequest
                val resolve = second as Runnable
                // Unlike the other branches, third is passed without a cast, so whatever it holds,
                // null included, reaches Util.a unchanged.
                Util.a(req, resolve, third)
            }

            11 -> {
                val fragment = first as RealFrontCameraMeasureFragment
                val firstHistograms = second as FloatArray
                val secondHistograms = third as FloatArray
                // Calls straight into the fragment's measurement tracker rather than a static
                // helper, passing the two arrays in slot order.
                fragment.measurementView.tracker.setHistograms(firstHistograms, secondHistograms)
            }

            12 -> {
                val layout = first as FrameLayout
                val activity = second as LoginAuthActivity
                val loginHelper = third as PhoneLoginHelper
                PhoneLoginHelper.a(layout, activity, loginHelper)
            }

            13 -> {
                val loginCallback = first as LoginCallbackImpl
                // The cast requires the login callback to hold a PendingCall; a null or other
                // value throws before either callback is reached.
                val call = loginCallback.pendingCall as PendingCall
                val canceled = call.call.isCanceled()
                val callback = second as ResponseCallback
                // A canceled call is reported as an IOException with the message Canceled, and the
                // ResponseWrapper in third is dropped. Otherwise the call and that wrapper go to
                // onResponse.
                if (canceled) {
                    callback.onFailure(IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as ResponseWrapper)
                }
            }

            14 -> {
                val loginCallback = first as LoginCallbackImpl
                val call = loginCallback.pendingCall
                val exception = third as Throwable
                (second as ResponseCallback).onFailure(exception)
            }

            15 -> {
                val listener = first as AudioRendererEventListener.EventDispatcher
                val format = second as Format
                val decoderReuseEvaluation = third as DecoderReuseEvaluation
                // Kind 15 uses the same slot layout as the final else branch, but for the audio
                // dispatcher instead of the video one.
                AudioRendererEventListener.EventDispatcher.h(listener, format, decoderReuseEvaluation)
            }

            16 -> {
                val recorder = first as Recorder
                // Both the surface request and the timebase may be null and are forwarded as such.
                val surfaceRequest = second as SurfaceRequest?
                val timebase = third as Timebase?
                Recorder.e(recorder, surfaceRequest, timebase)
            }

            17 -> {
                // The flag is passed by reference, so changes made to it after this runnable is
                // built are visible when the helper runs.
                val sourceReady = first as AtomicBoolean
                val surfaceUpdater = second as SessionConfig.Builder
                val repeatingCallback = third as CameraCaptureCallback
                VideoCapture.e(sourceReady, surfaceUpdater, repeatingCallback)
            }

            18 -> {
                val source = first as AudioSource
                // The executor may be null; the callback may not.
                val boundExecutor = second as Executor?
                val audioSourceCallback = third as AudioSource.AudioSourceCallback
                AudioSource.b(source, boundExecutor, audioSourceCallback)
            }

            19 -> {
                val stream = first as BufferedAudioStream
                val executor = second as Executor?
                val callback = third as AudioStream.AudioStreamCallback
                // The callback is passed before the executor here, the reverse of the slot order
                // set by the secondary constructor.
                BufferedAudioStream.e(stream, callback, executor)
            }

            20 -> {
                val dispatcher = first as DrmSessionEventListener.EventDispatcher
                val eventListener = second as DrmSessionEventListener
                // third must be an Exception; a Throwable that is not one fails this cast.
                val exception = third as Exception
                DrmSessionEventListener.EventDispatcher.e(dispatcher, eventListener, exception)
            }

            21 -> {
                val pipelineBase = first as MeasurementPipelineBase
                val status = second as ConstraintResult.ConstraintStatus
                // payload may be null, and the map cast is unchecked, so key and value types are
                // not verified here.
                val payload = third as Map<String, Any>?
                MeasurementPipelineBase.a(pipelineBase, status, payload)
            }

            22 -> {
                val pipeline = first as MeasurementPipelineImpl
                // Red values must be in second and green in third. Both slots are FloatArray, so
                // swapping them at the call site would pass every cast unnoticed.
                val redValues = second as FloatArray
                val greenValues = third as FloatArray
                MeasurementPipelineImpl.T(pipeline, redValues, greenValues)
            }

            23 -> {
                val pipeline = first as MeasurementPipelineImpl
                val newState = second as MeasurementState
                // Unlike kind 21, the data map here is required and must be a HashMap, not just
                // any Map.
                val dataPacket = third as HashMap<String, Any>
                MeasurementPipelineImpl.R(pipeline, newState, dataPacket)
            }

            24 -> {
                val encoder = first as EncoderImpl
                val activeEncodings = second as ArrayList<*>
                // endOfStream may be null. The list cast only checks that second is an ArrayList,
                // not what it contains.
                val endOfStream = third as Runnable?
                EncoderImpl.o(encoder, activeEncodings, endOfStream)
            }

            25 -> {
                val source = first as ServerSideAdInsertionMediaSource
                val playlistInfo = second as PlaylistInfo
                val adTimeline = third as Timeline
                ServerSideAdInsertionMediaSource.a(source, playlistInfo, adTimeline)
            }

            26 -> {
                val manager = first as BasePreloadManager<*>
                val cause = second as PreloadException
                // The media source may be null, but the cause must be a PreloadException
                // specifically.
                val mediaSource = third as MediaSource?
                BasePreloadManager.c(manager, cause, mediaSource)
            }

            else -> {
                // Every kind not matched above lands here, including negative codes and codes
                // above 26. So an unexpected code surfaces as a cast failure on the video
                // dispatcher instead of being ignored as ActionRunnable does.
                val dispatcher = first as VideoRendererEventListener.EventDispatcher
                val format = second as Format
                val evaluation = third as DecoderReuseEvaluation
                VideoRendererEventListener.EventDispatcher.h(dispatcher, format, evaluation)
            }
        }
    }
}
