/*
 * Gathers device identifiers and reports payment timings, with one class serving as the callback
 * for many interfaces. The id passed to the constructor picks which vendor id service loadDeviceId
 * binds to. getIdentifier binds a further service. toInterface and invokeRemote work as a pair:
 * the first turns a binder into a proxy, and the second reads an id and a flag through that proxy.
 * onStep keeps two shared timestamps in PayChannelSettings, so a duration is reported only when
 * steps arrive as page open, return, then success or failure. getNetworkOperator2 stores its
 * result in the shared StringConstants field, which every caller then reads.
 */
package ai.dordevik.anurasdk.output.navigation2

import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.codec2.DeviceIdBinderHelper
import ai.dordevik.anurasdk.output.codec2.StringConstants
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.cache.IdConnector
import ai.dordevik.anurasdk.output.service.ServiceBinderConnection
import ai.dordevik.anurasdk.output.oaid.MsaServiceConnection
import ai.dordevik.anurasdk.output.oaid.ResultCallback
import ai.dordevik.anurasdk.output.provider.Clock2
import ai.dordevik.anurasdk.output.dvpay.PayChannelSettings
import ai.dordevik.anurasdk.output.dvpay.PayLauncher
import ai.dordevik.anurasdk.output.opendevice.OpenDeviceIdentifierService
import ai.dordevik.anurasdk.output.opendevice.RemoteBinderProxy
import ai.dordevik.anurasdk.output.deviceid.DeviceIdService
import ai.dordevik.anurasdk.output.deviceid.DeviceIdStub

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Pair

import androidx.fragment.app.FragmentActivity

import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.bumptech.glide.load.Option
import com.google.android.datatransport.runtime.time.Clock
import com.google.gson.internal.ObjectConstructor
import com.tools.pay.net.Message
import com.tools.pay.platform.DVPayCallback
import com.tools.pay.platform.DVPayStep

import java.security.MessageDigest
import java.util.TreeMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The id chooses the branch in loadDeviceId: 7 selects the deviceidsupport package, and any other
 * value selects the id package with the action-based intent.
 */
class DeviceSupport(val id: Int) : IdConnector, ObjectConstructor<Any>, Clock2, ResultCallback, Clock, Option.CacheKeyUpdater<Any>, DVPayCallback {

    /**
     * Uses elapsedRealtime, which counts from boot including deep sleep, so changes to the wall
     * clock do not affect it.
     */
    override fun getTime(): Long = SystemClock.elapsedRealtime()

    /**
     * Also returns true for null, so callers treat a missing value the same as text.
     */
    fun isTextOrNull(any: Any?): Boolean = any is String || any == null

    override fun update(bytes: ByteArray, any: Any, messageDigest: MessageDigest) {
    }

    // Reads the network operator once and caches it, falling back to an empty string.
    fun getNetworkOperator2(): String? {
        // The cache check runs before any TelephonyManager call, so the system service is queried
        // at most until a value is stored.
        val appContext = SdkCore.appContext
        var networkOperator = StringConstants.networkOperator
        if (networkOperator == null) {
            try {
                // "phone" is Context.TELEPHONY_SERVICE. A failing lookup or cast leaves
                // networkOperator null, and the empty fallback below then replaces it.
                networkOperator = (appContext.getSystemService("phone") as TelephonyManager).networkOperator
            } catch (error: Throwable) {
                error.printStackTrace()
            }
            if (networkOperator == null) {
                networkOperator = ""
            }
            // An empty result is cached as well, so a device that had no operator on the first
            // call is never asked again.
            StringConstants.networkOperator = networkOperator
        }
        return StringConstants.networkOperator
    }

    /**
     * Returns the in-process object when the binder lives in the same process. Otherwise it wraps
     * the raw binder in a RemoteBinderProxy, which is the shape invokeRemote needs.
     */
    override fun toInterface(iBinder: IBinder?): Any? {
        if (iBinder == null) {
            return null
        }
        val queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
        return if (queryLocalInterface == null || queryLocalInterface !is OpenDeviceIdentifierService) {
            val proxy = RemoteBinderProxy()
            proxy.binder = iBinder
            proxy
        } else {
            queryLocalInterface
        }
    }

    override fun construct(): Any {
        // Gives a new TreeMap on each call, so keys must be mutually comparable or insertion
        // throws ClassCastException.
        return TreeMap<Any, Any>()
    }

    /**
     * The callback gets exactly one null when the package is missing or binding fails. On success
     * it gets whatever readId returns for the polled binder.
     */
    override fun loadDeviceId(context: Context, callback: CallbackAdapter) {
        when (id) {
            7 -> {
                // Coolpad device id service
                var installed = false
                try {
                    // getPackageInfo throws NameNotFoundException for a missing package, which the
                    // empty catch turns into installed = false.
                    installed = context.packageManager.getPackageInfo("com.coolpad.deviceidsupport", 0) != null
                } catch (ignored: Exception) {
                }
                if (!installed) {
                    callback.notifyOaid(null)
                    return
                }
                // The capacity of one holds only the first binder handed over by the connection.
                val idBinderHelper: LinkedBlockingQueue<IBinder?> = LinkedBlockingQueue(1)
                val serviceBinderConnection = MsaServiceConnection(idBinderHelper, 1)
                val intent = Intent()
                intent.setClassName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService")
                var bindService = false
                try {
                    // The flag 1 is Context.BIND_AUTO_CREATE.
                    bindService = context.bindService(intent, serviceBinderConnection, 1)
                    if (!bindService) {
                        callback.notifyOaid(null)
                    } else {
                        // poll waits up to 5 seconds and yields null on timeout, so a service that
                        // never connects still produces a callback after at most that delay.
                        callback.notifyOaid(DeviceIdBinderHelper.readId(idBinderHelper.poll(5, TimeUnit.SECONDS), "com.coolpad.deviceidsupport.IDeviceIdManager", 2))
                    }
                    // If binding failed there is nothing to unbind, so the method leaves before
                    // the unbind step.
                    if (!bindService) {
                        return
                    }
                } catch (error: Throwable) {
                    try {
                        error.printStackTrace()
                        callback.notifyOaid(null)
                    } catch (callbackError: Throwable) {
                        // When the callback itself throws, the service is still unbound if it was
                        // bound, and then the error is rethrown to the caller.
                        if (bindService) {
                            try {
                                context.unbindService(serviceBinderConnection)
                            } catch (ignored: Exception) {
                            }
                        }
                        throw callbackError
                    }
                    // If bindService threw, the flag is still false, so the method skips unbinding
                    // a connection that was never made.
                    if (!bindService) {
                        return
                    }
                }
                // Reached only after a successful bind. Unbinding releases the connection whether
                // or not an id was read.
                try {
                    context.unbindService(serviceBinderConnection)
                } catch (ignored: Exception) {
                }
            }
            else -> {
                // Qiku OAID service
                var installed = false
                try {
                    installed = context.packageManager.getPackageInfo("com.qiku.id", 0) != null
                } catch (ignored: Exception) {
                }
                if (!installed) {
                    callback.notifyOaid(null)
                    return
                }
                val linkedBlockingQueue = LinkedBlockingQueue<IBinder?>(1)
                // Same flow as the other branch, but it binds by action and package instead of by
                // explicit class, and it passes a different connection mode and transaction code.
                val serviceBinderConnection = MsaServiceConnection(linkedBlockingQueue, 3)
                val intent = Intent("qiku.service.action.id")
                intent.setPackage("com.qiku.id")
                var bindService = false
                try {
                    bindService = context.bindService(intent, serviceBinderConnection, 1)
                    if (!bindService) {
                        callback.notifyOaid(null)
                    } else {
                        callback.notifyOaid(DeviceIdBinderHelper.readId(linkedBlockingQueue.poll(5, TimeUnit.SECONDS), "com.qiku.id.IOAIDInterface", 3))
                    }
                    if (!bindService) {
                        return
                    }
                } catch (error: Throwable) {
                    try {
                        error.printStackTrace()
                        callback.notifyOaid(null)
                    } catch (callbackError: Throwable) {
                        if (bindService) {
                            try {
                                context.unbindService(serviceBinderConnection)
                            } catch (ignored: Exception) {
                            }
                        }
                        throw callbackError
                    }
                    if (!bindService) {
                        return
                    }
                }
                try {
                    context.unbindService(serviceBinderConnection)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onStep(step: DVPayStep, orderId: String?, message: Message?) {
        // Uses wall-clock time, so coerceAtLeast(0) below keeps a clock moved backwards from
        // giving negative durations.
        val currentTimeMillis = System.currentTimeMillis()
        when (step) {
            DVPayStep.SIGN_PAGE_OPEN -> {
                // Clearing the return time means a failure or success that follows a fresh page
                // open without a return is not reported.
                PayChannelSettings.signPageOpenTime = currentTimeMillis
                PayChannelSettings.signReturnTime = 0
            }
            DVPayStep.SIGN_RETURN -> {
                val openTime = PayChannelSettings.signPageOpenTime
                // Example: page opened at 1000 and return at 4500 reports time "3500". A return
                // with no recorded open reports nothing but still sets the return time.
                if (openTime > 0) {
                    val map = mapOf("time" to ((currentTimeMillis - openTime).coerceAtLeast(0)).toString())
                    ReportHelper.reportBehavior("dv_pay_alipay_stay", map)
                    map.toString()
                }
                PayChannelSettings.signReturnTime = currentTimeMillis
                PayChannelSettings.signPageOpenTime = 0
            }
            DVPayStep.ORDER_FAIL, DVPayStep.PAY_FAIL -> {
                val returnTime = PayChannelSettings.signReturnTime
                // Reporting needs a prior SIGN_RETURN. The reset inside the block means a second
                // failure for the same return is not reported.
                if (returnTime > 0) {
                    val elapsed = (currentTimeMillis - returnTime).coerceAtLeast(0)
                    val failType = step.name
                    val time = elapsed.toString()
                    val extras = buildMap<String, String> {
                        put("time", time)
                        put("failType", failType)
                        // Null or empty order ids are left out of the report rather than sent as
                        // blank values.
                        if (!(orderId == null || orderId.length == 0)) {
                            put("payOrderId", orderId)
                        }
                        if (message != null) {
                            put("code", message.code.toString())
                            var messageInfo = message.messageInfo
                            // A message with no info still adds the messageInfo key, with an empty
                            // value, next to its code.
                            if (messageInfo == null) {
                                messageInfo = ""
                            }
                            put("messageInfo", messageInfo)
                        }
                    }
                    ReportHelper.reportBehavior("dv_pay_failed_behavior", extras)
                    extras.toString()
                    step.name
                    PayChannelSettings.signPageOpenTime = 0
                    PayChannelSettings.signReturnTime = 0
                }
            }
            // Example: return at 10000 and success at 12000 reports time "2000". Both timestamps
            // are then cleared, as in the failure path.
            DVPayStep.PAY_SUCCESS -> {
                val returnTime = PayChannelSettings.signReturnTime
                if (returnTime > 0) {
                    val elapsed = ((currentTimeMillis - returnTime)).coerceAtLeast(0)
                    val extras = buildMap<String, String> {
                        put("time", elapsed.toString())
                        if (!(orderId == null || orderId.length == 0)) {
                            put("payOrderId", orderId)
                        }
                    }
                    ReportHelper.reportBehavior("dv_pay_success_behavior", extras)
                    extras.toString()
                    PayChannelSettings.signPageOpenTime = 0
                    PayChannelSettings.signReturnTime = 0
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns null when binding fails or when any exception comes from waiting, casting or getId.
     * The finally block unbinds only after a successful bind.
     */
    override fun getIdentifier(context: Context): String? {
        val serviceBinderConnection = ServiceBinderConnection(1)
        val intent = Intent()
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")
        if (context.bindService(intent, serviceBinderConnection, 1)) {
            try {
                return (DeviceIdStub.asInterface(serviceBinderConnection.waitForBinder()) as DeviceIdService).getId()
            } catch (ignored: Exception) {
                return null
            } finally {
                context.unbindService(serviceBinderConnection)
            }
        }
        return null
    }

    // (ML Kit's registrar of its Cleaner and the daemon thread that runs it, the library's own code,
    // went from here.)

    @Throws(RemoteException::class)
    override fun invokeRemote(obj: Any?): Any? {
        // Expects the RemoteBinderProxy made by toInterface. An in-process service object passes
        // this cast but fails the one below with ClassCastException.
        val openDeviceIdentifierService = obj as OpenDeviceIdentifierService?
        if (openDeviceIdentifierService == null) {
            return null
        }
        val iBinder = (openDeviceIdentifierService as RemoteBinderProxy).binder
        // Transaction 1 reads the OAID, transaction 2 the limit-tracking flag.
        val idRequest = Parcel.obtain()
        val idReply = Parcel.obtain()
        val oaid: String?
        try {
            idRequest.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            iBinder.transact(1, idRequest, idReply, 0)
            // readException rethrows an exception that the remote side wrote into the reply, and
            // the finally block still recycles both parcels.
            idReply.readException()
            oaid = idReply.readString()
        } finally {
            idReply.recycle()
            idRequest.recycle()
        }
        val limitRequest = Parcel.obtain()
        val limitReply = Parcel.obtain()
        var limited = false
        try {
            limitRequest.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            iBinder.transact(2, limitRequest, limitReply, 0)
            limitReply.readException()
            // Any nonzero int counts as true, and zero leaves the flag false.
            if (limitReply.readInt() != 0) {
                limited = true
            }
        } finally {
            limitReply.recycle()
            limitRequest.recycle()
        }
        // Returns an android.util.Pair holding the possibly null id string and a Boolean.
        return Pair(oaid, limited)
    }

    companion object {
        @JvmStatic
        fun checkActivity(context: FragmentActivity) {}

        @JvmStatic
        fun openPurchasePage(context: Context) {
            // Checks the runtime class of the context, so only an activity implementing
            // PayLauncher may open the page. Any other context throws IllegalArgumentException
            // before an intent is built.
            if (!PayLauncher::class.java.isAssignableFrom(context.javaClass)) {
                throw IllegalArgumentException("context must extent PaymentAbilityActivity")
            }
            val intent = Intent(context, UserPurchaseActivity::class.java)
            // from_guide is always false here, so the purchase screen opens as not coming from the
            // guide.
            intent.putExtra("from_guide", false)
            context.startActivity(intent)
        }
    }
}
