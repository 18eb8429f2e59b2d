package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.deviceidconnection.DeviceIdServiceConnection
import ai.dordevik.anurasdk.output.deviceidservice.DeviceIdInterface
import ai.dordevik.anurasdk.output.deviceidservice.DeviceIdProxy
import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.oaidcallback.OaidCallback
import ai.dordevik.anurasdk.output.oaidstore.OaidState
import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import ai.dordevik.anurasdk.output.subtitle.CueSink

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Size
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.resolutionselector.ResolutionFilter
import androidx.camera.extensions.ExtensionsManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.ts.SeiReader

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import com.base.subscribe.module.product.MultProductFragment
import com.google.android.material.animation.AnimatableView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.search.SearchBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.mediapipe.components.ExternalTextureConverter
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.solutioncore.OutputHandler
import com.google.mediapipe.solutioncore.SolutionResult
import com.google.mediapipe.solutions.facemesh.FaceMesh
import com.tools.pay.ui.SubInfoActivity

import java.time.Duration

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.Util
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * 回调适配器，按 kind 把各种回调接口分发到 target 上
 */
class CallbackAdapter(@JvmField val kind: Int, @JvmField val target: Any) :
    ActivityResultCallback<Any>,
    Consumer<Any>,
    CallbackToFutureAdapter.Resolver<Any?>,
    CameraCharacteristicsProvider,
    ReorderingSeiMessageQueue.SeiConsumer,
    TabLayoutMediator.TabConfigurationStrategy,
    EventListener.Factory,
    ExternalTextureConverter.TimestampComputer,
    OutputHandler.OutputConverter<SolutionResult>,
    EventSource.Factory,
    ImageAnalysis.Analyzer,
    ResolutionFilter,
    FragmentResultListener,
    CancellationSignal.OnCancelListener,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    ListenerSet.IterationFinishedEvent<Any>,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    AnimatableView.Listener {

    /**
     * 保存 oaid 并通知所有等待的回调
     */
    fun notifyOaid(oaid: String?) {
        // The target must be a Context here. executeRequest calls this on an adapter built around
        // a Context, and any other target throws ClassCastException.
        val ctx: Context = target as Context
        // Storing, persisting and draining the waiting callbacks all happen under OaidState.lock.
        // Code that locks on it therefore sees the new value and an emptied pending list together.
        synchronized(OaidState.lock) {
            OaidState.oaid = oaid
            OaidState.initialized = false
            // 持久化存储
            if (!TextUtils.isEmpty(oaid)) {
                // Only a non-empty ID is written. A null or empty result leaves any earlier stored
                // "oaid" value unchanged. apply() writes to disk asynchronously.
                PrefsHelper.get(ctx).edit().putString("oaid", oaid).apply()
            }

            // 通知所有等待的回调
            val pending = OaidState.pending
            // The count is read once, so only callbacks present before the loop are invoked.
            // clear() below then empties the whole list.
            val size = pending.size
            var i = 0
            while (i < size) {
                val callback = pending[i]
                i++
                (callback as OaidCallback).onResult(oaid)
            }
            // Clearing after notifying means each waiting callback receives one result. If a
            // callback throws, this line is not reached and the list keeps its entries.
            OaidState.pending.clear()
        }
    }

    override fun accept(isStr: Any) {
        // Kind 1 routes to the extractor. Every other kind expects a CueSink target.
        when (kind) {
            1 -> SubtitleExtractor.a(target as SubtitleExtractor, isStr as CuesWithTiming)
            else -> (target as CueSink).onCues(isStr as CuesWithTiming)
        }
    }

    override fun analyze(image: ImageProxy) {
        // (Kind 12, handing a camera frame on, is CameraManager2's analyzer.)
        when (kind) {
            else -> ImageAnalysis.c(target as ImageAnalysis.Analyzer, image)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Each kind needs its matching target type. Any unlisted kind falls through to the
        // ExtensionsManager branch.
        return when (kind) {
            3 -> Camera2CameraControlImpl.g(target as Camera2CameraControlImpl, completer)
            13 -> CameraX.d(completer, target as CameraX)
            18 -> CameraRepository.b(target as CameraRepository, completer)
            19 -> LiveDataObservable.a(target as LiveDataObservable<*>, completer)
            else -> ExtensionsManager.b(target as ExtensionsManager, completer)
        }
    }

    /**
     * 通过设备 ID 服务读取 oaid，通知 target 后解绑服务
     */
    fun executeRequest(param: BindingHolder) {
        // 事务 3 查询设备是否支持
        val supported = try {
            // A null service means nothing is bound. The device is then treated as unsupported,
            // and the flow still notifies and unbinds.
            val service = param.service as DeviceIdInterface?
            if (service != null) {
                val proxy = service as DeviceIdProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // The interface token must match the descriptor the remote side checks, or the
                    // transaction is rejected.
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                    // Flag 0 makes a blocking call that waits for the reply. The reply holds an
                    // int, where non-zero means supported.
                    proxy.remote.transact(3, data, reply, 0)
                    // readException rethrows any error sent by the remote side before the reply
                    // payload is read.
                    reply.readException()
                    reply.readInt() != 0
                } finally {
                    // Both parcels are recycled on success and on exception.
                    reply.recycle()
                    data.recycle()
                }
            } else {
                false
            }
        } catch (e: RemoteException) {
            // A failed remote call counts as unsupported instead of escaping. Waiting callbacks
            // are still notified with null and the service is still unbound.
            false
        }
        val callback = target as CallbackAdapter
        if (supported) {
            // The context is checked only on the supported path. A null context throws before
            // notifying or unbinding, so waiting callbacks stay pending.
            if (param.context as Context? == null) {
                throw IllegalArgumentException("Context is null, must be new OpenDeviceId first")
            }
            // 事务 1 读取 ID
            val deviceId: String? = try {
                val service = param.service as DeviceIdInterface?
                if (service != null) {
                    val proxy = service as DeviceIdProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                        // Transaction 1 returns the ID as a string, which may itself be null.
                        proxy.remote.transact(1, data, reply, 0)
                        reply.readException()
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } else {
                    null
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                // A failed read notifies with null, so waiting callbacks still get an answer.
                null
            }
            // Every path that does not throw calls notifyOaid exactly once, with either the ID or
            // null.
            callback.notifyOaid(deviceId)
        } else {
            callback.notifyOaid(null)
        }
        // unbindService throws IllegalArgumentException when the connection is not bound. Ignoring
        // it keeps a repeated call harmless.
        try {
            (param.context as Context).unbindService(param.connection as DeviceIdServiceConnection)
        } catch (ignore: IllegalArgumentException) {
        }
        // Clearing the reference makes later calls see an unbound service and report unsupported.
        param.service = null
    }

    override fun computeFrameTimestamp(duration: Duration): Duration {
        return ExternalTextureConverter.RenderThread.a(target as ExternalTextureConverter.RenderThread, duration)
    }

    override fun consume(presentationTimeUs: Long, seiBuffer: ParsableByteArray) {
        SeiReader.a(target as SeiReader, presentationTimeUs, seiBuffer)
    }

    override fun convert(s: List<Packet>): SolutionResult {
        return FaceMesh.a(target as FaceMesh, s)
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    override fun filter(supportedSizes: List<Size>, rotationDegrees: Int): List<Size> {
        // For this filter the target must be a Size.
        return ImageAnalysis.d(target as Size, supportedSizes, rotationDegrees)
    }

    override fun <T : Any?> get(key: CameraCharacteristics.Key<T>): T? {
        return (target as CameraCharacteristicsCompat).get(key)
    }

    override fun invoke(listener: Any, eventFlags: FlagSet) {
        SimpleBasePlayer.s(target as SimpleBasePlayer, listener as Player.Listener, eventFlags)
    }

    override fun newEventSource(
        p0: Request,
        p1: EventSourceListener
    ): EventSource {
        return EventSources.a(target as OkHttpClient, p0, p1)
    }

    override fun onActivityResult(activityResult: Any) {
        when (kind) {
            0 -> MultProductFragment.handleActivityResult(target as MultProductFragment, activityResult as ActivityResult)
            else -> {
                // Any kind other than 0 expects a Uri result.
                val uri0 = activityResult as Uri
                // An empty Uri string means no image was picked, and it is ignored.
                if (uri0.toString().length > 0) {
                    val opinionFeedbackActivity = target as OpinionFeedbackActivity
                    val imageUris = opinionFeedbackActivity.imageUris
                    // At most 3 images are kept. A pick beyond that is dropped without refreshing.
                    if (imageUris.size < 3) {
                        imageUris.add(uri0)
                        opinionFeedbackActivity.refreshImages()
                    }
                }
            }
        }
    }

    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    override fun onCancel() {
        SpecialEffectsController.Operation.a(target as SpecialEffectsController.Operation)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            6 -> {
                val fragment: Fragment = target as PulseResultReportFragmentNew
                // Position 0 gets the primary index title and position 1 the illness risk title.
                // Any other position gets an empty label.
                tab.setText(
                    if (position != 0) {
                        if (position != 1) "" else fragment.getString(R.string.aijkjcy_pulse_new_report_illness_risk_title)
                    } else {
                        fragment.getString(R.string.aijkjcy_pulse_new_report_primary_index_title)
                    }
                )
            }
            else -> SubInfoActivity.configureTab(target as SubInfoActivity, tab, position)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(v: String, key: Bundle) {
        // The unchecked cast is not verified here. A target of another function shape fails only
        // when it is invoked.
        FragmentKt.a(target as Function2<String, Bundle, Unit>, v, key)
    }

    override fun onTouchExplorationStateChanged(p0: Boolean) {
        SearchBar.a(target as SearchBar, p0)
    }

    override fun perform(v: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, v, arguments)
    }

    override fun run(canvas: Canvas) {
        when (kind) {
            22 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }
}
