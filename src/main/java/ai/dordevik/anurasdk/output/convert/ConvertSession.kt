/*
 * Implements several unrelated interfaces in one class. The kind field picks the branch that
 * loadDeviceId follows, and every other override acts the same for every instance. A device
 * identifier is read in one of three ways: a content provider query, a bound service whose binder
 * arrives through a one-slot queue, or a package version check followed by HeytapOpenIdProvider.
 * Each loadDeviceId path ends in CallbackAdapter.notifyOaid, which gets null on failure.
 * toInterface and invokeRemote pair up to turn an IBinder into an MsaIdInterface and read a string
 * over a raw transact. The class also serves as a Glide GIF encoder and a Gson map constructor,
 * and its companion holds timer, foreground and report-launch helpers.
 */
package ai.dordevik.anurasdk.output.convert

import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.oaid.MsaServiceConnection
import ai.dordevik.anurasdk.output.oaid.ResultCallback
import ai.dordevik.anurasdk.output.cache.IdConnector
import ai.dordevik.anurasdk.output.codec2.DeviceIdBinderHelper
import ai.dordevik.anurasdk.output.codec2.SdkState
import ai.dordevik.anurasdk.output.provider.Clock2
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.msaid.MsaIdInterface
import ai.dordevik.anurasdk.output.msaid.MsaIdProxy
import ai.dordevik.anurasdk.output.service.HeytapOpenIdProvider

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Process
import android.os.RemoteException
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.google.gson.internal.ObjectConstructor

import org.json.JSONObject

/**
 * One instance can go wherever any of these interfaces is expected. Only loadDeviceId reads kind,
 * so the other overrides ignore it.
 */
class ConvertSession : IdConnector, Clock2, ResultCallback, LoadCallback, ResourceEncoder<GifDrawable>,
    ObjectConstructor<Any> {

    // Selects which behaviour the shared methods implement.
    @JvmField
    val kind: Int

    /**
     * Static state shared by all instances. sharedSession is built eagerly with kind 15, which
     * falls into the else branch of loadDeviceId.
     */
    companion object {
        @JvmField var appRunning = true
        @JvmField var appStartTime: Long = 0

        @JvmField var appCount = 0
        @JvmField var appPrefs: SharedPreferences? = null

        @JvmField var timer: Timer? = null
        @JvmField var sessionVersion = 1
        @JvmField var sessionId = ""
        @JvmField val sharedSession = ConvertSession(15)

        /**
         * Cancels and clears the shared timer. Any Throwable from cancel is swallowed and timer is
         * still set to null, so a second call does nothing.
         */
        @JvmStatic
        fun cancelPlaySession() {
            try {
                if (timer != null) {
                    timer!!.cancel()
                }
            } catch (t: Throwable) {
            }
            timer = null
        }

        /**
         * Returns true only when the running-process entry whose pid matches this process has
         * foreground or visible importance. A null context, a missing service, an empty list or
         * any thrown error all give false.
         */
        @JvmStatic
        fun appForeground(ctx: Context?): Boolean {
            try {
                val activityManager = ctx?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                if (activityManager != null) {
                    val myPid = Process.myPid()
                    val procInfos = activityManager.runningAppProcesses
                    if (procInfos != null && procInfos.isNotEmpty()) for (proc in procInfos) if (proc.pid == myPid) {
                        if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            return true
                        }
                    }
                }
            } catch (t: Throwable) {
            }
            return false
        }

        /**
         * Flag bits override the explicit arguments. With flags = 6, bit 2 forces fromGuide to
         * false and bit 4 drops the face, while freshMeasure stays true because bit 8 is clear.
         * With flags = 0, everything passes through unchanged.
         */
        @JvmStatic
        fun startPulseReport(context: Context, fromGuide: Boolean, face: PulseFace? = null, flags: Int = 0) {
            var fromGuideValue = fromGuide
            var faceValue = face
            if ((flags and 2) != 0) {
                fromGuideValue = false
            }
            if ((flags and 4) != 0) {
                faceValue = null
            }
            // Bit 8 switches the fresh-measure flag off.
            val freshMeasure = (flags and 8) == 0
            PulseResultReportActivityNew.startPulseReport(context, fromGuideValue, faceValue, freshMeasure)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Both arguments are ignored. The instance only records kind 13, which takes the else branch
     * of loadDeviceId.
     */
    constructor(challengeHandler: LoginCallbackImpl?, fragmentManager2: FragmentManager?) {
        kind = 13
    }

    /**
     * Returns the string in the named column of the first row from a fixed provider URI. It
     * returns null when the context is null, when the query gives no cursor, or when there are no
     * rows.
     */
    override fun getIdentifier(oaidContext: Context?): String? {
        oaidContext ?: return null

        var oaid: String? = null
        val uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")
        val cursor: Cursor? = oaidContext.contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
            }
            cursor.close()
        }
        return oaid
    }

    fun onEvent(event: Any?) {}

    // (ByteDance applog's play-session timer start and Glide's video decoder ByteBuffer source, both
    // the libraries' own code, went from here; applog is not served.)

    override fun toInterface(service: IBinder?): Any? {
        // A local binder that already implements MsaIdInterface is returned as it is. Otherwise a
        // new MsaIdProxy wraps the remote binder so that invokeRemote can transact on it.
        return if (service == null) {
            null
        } else {
            val iInterface = service.queryLocalInterface("com.bun.lib.MsaIdInterface")
            if (iInterface != null && iInterface is MsaIdInterface) {
                iInterface
            } else {
                val proxy = MsaIdProxy()
                proxy.binder = service
                proxy
            }
        }
    }

    // (A library's single-thread executor supplier, whose wrapper type no file holds, went from here.)

    override fun handleError(switchStatus: Int) {}
    /**
     * Each call returns a new empty ConcurrentHashMap, so Gson gets a separate map for every value
     * it builds.
     */
    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    override fun handleResponse(jsonConfig: JSONObject) {}

    // (A Firebase component factory and recycler-view-divider's own divider offset provider, library
    // code that is not served, went from here.)
    override fun loadDeviceId(requestContext: Context, callback: CallbackAdapter) {
        // Kind 7 binds a service and waits for its binder. Every other kind, including 13 and 15,
        // uses the package version check path.
        when (kind) {
            // Reads the id through the ASUS supplementary id service.
            7 -> {
                // A missing package throws NameNotFoundException, which maps to false, so the
                // callback gets null without any attempt to bind.
                val installed = try {
                    requestContext.packageManager.getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null
                } catch (e: Exception) {
                    false
                }
                if (!installed) {
                    callback.notifyOaid(null)
                    return
                }
                // The queue is handed to the connection, and the poll below waits up to 5 seconds
                // for a binder. On timeout, poll yields null, and that null is what readId
                // receives.
                val queue = LinkedBlockingQueue<IBinder>(1)
                val connection = MsaServiceConnection(queue, 0)
                val intent = Intent("com.asus.msa.action.ACCESS_DID")
                // Setting an explicit component means only that package's service can be bound.
                intent.setClassName(
                    "com.asus.msa.SupplementaryDID",
                    "com.asus.msa.SupplementaryDID.SupplementaryDIDService"
                )
                // bound is declared outside the try so that the finally block unbinds only a
                // connection that bindService accepted. Errors from unbindService are swallowed.
                var bound = false
                try {
                    bound = requestContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                    if (!bound) {
                        callback.notifyOaid(null)
                    } else {
                        callback.notifyOaid(
                            DeviceIdBinderHelper.readId(
                                queue.poll(5L, TimeUnit.SECONDS),
                                "com.asus.msa.SupplementaryDID.IDidAidlInterface",
                                3
                            )
                        )
                    }
                } catch (t: Throwable) {
                    // Any Throwable, including InterruptedException from poll, still ends with a
                    // null notification.
                    t.printStackTrace()
                    callback.notifyOaid(null)
                } finally {
                    if (bound) {
                        try {
                            requestContext.unbindService(connection)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // Reads the id through the heytap open id service.
            else -> try {
                val applicationContext = requestContext.applicationContext
                var isSuppurtedOAID = false
                // The provider package must be installed with a version code of at least 1. API 28
                // and later read longVersionCode, and older releases read the int versionCode. A
                // missing package is printed and leaves the flag false.
                try {
                    val pi = applicationContext.packageManager.getPackageInfo(
                        "com.heytap.openid",
                        0
                    )
                    isSuppurtedOAID = if (Build.VERSION.SDK_INT >= 28) {
                        pi != null && pi.longVersionCode >= 1
                    } else {
                        pi != null && pi.versionCode >= 1
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // Set before the support check, so it becomes true even when the callback then
                // receives null.
                SdkState.initialized = true
                if (!isSuppurtedOAID) {
                    callback.notifyOaid(null)
                    return
                }
                // The provider is given the original requestContext, not the application context
                // used for the package check.
                callback.notifyOaid(HeytapOpenIdProvider().getIdentifier(requestContext))
            } catch (exception: Exception) {
                // An exception thrown here is printed and the callback is notified with null.
                exception.printStackTrace()
                callback.notifyOaid(null)
            }
        }
    }
    /**
     * SOURCE marks the cached bytes as the undecoded GIF data, which matches encode writing the
     * drawable's raw buffer.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = data.get()
        return try {
            // asReadOnlyBuffer has its own position and limit, so writing it to the file leaves
            // the drawable's buffer position unchanged.
            ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // The failure is logged only when the GifEncoder tag allows WARN, and false is
            // returned to the caller either way.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }
    @Throws(RemoteException::class)
    override fun invokeRemote(service: Any?): String? {
        // A null service returns null. A non-null one must be an MsaIdProxy, as toInterface builds
        // for remote binders, or the cast throws ClassCastException.
        val idInterface = service as MsaIdInterface? ?: return null
        val proxy = idInterface as MsaIdProxy
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            // The request is transaction code 1 carrying only the interface token. readException
            // rethrows any error the remote side wrote before the string result is read.
            data.writeInterfaceToken("com.bun.lib.MsaIdInterface")
            proxy.binder.transact(1, data, reply, 0)
            reply.readException()
            reply.readString()
        } finally {
            // Both parcels are recycled in finally so they go back to the pool even when transact
            // or readException throws.
            reply.recycle()
            data.recycle()
        }
    }
}
