/*
 * Collects device-identifier lookups and measurement navigation behind several interfaces.
 * loadDeviceId picks Huawei HMS or DeviceIdentifier with OaidProvider by mode. getOaid queries a
 * content provider, and getIdentifier calls a method found through ReflectiveOaidProvider. All
 * three report failure as null rather than throwing. The companion functions read
 * MeasureLimitManager counts, membership and the session token to open the front camera measure
 * screen, show a toast, open the purchase page or run an asynchronous check behind a loading
 * dialog.
 */
package ai.dordevik.anurasdk.output.support

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.cache.ReflectiveOaidProvider
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.codec2.OaidProvider
import ai.dordevik.anurasdk.output.device.DeviceIdProvider
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier
import ai.dordevik.anurasdk.output.identifier.IdentifierSource
import ai.dordevik.anurasdk.output.identifier.OaidResult
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.measure3.measureCheck
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import ai.dordevik.anurasdk.output.provider.Clock2
import ai.dordevik.anurasdk.output.oaid.ResultCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

/**
 * 设备标识（OAID / 广告 ID）获取、调度配置及测量页跳转等服务
 *
 * mode 决定 getAdvertisingId 使用的获取方式
 */
class DeviceServices(private val mode: Int) : IdentifierSource, ObjectConstructor<Any>, Clock2, ResultCallback, Lifecycle {

    /**
     * Mode 7 uses HMS, and every other mode the vivo id client (identifier.DeviceIdentifier). If an exception is thrown, the
     * callback gets null.
     */
    override fun loadDeviceId(context: Context, callback: CallbackAdapter) {
        // Mode 7 selects HMS; every other value, including 0, selects the other branch.
        when (mode) {
            // 华为 HMS 广告标识
            7 -> try {
                // An unavailable advertising ID ends the call early with null, so
                // getAdvertisingIdInfo is never reached.
                if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                    callback.notifyOaid(null)
                    return
                }

                // A null info object also reports null to the callback.
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (advertisingIdInfo != null) {
                    advertisingIdInfo.isLimitAdTrackingEnabled // 判断广告跟踪是否被限制

                    callback.notifyOaid(advertisingIdInfo.id)
                } else {
                    callback.notifyOaid(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.notifyOaid(null)
            }
            else -> try {
                // getInstance is called before the static supported flag is read; an unsupported
                // device reports null without asking OaidProvider.
                DeviceIdentifier.getInstance(context)
                if (!DeviceIdentifier.supported) {
                    callback.notifyOaid(null)
                } else {
                    callback.notifyOaid(OaidProvider.getOaid(context))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.notifyOaid(null)
            }
        }
    }

    override fun isSupported(context: Context): Boolean {
        // Strictly greater than P (API 28), so this is false on 28 and true from API 29 on.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
    }

    override fun getOaid(context: Context): OaidResult? {
        val uri = Uri.parse("content://cn.nubia.identity/identity")
        try {
            // The provider client is null when no provider matches the URI, and the method then
            // returns null.
            val client = context.contentResolver.acquireContentProviderClient(uri)
                ?: return null
            // The finally block closes the client whether call returns or throws.
            val bundle = try {
                client.call("getOAID", null, null)
            } finally {
                client.close()
            }
            if (bundle == null) {
                return null
            }

            // A missing code defaults to -1, which counts as failure; only code 0 builds a result,
            // filled from the "id" key.
            val code = bundle.getInt("code", -1)
            return if (code == 0) {
                val result = OaidResult()
                result.oaid = bundle.getString("id")
                result
            } else {
                val message = bundle.getString("message")
                if (TextUtils.isEmpty(message)) {
                }
                null
            }
        } catch (e: Exception) {
            e.message
        }
        // Reached only when an exception was caught.
        return null
    }


    override fun addListener(listener: LifecycleListener) {
        // The listener is started at once and no reference is kept, and removeListener does
        // nothing, so listeners added here get only onStart.
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {
    }

    /**
     * The transport scheduler's default configuration (transport-runtime's SchedulerConfig.getDefault,
     * which this kind inlined): only VERY_LOW waits for an unmetered network and an idle device.
     */
    fun get(): Any = SchedulerConfig.getDefault(DeviceIdProvider(12))

    /**
     * False for any non-null value that is not a String, including other CharSequence types.
     */
    fun isStringOrNull(value: Any?): Boolean {
        return value is String || value == null
    }

    // (ML Kit's registrar of its Firelog logging component, the library's own code, went from here.)

    override fun construct(): Any {
        // A new empty map on every call, so separate results never share state.
        return LinkedTreeMap<Any, Any>()
    }

    override fun getIdentifier(context: Context?): String? {
        if (context == null) {
            return null
        }

        // Both the implementation class and its instance must be resolved before any call is
        // tried.
        if (ReflectiveOaidProvider.implClass == null || ReflectiveOaidProvider.implInstance == null) {
            return null
        }

        val service = ReflectiveOaidProvider.implInstance
        val getter = ReflectiveOaidProvider.getOaidMethod

        // The getter must also be resolved; if it is null the method returns null without logging.
        if (service != null && getter != null) {
            try {
                val result = getter.invoke(service, context)
                if (result != null) {
                    // A non-String result throws ClassCastException here, which the catch logs
                    // before null is returned.
                    return result as String
                }
            } catch (e: Exception) {
                Log.e("IdentifierManager", "invoke exception!", e)
            }
        }
        return null
    }

    companion object {

        // (The carrier SDK's UAID result forwarding, that SDK's own code, went from here.)

        /**
         * 打开测量页
         * @param context 上下文
         */
        @JvmStatic
        fun openMeasure(context: Context) {
            val limitManager = MeasureLimitManager

            // A reached trial limit opens the measure screen at once, with no check of remaining
            // count or membership.
            if (limitManager.isTrialLimitReached()) {
                // 直接放行
                val intent = Intent(context, FrontCameraMeasureActivity::class.java).apply {
                    putExtra("from_guide_key", false)
                }
                context.startActivity(intent)
                return
            }

            // With 2 remaining, for example, the screen opens directly; at 0 the choice falls to
            // membership.
            if (limitManager.remainingTimes > 0) {
                // 次数>0，直接放行
                val intent = Intent(context, FrontCameraMeasureActivity::class.java).apply {
                    putExtra("from_guide_key", false)
                }
                context.startActivity(intent)
                return
            }

            // 次数<=0：检查会员状态
            if (PaySdk.isVip()) {
                // 会员且次数为0，提示次数不足
                Toast.makeText(context, R.string.aijkjcy_measure_no_remain_count, Toast.LENGTH_SHORT).show()
                // Members with no remaining count get only the toast; non-members go on to the
                // purchase page.
                return
            }

            // 非会员且次数为0，打开购买页
            DeviceSupport.openPurchasePage(context)
        }

        /**
         * 统一入口：检查测量次数状态并跳转
         * @param context 上下文
         */
        @JvmStatic
        fun checkAndOpenMeasure(context: Context) {
            val limitManager = MeasureLimitManager

            // Example: trial not reached with a daily max of 3 goes straight to openMeasure, as
            // does a daily max of 1 with 0 remaining. A reached trial, or a daily max of 1 with
            // count left, continues below.
            if (!limitManager.isTrialLimitReached() &&
                (limitManager.dailyMeasureMaxTimes != 1 || limitManager.remainingTimes <= 0)) {
                openMeasure(context)
                return
            }

            // 每日上限为 1 且仍有剩余次数：已有 token 则直接打开测量页
            if (limitManager.dailyMeasureMaxTimes == 1 &&
                limitManager.remainingTimes > 0) {
                // isBlank treats an empty or whitespace-only token as absent, and the flow
                // continues to the asynchronous check.
                if (!AppBootstrap.getSessionStore().token.isBlank()) {
                    openMeasure(context)
                    return
                }
            }

            // A context that is not a FragmentActivity has no lifecycleScope, so it falls back to
            // openMeasure.
            val activity = context as? FragmentActivity
            if (activity == null) {
                openMeasure(context)
                return
            }
            // The dialog is shown before the coroutine starts and is passed to measureCheck;
            // lifecycleScope cancels the coroutine if the activity is destroyed.
            val loadingDialog = LoadingDialog(activity).apply { show() }
            activity.lifecycleScope.launch { measureCheck(loadingDialog, context) }
        }
    }
}
