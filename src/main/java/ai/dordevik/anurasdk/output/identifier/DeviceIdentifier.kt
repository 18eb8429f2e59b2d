package ai.dordevik.anurasdk.output.identifier

import ai.dordevik.anurasdk.output.binder.BinderAdapter
import ai.dordevik.anurasdk.output.binding.EventBuilder
import ai.dordevik.anurasdk.output.callback.IdentifierListener
import ai.dordevik.anurasdk.output.collection.CollectionFactory
import ai.dordevik.anurasdk.output.component.ServiceFactory
import ai.dordevik.anurasdk.output.component.ServiceLocator
import ai.dordevik.anurasdk.output.db.DbHelper
import ai.dordevik.anurasdk.output.device.DeviceIdProvider
import ai.dordevik.anurasdk.output.launch.LaunchReporter
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.model.ReportInput
import ai.dordevik.anurasdk.output.model.ReportResult
import ai.dordevik.anurasdk.output.observer.ContentObserverImpl
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.platform.PlatformService
import ai.dordevik.anurasdk.output.report.AppStatusCallback
import ai.dordevik.anurasdk.output.report.ResponseCallback
import ai.dordevik.anurasdk.output.rpc.LoginCallbackImpl
import ai.dordevik.anurasdk.output.runtime.RuntimeComponent
import ai.dordevik.anurasdk.output.samsung.DeviceIdProxy
import ai.dordevik.anurasdk.output.samsung.DeviceIdService
import ai.dordevik.anurasdk.output.samsung.DeviceIdServiceStub
import ai.dordevik.anurasdk.output.session.SessionListener
import ai.dordevik.anurasdk.output.session.SessionProvider
import ai.dordevik.anurasdk.output.sessions.DefaultSessionProvider
import ai.dordevik.anurasdk.output.task.ReportTask
import ai.dordevik.anurasdk.output.upload.ReportUploader
import ai.dordevik.anurasdk.output.codec2.StringUtils2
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

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.callaren.phonelogin.PhoneLoginHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener

import org.json.JSONObject

/**
 * Combined helper: sets up the SQL worker thread, reads device identifiers
 * (Samsung device id service, Meizu OpenID provider), uploads data reports,
 * handles app status responses and phone pre-login callbacks.
 */
class DeviceIdentifier : BinderAdapter, DeviceIdProvider, ServiceFactory, CollectionFactory, ReportUploader,
        ResponseCallback, SessionListener, PreLoginResultListener, LaunchReporter {

    override fun handleConnectionError(statusCode: Int) {}

    override fun getSessionProvider(name: String?): SessionProvider {
        return DefaultSessionProvider.INSTANCE
    }

    /**
     * Upload a data report to the server and waits for the result.
     *
     * @param bodyData the report data
     * @return report result or null
     */
    @Throws(InterruptedException::class)
    fun requestReport(bodyData: ReportInput?): ReportResult? {
        var reqObj: DataReportRequest? = null
        if (bodyData != null) {
            reqObj = DataReportRequest()
            reqObj.os = bodyData.os
            reqObj.rpcVersion = bodyData.rpcVersion
            reqObj.bizType = "1"
            val bizData = HashMap<String, String>()
            reqObj.bizData = bizData
            bizData["apdid"] = bodyData.apdid
            bizData["apdidToken"] = bodyData.apdidToken
            bizData["umidToken"] = bodyData.umidToken
            bizData["dynamicKey"] = bodyData.dynamicKey
            reqObj.deviceData = bodyData.deviceData
        }
        val client = reportClient
        val result: DataReportResult?
        if (reqObj == null) {
            result = null
        } else {
            if (client!!.service != null) {
                // Cleared before the task starts, so the loop below only ends early on a result
                // from this request.
                LoginCallbackImpl.lastResult = null
                Thread(ReportTask(client, reqObj, 7, false)).start()
                // Poll for the upload result in 50 ms steps
                var remaining = 300000
                // Waits up to 300000 ms in 50 ms steps, about 6001 sleeps or roughly 5 minutes,
                // and stops early once the background task stores a result.
                while (LoginCallbackImpl.lastResult == null && remaining >= 0) {
                    Thread.sleep(50L)
                    remaining -= 50
                }
            }
            // On timeout this is still null, and the method then returns null.
            result = LoginCallbackImpl.lastResult
        }
        val output = ReportResult()
        output.success = false
        output.resultCode = ""
        output.apseDegrade = ""
        // A null result returns null, not the failed defaults set just above.
        if (result == null) {
            return null
        }
        output.success = result.success
        output.resultCode = result.resultCode
        val resultData: Map<String, String>? = result.resultData
        if (resultData != null) {
            output.apdid = resultData["apdid"]
            output.apdidToken = resultData["apdidToken"]
            output.dynamicKey = resultData["dynamicKey"]
            output.timeInterval = resultData["timeInterval"]
            output.webrtcUrl = resultData["webrtcUrl"]
            output.reserved = ""
            val drmSwitch = resultData["drmSwitch"]
            if (StringUtils2.isNotBlank(drmSwitch)) {
                // For example, "10x1" gives drmSwitchFirst "1" and drmSwitchThird "x". A one- or
                // two-character value sets only the first.
                if (drmSwitch!!.length >= 1) {
                    output.drmSwitchFirst = "" + drmSwitch[0]
                }
                if (drmSwitch.length >= 3) {
                    output.drmSwitchThird = "" + drmSwitch[2]
                }
            }
            // apseDegrade stays "" unless the server sent the key.
            if (resultData.containsKey("apse_degrade")) {
                output.apseDegrade = resultData["apse_degrade"]
            }
        }
        return output
    }

    /**
     * Reports the app launch event once per process.
     */
    @Synchronized
    fun reportLaunch() {
        // Together with @Synchronized, this flag lets the event be sent at most once per process.
        if (launched) return
        launched = true
        val eb = EventBuilder("launch_app")
        eb.eventVersion = "2"
        eb.params = null
        eb.send("Convert:EventReporterV2")
    }

    /**
     * Converts a binder into the Samsung device id service interface,
     * using the local interface when present and a proxy otherwise.
     */
    override fun toInterface(binder: IBinder?): Any? {
        @Suppress("UNUSED_VARIABLE")
        val stubState = DeviceIdServiceStub.state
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
    override fun fetchId(context: Context, listener: IdentifierListener) {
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

    override fun create(locator: ServiceLocator): Any {
        @Suppress("UNUSED_VARIABLE")
        val platformService = locator.find(PlatformService::class.java) as PlatformService
        return RuntimeComponent(0)
    }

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

    // The app-status answer now stands in report.AppStatusCallback.
    override fun handleResponse(response: JSONObject) = AppStatusCallback().handleResponse(response)

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var appContext: Context? = null
        @JvmField
        var identifierSupported = false
        @JvmField
        var reportConfig: ContentObserverImpl? = null
        @JvmField
        var sqlThread: HandlerThread? = null
        @JvmField
        var sqlHandler: SdkHandler? = null
        @JvmField
        var pendingId: String? = null
        @JvmField
        var identifier: String? = null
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
        var reportClient: LoginCallbackImpl? = null
        @JvmField
        var launched = false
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
                    instance = DeviceIdentifier()
                }
            }
            if (dbHelper == null) {
                synchronized(DeviceIdentifier::class.java) {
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
            identifierSupported = "1" == pidSupport
        }

        /**
         * Requests a device identifier of the specified [type] from the
         * SQL worker and waits up to 2 seconds for the answer.
         *
         * @param type identifier type
         */
        @JvmStatic
        fun requestId(type: Int) {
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
                    // Only type 0 keeps the answer, copying it into identifier. The other handled
                    // types just clear pendingId.
                    if (type == 0) {
                        identifier = pendingId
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
