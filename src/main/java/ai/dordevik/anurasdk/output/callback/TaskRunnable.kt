package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.convert.ConvertConfig
import ai.dordevik.anurasdk.output.report.AppLogLoader
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.report.IdProvider
import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import ai.dordevik.anurasdk.output.cache.BaseOaidProvider
import ai.dordevik.anurasdk.output.feedback2.MeasureFeedbackDialog

import android.text.TextUtils
import android.widget.EditText

import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog

/**
 * 按 kind 在 target 上执行对应任务的 Runnable
 */
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind needs the target type cast in its branch, or ClassCastException is thrown.
        when (kind) {
            // Kinds 0, 1, 8, 9 and 14 named pieces of the subscribe and pay SDKs that the built SDKs do
            // not hold (MultProductFragment.runPendingTask, PayController, PayPollingState,
            // PaySilentRedirectActivity.handleRedirect, pay utils.ToastUtils) and nothing posts them; the
            // others were library runnables R8 merged in: CameraX (2-5, 15, 16, 20-22, 24-26 and the
            // last, DualSurfaceProcessor), core-ktx View.postDelayed (6), media3 (10-12), MediaPipe's
            // MicrophoneHelper (13), fragment (17), Room (18), Material's BottomAppBar (19), lifecycle's
            // ProcessLifecycleOwner (23).
            7 -> {
                val binding = (target as MeasureFeedbackDialog).binding
                // Throws NullPointerException if the dialog's binding is null when this runs.
                KeyboardUtils.showKeyboard(binding!!.inputField as EditText)
            }
            27 -> {
                // 仅在 BDConvert 可用且 AppLog 已启用时初始化 BDConvert
                if (!AppLogLoader.hasConvert) {
                    ReportHelper.debugLog("AppLogLoader.startBDConvert", "BDConvert not implementation. ignore")
                }
                // The two checks above and below only log. Initialization needs both conditions,
                // so either one missing skips it.
                val appLogEnabled = SdkCore.sdkConfig != null
                if (!appLogEnabled) {
                    ReportHelper.debugLog("AppLogLoader.startBDConvert", "AppLog and BDConvert not enable. ignore")
                }
                if (AppLogLoader.hasConvert && appLogEnabled) {
                    val config = ConvertConfig()
                    config.instance = AppLog.getInstance()
                    val customId = SdkCore.customId
                    // An empty custom ID leaves the provider unset rather than passing an empty
                    // value.
                    if (!TextUtils.isEmpty(customId)) {
                        config.customIdProvider = IdProvider(customId)
                    }
                    val oaid = PrefsHelper.getOaid(SdkCore.appContext)
                    // With no stored OAID, no provider is set and initialization goes ahead
                    // without it.
                    if (!TextUtils.isEmpty(oaid)) {
                        config.oaidProvider = IdProvider(oaid)
                    }
                    BDConvert.init(SdkCore.appContext, config)
                    // The init event is logged only after initialization has been called.
                    SdkCore.reportEvent("bda_init", null, true)
                }
            }
            28 -> (target as BaseOaidProvider).retryLoad(true)
        }
    }
}
