package ai.dordevik.anurasdk.output.support

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.carrier.CarrierInfo
import ai.dordevik.anurasdk.output.checks.ValueChecker
import ai.dordevik.anurasdk.output.clock.Clock2
import ai.dordevik.anurasdk.output.components.MetricsSink
import ai.dordevik.anurasdk.output.components.ServiceLocator
import ai.dordevik.anurasdk.output.config.ConfigHolder
import ai.dordevik.anurasdk.output.convert.ConvertSession
import ai.dordevik.anurasdk.output.device.DeviceIdProvider
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.identifier.IdentifierSource
import ai.dordevik.anurasdk.output.identifier.OaidResult
import ai.dordevik.anurasdk.output.listener.LifecycleListener
import ai.dordevik.anurasdk.output.listener.LifecycleRegistry
import ai.dordevik.anurasdk.output.immutable.LoggingOptions
import ai.dordevik.anurasdk.output.immutable.ModuleFactory
import ai.dordevik.anurasdk.output.immutable.OptionalModuleRegistry
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.measurenav.MeasureNavigator
import ai.dordevik.anurasdk.output.message.MessageConfig
import ai.dordevik.anurasdk.output.message.MessageConstraint
import ai.dordevik.anurasdk.output.message.MessageRegistry
import ai.dordevik.anurasdk.output.navigation.AppNavigator
import ai.dordevik.anurasdk.output.navigation2.ServiceMarker
import ai.dordevik.anurasdk.output.codec2.OaidProvider
import ai.dordevik.anurasdk.output.preferences.DrawListener
import ai.dordevik.anurasdk.output.preferences.PreferenceStore
import ai.dordevik.anurasdk.output.reflect.IdentifierManager
import ai.dordevik.anurasdk.output.results.ResultCallback
import ai.dordevik.anurasdk.output.time.TimeSource
import ai.dordevik.anurasdk.output.transport.Priority
import ai.dordevik.anurasdk.output.vendor.OaidHelper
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
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * 设备标识（OAID / 广告 ID）获取、调度配置及测量页跳转等服务
 *
 * mode 决定 getAdvertisingId 使用的获取方式
 */
class DeviceServices(private val mode: Int) : IdentifierSource, DrawListener, TimeSource, Clock2, MetricsSink, ResultCallback, ValueChecker, LifecycleRegistry {

    /**
     * Mode 7 uses HMS, and every other mode uses OaidHelper. If an exception is thrown, the
     * callback is not called at all.
     */
    override fun getAdvertisingId(context: Context, callback: CallbackAdapter) {
        when (mode) {
            // 华为 HMS 广告标识
            7 -> try {
                // When HMS reports no identifier, the callback gets null and the method returns
                // early.
                if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                    callback.notifyOaid(null)
                    return
                }

                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (advertisingIdInfo != null) {
                    advertisingIdInfo.isLimitAdTrackingEnabled // 判断广告跟踪是否被限制

                    callback.notifyOaid(advertisingIdInfo.id)
                } else {
                    callback.notifyOaid(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            else -> try {
                OaidHelper.getInstance(context)
                if (!OaidHelper.isSupported) {
                    callback.notifyOaid(null)
                } else {
                    callback.notifyOaid(OaidProvider.getOaid(context))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun isAboveAndroid9(context: Context): Boolean {
        // P is API 28, so Android 9 itself returns false. Only API 29 and above return true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
    }

    override fun getOaid(context: Context): OaidResult? {
        val uri = Uri.parse("content://cn.nubia.identity/identity")
        try {
            val client = context.contentResolver.acquireContentProviderClient(uri)
                ?: return null
            val bundle = client.call("getOAID", null, null)
            // The returned Bundle is already in hand, so reading it after close is fine.
            client.close()
            if (bundle == null) {
                return null
            }

            // A missing "code" defaults to -1 and counts as failure. Only 0 produces a result.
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
        // Reached after any exception, which also yields null.
        return null
    }


    override fun start(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun stop(listener: LifecycleListener) {
    }

    /**
     * Builds one MessageConfig per Priority. Only VERY_LOW carries constraints (unmetered network
     * and device idle). The rest use an empty set.
     */
    override fun get(): Any {
        val uuidFactory = DeviceIdProvider(12)
        // 各优先级的调度配置
        val map = HashMap<Priority, MessageConfig>()
        val set: Set<MessageConstraint>? = Collections.emptySet()
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.DEFAULT] = MessageConfig(30000L, 86400000L, set)
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.HIGHEST] = MessageConfig(1000L, 86400000L, set)
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        val flags = Collections.unmodifiableSet(
            HashSet(Arrays.asList(MessageConstraint.NETWORK_UNMETERED, MessageConstraint.DEVICE_IDLE))
        )
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.VERY_LOW] = MessageConfig(86400000L, 86400000L, flags)
        // Throws IllegalStateException unless every Priority constant has an entry. A new Priority
        // without a config here fails at runtime.
        check(!(map.keys.size < Priority.values().size)) { "Not all priorities have been configured" }
        HashMap<Any, Any>()
        return MessageRegistry(uuidFactory, map)
    }

    override fun isStringOrNull(value: Any?): Boolean {
        // Null counts as a match.
        return value is String || value == null
    }

    override fun createFirelogComponent(serviceLocator: ServiceLocator): Any {
        serviceLocator.resolve(ServiceMarker::class.java)
        val registryClass = OptionalModuleRegistry::class.java
        // The registry class is the lock, so the factory is created once. The nested lock on the
        // same monitor is reentrant.
        synchronized(registryClass) {
            val setFlags = (1 or 2).toByte()
            if (setFlags.toInt() != 3) {
                val builder = StringBuilder()
                if ((setFlags.toInt() and 1) == 0) {
                    builder.append(" enableFirelog")
                }
                if ((setFlags.toInt() and 2) == 0) {
                    builder.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:" + builder.toString())
            }
            val options = LoggingOptions()
            synchronized(registryClass) {
                if (OptionalModuleRegistry.factory == null) {
                    OptionalModuleRegistry.factory = ModuleFactory(0)
                }
                OptionalModuleRegistry.factory.get(options)
            }
        }
        return ConvertSession(0)
    }

    override fun newHelper(): Any {
        return PreferenceStore()
    }

    override fun getIdentifierViaReflection(context: Context?): String? {
        if (context == null) {
            return null
        }

        // Returns null until both the service class and the instance are set.
        if (IdentifierManager.serviceClass == null || IdentifierManager.service == null) {
            return null
        }

        val service = IdentifierManager.service
        val getter = IdentifierManager.idGetter

        if (service != null && getter != null) {
            try {
                val result = getter.invoke(service, context)
                if (result != null) {
                    // A non-String result throws ClassCastException. It is caught and logged
                    // below, and the method returns null.
                    return result as String
                }
            } catch (e: Exception) {
                Log.e("IdentifierManager", "invoke exception!", e)
            }
        }
        return null
    }

    companion object {

        /**
         * 转发 UAID 获取结果
         * @param uaidResult UAID获取结果
         */
        @JvmStatic
        fun forwardUaid(uaidResult: CarrierInfo) {
            ConfigHolder.uaidForwarder.forwardUaid(uaidResult)
        }

        /**
         * 打开测量页
         */
        @JvmStatic
        fun openMeasure(context: Context) = MeasureNavigator.openMeasure(context)

        /**
         * 统一入口：检查测量次数状态并跳转
         */
        @JvmStatic
        fun checkAndOpenMeasure(context: Context) = MeasureNavigator.checkAndOpenMeasure(context)
    }
}
