package ai.dordevik.anurasdk.output.identifier

import ai.dordevik.anurasdk.output.cache.IdConnector
import ai.dordevik.anurasdk.output.callback.IdentifierListener
import ai.dordevik.anurasdk.output.db.DbHelper
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.observer.ContentObserverImpl
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.report.AppStatusLauncher
import ai.dordevik.anurasdk.output.report.AppStatusListener
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.samsung.DeviceIdProxy
import ai.dordevik.anurasdk.output.samsung.DeviceIdService
import ai.dordevik.anurasdk.output.worker.SdkHandler

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log

import com.callaren.phonelogin.PhoneLoginHelper
import com.google.gson.internal.ObjectConstructor
import com.mobile.auth.gatewayauth.PreLoginResultListener

import org.json.JSONObject

/**
 * Combined helper: sets up the SQL worker thread, reads device identifiers
 * (Samsung device id service, Meizu OpenID provider, the vivo id provider through
 * the worker), handles app status responses and phone pre-login callbacks.
 */
class DeviceIdentifier : IdConnector, ObjectConstructor<Any>, LoadCallback, PreLoginResultListener {

    override fun handleError(statusCode: Int) {}

    // (A library's own session-provider lambda, whose types no file holds, went from here.)

    // (The Alipay security SDK's data report upload (tscenter DataReportRequest, its RPC task and result
    // polling) and ByteDance BDConvert's once-per-process launch_app event went from here: the first is
    // that SDK's own code, on the class path; the second's SDK is not served.)

    /**
     * Converts a binder into the Samsung device id service interface,
     * using the local interface when present and a proxy otherwise.
     */
    override fun toInterface(binder: IBinder?): Any? {
        if (binder == null) {
            return null
        }
        // queryLocalInterface is non-null only when the service lives in this process. Otherwise
        // calls go through a proxy over the binder.
        val local: IInterface? = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
        if (local != null && local is DeviceIdService) {
            return local
        }
        val proxy = DeviceIdProxy()
        proxy.remote = binder
        return proxy
    }

    /**
     * Reads the OAID from the Meizu OpenID content provider, reporting null
     * when the provider is missing or the query fails.
     */
    fun fetchId(context: Context, listener: IdentifierListener) {
        try {
            // Null means no provider with this authority is installed. The listener gets null and
            // no query is made.
            if (context.packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) == null) {
                listener.onResult(null)
                return
            }
        } catch (e: Exception) {
            listener.onResult(null)
            return
        }
        val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        try {
            // "oaid" is passed as the selection arguments. The value is read from the "value"
            // column.
            val query = context.contentResolver.query(uri, null, null, arrayOf("oaid"), null)
            query.use {
                // A null cursor throws here, and the catch below then reports null.
                val cursor: Cursor = it!!
                cursor.moveToFirst()
                listener.onResult(cursor.getString(cursor.getColumnIndex("value")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onResult(null)
        }
    }

    override fun construct(): Any {
        // Keeps insertion order and drops duplicates.
        return LinkedHashSet<Any?>()
    }

    /**
     * Callback for pre-login (phase-one number fetch) failure.
     *
     * @param accessToken the failed token or request identifier
     * @param errorMsg error description
     */
    override fun onTokenFailed(accessToken: String, errorMsg: String) {
        @Suppress("UNUSED_VARIABLE")
        val logEnabled: Lazy<*> = Logger2.logEnabled
        Logger2.logError("PhoneLoginHelper", "预取号失败(不影响之后正确取号)：, $errorMsg")
        // Resets the pre-fetch state to 0 after a failure.
        OneKeyLoginManager.preGotNumState = 0
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun onTokenSuccess(accessToken: String) {
        @Suppress("UNUSED_VARIABLE")
        val logEnabled: Lazy<*> = Logger2.logEnabled
        Logger2.logError("PhoneLoginHelper", "预取号成功: " + accessToken)
        // The token string is stored into the carrier-name field as received.
        PhoneLoginHelper.mCurrentCarrierName = accessToken
        OneKeyLoginManager.preGotNumState = OneKeyLoginManager.STATE_GETTING
    }

    // (Firebase components' factory of a runtime component, library code not on the class path, went from here.)

    /**
     * Calls the remote Samsung device id service to obtain the identifier.
     *
     * @param target the proxy returned from [toInterface]
     * @return the identifier value
     */
    @Throws(RemoteException::class)
    override fun invokeRemote(target: Any?): Any? {
        // Expects the proxy returned from toInterface.
        val proxy = target as DeviceIdService as DeviceIdProxy
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The interface token must match the descriptor checked in toInterface, or the remote
            // side rejects the call.
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService")
            proxy.remote.transact(1, data, reply, 0)
            // Rethrows any exception the remote side wrote before the string is read.
            reply.readException()
            return reply.readString()
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle()
            data.recycle()
        }
    }

    override fun handleResponse(response: JSONObject) {
        val ret = response.optInt("ret")
        // Only a response with ret 200 and a "data" object is acted on.
        if (ret != 200) return
        val data = response.optJSONObject("data") ?: return

        val config = SdkCore.sdkConfig
        val listener = config?.extra as AppStatusListener?
        if (listener != null && listener.handleAppStatus(data)) {
            return
        }
        val type = data.optInt("type", 0)
        val tracker = SdkCore.activityTracker
        // Types other than 1, 2 and 3 are ignored.
        when (type) {
            1 -> {
                tracker?.finishActivities()
                // Ends the whole process after closing the tracked activities.
                System.exit(0)
            }
            2 -> {
                tracker?.finishActivities()
                throw IllegalStateException("app not support")
            }
            3 -> {
                if (tracker != null) {
                    val launcher = AppStatusLauncher(data)
                    val pendingClasses = SdkCore.sdkConfig?.pendingCallbacks as ArrayList<*>?
                    val canLaunchNow = if (pendingClasses.isNullOrEmpty()) {
                        true
                    } else {
                        val current = tracker.resumedClass
                        current != null && pendingClasses.contains(current)
                    }
                    if (canLaunchNow) {
                        launcher.run()
                    } else tracker.pendingOnResume = launcher
                }
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var appContext: Context? = null
        @JvmField
        var supported = false
        @JvmField
        var observer: ContentObserverImpl? = null
        @JvmField
        var sqlThread: HandlerThread? = null
        @JvmField
        var sqlHandler: SdkHandler? = null
        @JvmField
        var pendingId: String? = null
        @JvmField
        var oaid: String? = null
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var instance: DeviceIdentifier? = null
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var dbHelper: DbHelper? = null
        @JvmField
        var idProvider: DeviceIdentifier? = null
        @JvmField
        var fallbackInstance: DeviceIdentifier? = null
        @JvmField
        val lock = Object()
        @JvmField
        val defaultInstance = DeviceIdentifier()

        /**
         * Returns the singleton instance, initializing the DB helper and
         * the SQL handler thread on first call.
         *
         * @param context any context (application context is
         *   extracted internally)
         * @return the DeviceIdentifier singleton instance
         */
        @JvmStatic
        fun getInstance(context: Context): DeviceIdentifier? {
            if (instance == null) {
                synchronized(DeviceIdentifier::class.java) {
                    // The application context is kept so the static field does not hold an
                    // activity.
                    appContext = context.applicationContext
                    if (instance == null) instance = DeviceIdentifier()
                }
            }
            if (dbHelper == null) {
                synchronized(DeviceIdentifier::class.java) {
                    if (dbHelper != null) return@synchronized
                    appContext = context.applicationContext
                    // getLooper returns null unless the thread is already started, so start must
                    // come first.
                    val thread = HandlerThread("SqlWorkThread")
                    sqlThread = thread
                    thread.start()
                    val looper = thread.looper
                    sqlHandler = SdkHandler(looper, 5, false)
                    val helper = DbHelper()
                    helper.context = appContext
                    dbHelper = helper
                    initIdentifierSupport()
                }
            }
            return instance
        }

        /**
         * Checks the "persist.sys.identifierid.supported" system property.
         */
        @JvmStatic
        fun initIdentifierSupport() {
            var pidSupport: String?
            try {
                try {
                    val cls = Class.forName("android.os.SystemProperties")
                    val getStrMethod = cls.getMethod("get", String::class.java, String::class.java)
                    // Reached by reflection. "unknown" is returned when the property is unset, so
                    // only an exact "1" turns support on.
                    pidSupport = getStrMethod.invoke(cls, "persist.sys.identifierid.supported", "unknown") as String?
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any reflection failure counts as not supported.
                    pidSupport = "0"
                }
            } catch (_: Throwable) {
                pidSupport = "0"
            }
            supported = "1" == pidSupport
        }

        /**
         * Requests a device identifier of the specified [type] from the
         * SQL worker and waits up to 2 seconds for the answer.
         *
         * @param type identifier type
         */
        @JvmStatic
        fun query(type: Int) {
            synchronized(lock) {
                val msg = sqlHandler!!.obtainMessage()
                msg.what = 11
                val data = Bundle()
                data.putInt("type", type)
                // Types 1 and 2 carry an "appid" entry, which is always null here.
                if (type == 1 || type == 2) {
                    data.putString("appid", null)
                }
                msg.data = data
                sqlHandler!!.sendMessage(msg)
                val s = SystemClock.uptimeMillis()
                try {
                    // wait releases the lock while blocked, so the worker can take it and notify.
                    // Waiting is capped at 2000 ms.
                    lock.wait(2000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // An elapsed time under 2000 ms means a notify, not a timeout, woke the wait. On
                // timeout pendingId is left as it is.
                if (SystemClock.uptimeMillis() - s < 2000L) {
                    // Only type 0 keeps the answer, copying it into oaid. The other handled
                    // types just clear pendingId.
                    if (type == 0) {
                        oaid = pendingId
                        pendingId = null
                    } else if (type == 1) {
                        if (pendingId != null) {
                            pendingId = null
                        } else {
                            Log.e("VMS_IDLG_SDK_Client", "get vaid failed")
                        }
                    } else if (type == 2) {
                        if (pendingId != null) {
                            pendingId = null
                        } else {
                            Log.e("VMS_IDLG_SDK_Client", "get aaid failed")
                        }
                        pendingId = null
                    } else if (type == 4) {
                        pendingId = null
                    }
                }
            }
        }
    }
}
