package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.convert.ConvertConfig
import ai.dordevik.anurasdk.output.report.AppLogHelper
import ai.dordevik.anurasdk.output.report.AppLogLoader
import ai.dordevik.anurasdk.output.report.AppLogger
import ai.dordevik.anurasdk.output.report.IdProvider
import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import ai.dordevik.anurasdk.output.future.ProviderFuture
import ai.dordevik.anurasdk.output.cache.BaseOaidProvider
import ai.dordevik.anurasdk.output.feedback2.MeasureFeedbackDialog

import android.hardware.camera2.CameraDevice
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.core.view.ViewKt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.room.RoomTrackingLiveData
import androidx.room.`RoomTrackingLiveData$observer$1`

import com.base.subscribe.module.product.MultProductFragment
import com.bytedance.ads.convert.BDConvert
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.mediapipe.components.MicrophoneHelper
import com.tools.pay.PayController
import com.tools.pay.platform.PayPollingTask
import com.tools.pay.platform.PaySilentRedirectActivity
import com.tools.pay.utils.ToastUtils

/**
 * 按 kind 在 target 上执行对应任务的 Runnable
 */
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind needs the target type cast in its branch, or ClassCastException is thrown. Any
        // kind not listed falls to the DualSurfaceProcessor branch.
        when (kind) {
            0 -> MultProductFragment.runPendingTask(target as MultProductFragment)
            1 -> PayController.handlePosted(target as PayController)
            2 -> (target as Camera2CameraControlImpl).updateSessionConfigSynchronous()
            3 -> (target as CameraDevice).close()
            4 -> (target as ImageCapture.ScreenFlash).clear()
            5 -> (target as SafeCloseImageReaderProxy).safeClose()
            6 -> ViewKt.a(target as Function0<Unit>)
            7 -> {
                val binding = (target as MeasureFeedbackDialog).binding
                // Throws NullPointerException if the dialog's binding is null when this runs.
                KeyboardUtils.showSoftInput(binding!!.inputField as EditText)
            }
            8 -> PayPollingTask.poll(target as PayPollingState)
            9 -> PaySilentRedirectActivity.handleRedirect(target as PaySilentRedirectActivity)
            10 -> DefaultTimeBar.b(target as DefaultTimeBar)
            11 -> PlayerControlView.b(target as PlayerControlView)
            12 -> (target as PlayerView).invalidate()
            13 -> MicrophoneHelper.a(target as MicrophoneHelper)
            14 -> ToastUtils.show(target as CharSequence)
            15 -> Camera2CameraControl.d(target as Camera2CameraControl)
            16 -> (target as Preview).notifyReset()
            17 -> Fragment.a(target as Fragment)
            18 -> `RoomTrackingLiveData$observer$1`.a(target as RoomTrackingLiveData<*>)
            19 -> BottomAppBar.a(target as View)
            20 -> (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            21 -> (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            22 -> DeferrableSurfaces.b(target as ProviderFuture)
            23 -> ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            24 -> DefaultSurfaceProcessor.c(target as DefaultSurfaceProcessor)
            25 -> (target as SurfaceOutput).close()
            26 -> SurfaceProcessorNode.c(target as SurfaceProcessorNode)
            27 -> {
                // 仅在 BDConvert 可用且 AppLog 已启用时初始化 BDConvert
                if (!AppLogLoader.bdConvertAvailable) {
                    AppLogger.log("AppLogLoader.startBDConvert", "BDConvert not implementation. ignore")
                }
                // The two checks above and below only log. Initialization needs both conditions,
                // so either one missing skips it.
                val appLogEnabled = AppLogHelper.appLog != null
                if (!appLogEnabled) {
                    AppLogger.log("AppLogLoader.startBDConvert", "AppLog and BDConvert not enable. ignore")
                }
                if (AppLogLoader.bdConvertAvailable && appLogEnabled) {
                    val config = ConvertConfig()
                    config.instance = AppLogHelper.getInstance()
                    val customId = AppLogHelper.customId
                    // An empty custom ID leaves the provider unset rather than passing an empty
                    // value.
                    if (!TextUtils.isEmpty(customId)) {
                        config.customIdProvider = IdProvider(customId)
                    }
                    val oaid = PrefsHelper.getOaid(AppLogHelper.context)
                    // With no stored OAID, no provider is set and initialization goes ahead
                    // without it.
                    if (!TextUtils.isEmpty(oaid)) {
                        config.oaidProvider = IdProvider(oaid)
                    }
                    BDConvert.init(AppLogHelper.context, config)
                    // The init event is logged only after initialization has been called.
                    AppLogHelper.onEvent("bda_init", null, true)
                }
            }
            28 -> (target as BaseOaidProvider).requestOaid(true)
            else -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
        }
    }
}
