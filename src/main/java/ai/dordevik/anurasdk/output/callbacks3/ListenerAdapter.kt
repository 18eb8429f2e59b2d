/*
 * One class serves as a callback for ten library interfaces, so a single small object can carry
 * two captured values into whichever callback it is registered for. Each instance holds a type
 * code and two objects; on callback, the method casts first and second to the classes it expects
 * and passes them, with the callback's own argument, to a static method on a library class. The
 * type code picks the target only in attachCompleter, the one-argument invoke, onApplyWindowInsets
 * and onOptionMatched. The other callbacks ignore it. The type must match the classes of first and
 * second, or the cast fails when the callback runs.
 */
package ai.dordevik.anurasdk.output.callbacks3

import ai.dordevik.anurasdk.output.phonelogin.PhoneInputHolder
import ai.dordevik.anurasdk.output.phonelogin.VerifyInputHolder
import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.ImageProcessor
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.extensions.internal.RequestOptionConfig
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.VideoCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.CancellationSignal
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.velsaren.monitor.feature.notice.ui.activity.MsgDetailActivity
import com.google.android.material.navigation.NavigationView
import com.google.mediapipe.components.FrameProcessor
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import java.util.concurrent.atomic.AtomicReference

// Hands the value over with the generic type the called method expects.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.retyped(): T = this as T

class ListenerAdapter : FrameProcessor.ErrorListener, NavigationView.OnNavigationItemSelectedListener,
    Config.OptionMatcher, CallbackToFutureAdapter.Resolver<Any?>, CancellationSignal.OnCancelListener,
    SurfaceRequest.TransformationInfoListener, ListenerSet.Event<AnalyticsListener>,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>, OnApplyWindowInsetsListener,
    Consumer<MediaSourceEventListener> {
    /**
     * Selects the branch in the callbacks that switch on it; codes not listed in a switch fall to
     * its else branch.
     */
    val type: Int
    val first: Any
    val second: Any

    /**
     * No check ties type to the classes of first and second; a mismatch only shows up as a
     * ClassCastException inside the callback.
     */
    constructor(type: Int, first: Any, second: Any) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Ignores type: every instance used as a Consumer must carry an EventDispatcher and a
     * MediaLoadData.
     */
    override fun accept(listener: MediaSourceEventListener) {
        MediaSourceEventListener.EventDispatcher.e(
            first as MediaSourceEventListener.EventDispatcher,
            second as MediaLoadData,
            listener,
        )
    }

    /**
     * Codes 3, 4, 7 and 20 have their own targets; any other code goes to VideoCapture, so for
     * example type 5 casts first to VideoCapture. The completer is passed through retyped to the
     * generic type each target expects.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (type) {
            3 -> CameraX.c(first as CameraX, second as Context, completer.retyped())
            // The AtomicReference is passed through with its element type unchecked, so its
            // contents must match what SurfaceRequest.g reads.
            4 -> SurfaceRequest.g(first as SurfaceRequest, (second as AtomicReference<*>).retyped(), completer.retyped())
            7 -> InternalImageProcessor.a(first as InternalImageProcessor, second as ImageProcessor.Request, completer.retyped())
            20 -> ProcessCameraProvider.c(first as ProcessCameraProvider, second as CameraX, completer.retyped())
            else -> VideoCapture.f(first as VideoCapture<*>, second as SessionConfig.Builder, completer.retyped())
        }
    }

    /**
     * Codes 9 to 18 except 12 each choose a payload class for the second value; any other code,
     * such as 12 or 19, treats second as a CueGroup.
     */
    override fun invoke(listener: AnalyticsListener) {
        when (type) {
            9 -> DefaultAnalyticsCollector.I(first as AnalyticsListener.EventTime, second as PlaybackParameters, listener)
            10 -> DefaultAnalyticsCollector.a(first as AnalyticsListener.EventTime, second as TrackSelectionParameters, listener)
            11 -> DefaultAnalyticsCollector.d0(first as AnalyticsListener.EventTime, second as Player.Commands, listener)
            13 -> DefaultAnalyticsCollector.h(first as AnalyticsListener.EventTime, second as AudioAttributes, listener)
            14 -> DefaultAnalyticsCollector.E(first as AnalyticsListener.EventTime, second as Metadata, listener)
            15 -> DefaultAnalyticsCollector.v(first as AnalyticsListener.EventTime, second as Tracks, listener)
            // The list's element type is not checked here; a wrong element class fails only where
            // the elements are read.
            16 -> DefaultAnalyticsCollector.M(first as AnalyticsListener.EventTime, (second as List<*>).retyped(), listener)
            17 -> DefaultAnalyticsCollector.w(first as AnalyticsListener.EventTime, second as DeviceInfo, listener)
            18 -> DefaultAnalyticsCollector.o(first as AnalyticsListener.EventTime, second as VideoSize, listener)
            else -> DefaultAnalyticsCollector.l0(first as AnalyticsListener.EventTime, second as CueGroup, listener)
        }
    }

    /**
     * Codes 22 and 23 hand off to the phone-login fragments; any other code treats first as
     * MsgDetailActivity and second as its ConstraintLayout header.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (type) {
            22 -> PlPhoneInputFrag.applyWindowInsets(first as PlPhoneInputFrag, second as PhoneInputHolder, view, insets)
            23 -> PlVerifyInputFrag.applyWindowInsets(first as PlVerifyInputFrag, second as VerifyInputHolder, view, insets)
            else -> {
                val activity = first as MsgDetailActivity
                // Pads the header below the status bar only once
                if (!activity.insetsApplied) {
                    // For example, a 24-pixel status bar yields padding (0, 24, 0, 0), so the
                    // header content starts below it.
                    val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    (second as ConstraintLayout).setPadding(0, top, 0, 0)
                    // Setting the flag makes later inset passes skip re-padding, so the first
                    // measured top inset stays in effect.
                    activity.insetsApplied = true
                }
                // Returns the insets unchanged on every pass, whether or not padding was applied.
                insets
            }
        }
    }

    override fun onCancel() {
        DefaultSpecialEffectsController.e(first as Animator, second as SpecialEffectsController.Operation)
    }

    override fun onError(error: RuntimeException) {
        FrameProcessor.a(first as Handler, second as FrameProcessor.ErrorListener, error)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.a(first as NavController, second as NavigationView, item)
    }

    /**
     * Only type 2 builds on CaptureRequestOptions.Builder; every other code uses
     * RequestOptionConfig.Builder.
     */
    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        return if (type != 2) {
            RequestOptionConfig.Builder.a(first as RequestOptionConfig.Builder, second as Config, option)
        } else {
            CaptureRequestOptions.Builder.a(first as CaptureRequestOptions.Builder, second as Config, option)
        }
    }

    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        DefaultSurfaceProcessor.f(first as DefaultSurfaceProcessor, second as SurfaceRequest, transformationInfo)
    }

    /**
     * This two-argument form expects first to be a DefaultAnalyticsCollector and second a Player,
     * unlike the one-argument invoke, where first is an EventTime.
     */
    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        DefaultAnalyticsCollector.A(first as DefaultAnalyticsCollector, second as Player, listener, flags)
    }
}
