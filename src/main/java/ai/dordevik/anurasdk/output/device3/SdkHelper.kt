package ai.dordevik.anurasdk.output.device3

import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.auth.LoginApi
import ai.dordevik.anurasdk.output.callback.LoginCallbackHandler
import ai.dordevik.anurasdk.output.compat.ReceiverCompat
import ai.dordevik.anurasdk.output.format.InlineHelpers
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.navigation.PageHost
import ai.dordevik.anurasdk.output.navigation.PageTracker
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.network2.ResponseParser
import ai.dordevik.anurasdk.output.phonelogin.Logger2

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Paint
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment
import com.velsaren.monitor.request.HttpResult
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Each behaviour is chosen by kind and works on target, cast to the type that behaviour needs.
 * Calling a method with the wrong kind throws ClassCastException.
 */
class SdkHelper : ai.dordevik.anurasdk.output.C7.l, ai.dordevik.anurasdk.output.C9.p, OnChartValueSelectedListener,
    ai.dordevik.anurasdk.output.Y7.b<Any?>, ai.dordevik.anurasdk.output.H7.b<Any?>,
    ai.dordevik.anurasdk.output.Q6.i<Any?>, TokenResultListener, ai.dordevik.anurasdk.output.d8.b<Any?>,
    ai.dordevik.anurasdk.output.bc.f<Any?>, ResponseParser, ai.dordevik.anurasdk.output.g7.m, ViewBinding,
    ai.dordevik.anurasdk.output.t9.c {

    // Selects which of the bundled behaviours this instance serves
    val kind: Int
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * target stays null, so this suits only behaviours that never read target.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 1 stores the preferences read by the oaid getter.
     */
    constructor(context: Context) {
        this.kind = 1
        target = context.getSharedPreferences("device_register_oaid_refine", 0)
    }

    /**
     * Kind 16 gets an 8-byte buffer, exactly one Long for c(). Kinds without their own case get a
     * HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> target = ArrayDeque<Any?>()
            12 -> target = ai.dordevik.anurasdk.output.X6.p(500L)
            16 -> target = ByteBuffer.allocate(8)
            else -> {
                target = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Kind 26 keeps only the root for getRoot; the image and text views are not stored.
     */
    constructor(root: LinearLayout, imageView: ImageView, textView: TextView) {
        this.kind = 26
        this.target = root
    }

    /**
     * The Paint is created only once a non-zero colour is set. The colour goes to z0 for q0 and to
     * A0 for r0, and any other component is ignored.
     */
    fun applyDragOffset(component: ai.dordevik.anurasdk.output.ya.a, color: Int) {
        val layout = target as SmartRefreshLayout
        if (layout.t0 == null && color != 0) {
            layout.t0 = Paint()
        }
        if (component == layout.q0) {
            layout.z0 = color
        } else if (component == layout.r0) {
            layout.A0 = color
        }
        return
    }

    // Dispatches on the ordinal of the refresh state
    fun dispatchState(state: ai.dordevik.anurasdk.output.wa.b) {
        val layout = target as SmartRefreshLayout
        when (state.ordinal) {
            0 -> {
                // None is applied only once b_3 is 0; otherwise the spinner is animated back to 0
                // instead.
                if (layout.w0 != ai.dordevik.anurasdk.output.wa.b.None && layout.b_3 == 0) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.None)
                } else if (layout.b_3 != 0) {
                    animateSpinner(0)
                }
            }
            1 -> {
                if (!layout.w0.isOpening && layout.j(layout.B)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.PullDownToRefresh)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.PullDownToRefresh)
                }
            }
            2 -> {
                // Unlike the pull-down cases, the pull-up cases also refuse while finishing or
                // when T, H and U are all set. In those cases only the secondary state is set.
                if (!layout.j(layout.C) || layout.w0.isOpening || layout.w0.isFinishing
                    || (layout.T && layout.H && layout.U)
                ) {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.PullUpToLoad)
                } else {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.PullUpToLoad)
                }
            }
            // A cancel applied as the main state returns to None at once through the ordinal 0
            // branch. That branch sets None only when b_3 is 0; otherwise it animates the spinner
            // back to 0.
            3 -> {
                if (!layout.w0.isOpening && layout.j(layout.B)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.PullDownCanceled)
                    dispatchState(ai.dordevik.anurasdk.output.wa.b.None)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.PullDownCanceled)
                }
            }
            4 -> {
                if (!layout.j(layout.C) || layout.w0.isOpening
                    || layout.T && layout.H && layout.U
                ) {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.PullUpCanceled)
                } else {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.PullUpCanceled)
                    dispatchState(ai.dordevik.anurasdk.output.wa.b.None)
                }
            }
            5 -> {
                if (!layout.w0.isOpening && layout.j(layout.B)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.ReleaseToRefresh)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.ReleaseToRefresh)
                }
            }
            6 -> {
                if (!layout.j(layout.C) || layout.w0.isOpening || layout.w0.isFinishing
                    || (layout.T && layout.H && layout.U)
                ) {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.ReleaseToLoad)
                } else {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.ReleaseToLoad)
                }
            }
            7 -> {
                if (!layout.w0.isOpening && layout.j(layout.B)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.ReleaseToTwoLevel)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.ReleaseToTwoLevel)
                }
            }
            9 -> {
                if (!layout.w0.isOpening && layout.j(layout.B)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.RefreshReleased)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.RefreshReleased)
                }
            }
            10 -> {
                if (!layout.w0.isOpening && layout.j(layout.C)) {
                    layout.m(ai.dordevik.anurasdk.output.wa.b.LoadReleased)
                } else {
                    layout.setViceState(ai.dordevik.anurasdk.output.wa.b.LoadReleased)
                }
            }
            // Refreshing and loading go through their setters rather than m.
            11 -> {
                layout.setStateRefreshing(true)
            }
            12 -> {
                layout.setStateLoading(true)
            }
            else -> {
                layout.m(state)
            }
        }
        return
    }

    override fun a(source: ai.dordevik.anurasdk.output.t9.s): Any? {
        return target
    }

    /** The blood pressure sheet's diastolic wheel, whose body now stands in callbacks.SelectionListener. */
    override fun b(index: Int) {
        ai.dordevik.anurasdk.output.callbacks.SelectionListener(14, target as ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet).onItemSelected(index)
    }

    /**
     * Feeds bs and then the eight bytes of the Long into the digest. ByteBuffer is big-endian by
     * default, so 1L adds 00 00 00 00 00 00 00 01. The buffer comes from the kind 16 constructor
     * and is shared. putLong advances the position by 8, so it must be rewound first, or the
     * second call throws BufferOverflowException. The lock keeps a concurrent rewind from landing
     * between another caller's put and read.
     */
    override fun c(bs: ByteArray, o: Any?, digest: MessageDigest) {
        val value = o as Long
        digest.update(bs)
        synchronized (target as ByteBuffer) {
            (target as ByteBuffer).position(0)
            digest.update((target as ByteBuffer).putLong(value).array())
        }
    }

    companion object {
        val DEFAULT = SdkHelper(5, false)

        /**
         * Returns true when the permission is NOT granted.
         */
        fun lacksPermission(context: Context, permission: String): Boolean {
            return context.packageManager.checkPermission(permission, context.packageName) != PackageManager.PERMISSION_GRANTED
        }

        fun getDataFreeSpace(): String {
            var size = 0L
            try {
                val fs = StatFs(Environment.getDataDirectory().path)
                // availableBlocks is widened first so the product is a Long. 4096 * 1,000,000 =
                // 4,096,000,000 would overflow an Int. Any failure leaves 0.
                size = fs.blockSize * fs.availableBlocks.toLong()
            } catch (e: Throwable) {
            }
            return InlineHelpers.concat(size, "")
        }

        fun getSdcardFreeSpace(): String {
            var size = 0L
            try {
                val fs = StatFs("/sdcard")
                size = fs.blockSize * fs.availableBlocks.toLong()
            } catch (e: Throwable) {
            }
            return InlineHelpers.concat(size, "")
        }

        fun getAirplaneMode(context: Context): String {
            return try {
                if (Settings.System.getInt(context.contentResolver, "airplane_mode_on", 0) == 1) "1" else "0"
            } catch (e: Throwable) {
                "0"
            }
        }

        /**
         * All values are strings. ringermode is "1" only for RINGER_MODE_SILENT (0), so vibrate
         * counts as not muted. Streams 0 to 4 are voice call, system, ring, music and alarm. A
         * failure midway returns the fields already added.
         */
        fun getAudioInfo(context: Context): String {
            val obj = JSONObject()
            try {
                val systemService = context.getSystemService("audio") as AudioManager
                val mode = systemService.ringerMode
                var intMute = 0
                if (mode == 0) {
                    intMute = 1
                }
                val call_volume = systemService.getStreamVolume(0)
                val system_volume = systemService.getStreamVolume(1)
                val ring_volume = systemService.getStreamVolume(2)
                val music_volume = systemService.getStreamVolume(3)
                val alarm_volume = systemService.getStreamVolume(4)
                obj.put("ringermode", "" + intMute)
                obj.put("call", "" + call_volume)
                obj.put("system", "" + system_volume)
                obj.put("ring", "" + ring_volume)
                obj.put("music", "" + music_volume)
                obj.put("alarm", "" + alarm_volume)
            } catch (e: Throwable) {
            }
            return obj.toString()
        }

        /**
         * Only the first line of /proc/cpuinfo is read, and the text after the first colon and
         * whitespace is returned. "processor\t: 0" gives "0". An empty file or a line without ": "
         * gives "".
         */
        fun getCpuInfo(): String {
            var reader: Reader? = null
            var bufferedReader: BufferedReader? = null
            return try {
                reader = FileReader("/proc/cpuinfo")
                bufferedReader = BufferedReader(reader)
                val line = bufferedReader.readLine()
                val pair = line.split(":\\s+".toRegex(), limit = 2)
                if (pair.size > 1) {
                    pair[1]
                } else ""
            } catch (e: Throwable) {
                ""
            } finally {
                try {
                    reader?.close()
                } catch (e: Throwable) {
                }
                try {
                    bufferedReader?.close()
                } catch (e: Throwable) {
                }
            }
        }

        fun cacheFileName(s: String, extension: ai.dordevik.anurasdk.output.u5.b, isTemp: Boolean): String {
            val safeName = s.replace("\\W+".toRegex(), "")
            return "lottie_cache_${safeName}${if (isTemp) ".temp${extension.extension}" else extension.extension}"
        }

        fun getLocaleName(): String {
            return try {
                Locale.getDefault().toString()
            } catch (e: Throwable) {
                ""
            }
        }

        fun getTimeZoneName(): String {
            return try {
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * The boot instant is wall time minus uptime, truncated to whole seconds so read jitter
         * does not change the string. 1700000123456 becomes 1700000123000.
         */
        fun getBootTime(): String {
            return try {
                val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                "${bootTime - bootTime % 1000}"
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Returns "" without ACCESS_NETWORK_STATE. Returns null with no active network, for types
         * other than Wi-Fi or mobile, or on error. Mobile subtypes not listed give "UNKNOW".
         */
        fun getNetworkType(context: Context): String? {
            if (lacksPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return ""
            }
            return try {
                val cm = context.getSystemService("connectivity") as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo
                if (networkInfo == null) {
                    null
                } else when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> "WIFI"
                    ConnectivityManager.TYPE_MOBILE -> when (networkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS,
                        TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN -> "2G"

                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"

                        TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                        else -> "UNKNOW"
                    }
                    else -> null
                }
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Returns "0:0" when the keyguard is not secure. Otherwise it returns "1:" plus the newest
         * modification time of the listed files. Missing or unreadable files count as 0, so this
         * can be "1:0".
         */
        fun getScreenLockInfo(context: Context): String {
            return try {
                val password_key = arrayOf(
                    "/data/system/password.key",
                    "/data/system/gesture.key",
                    "/data/system/gatekeeper.password.key",
                    "/data/system/gatekeeper.gesture.key",
                    "/data/system/gatekeeper.pattern.key"
                )
                val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                if (!km.isKeyguardSecure) {
                    return "0:0"
                }
                var time_ref = 0L
                for (str in password_key) {
                    var time = -1L
                    try {
                        time = File(str).lastModified()
                    } catch (e: Throwable) {
                    }
                    time_ref = maxOf(time, time_ref)
                }
                "1:$time_ref"
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * A null receiver returns the last sticky battery intent. The result is "charging:level",
         * where full counts as charging, for example "1:85". The level is the raw EXTRA_LEVEL, not
         * scaled. A null intent throws and gives "".
         */
        fun getBatteryInfo(context: Context): String {
            return try {
                val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                val intent = if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverCompat.registerReceiver(context, filter)
                } else {
                    context.registerReceiver(null, filter)
                }
                val level = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val n = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val charging = n == BatteryManager.BATTERY_STATUS_CHARGING || n == BatteryManager.BATTERY_STATUS_FULL
                val sb = StringBuilder()
                sb.append(if (charging) "1" else "0")
                sb.append(":")
                sb.append(level)
                sb.toString()
            } catch (e: Throwable) {
                ""
            }
        }
    }

    /**
     * Returns null when the stored text is empty or not JSON. Optional fields are null when their
     * key is absent rather than the -1 default.
     */
    val oaid: ai.dordevik.anurasdk.output.A7.f?
        get() {
            val res = (this.target as SharedPreferences).getString("oaid", "")
            if (TextUtils.isEmpty(res)) {
                return null
            }
            return try {
                val json = JSONObject(res)
                val optString = json.optString("id", null)
                val optString2 = json.optString("req_id", null)
                val optBoolean = if (!json.has("is_track_limited")) null else java.lang.Boolean.valueOf(json.optBoolean("is_track_limited"))
                val optLong = if (!json.has("take_ms")) null else java.lang.Long.valueOf(json.optLong("take_ms", -1L))
                val optLong2 = if (!json.has("time")) null else java.lang.Long.valueOf(json.optLong("time", -1L))
                val optInt = if (!json.has("query_times")) null else Integer.valueOf(json.optInt("query_times", -1))
                val optLong3 = if (!json.has("hw_id_version_code")) null else java.lang.Long.valueOf(json.optLong("hw_id_version_code", -1L))
                ai.dordevik.anurasdk.output.A7.f(optString, optString2, optBoolean, optLong, optLong2, optInt, optLong3)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

    /**
     * The contexts that still have events are read inside a transaction. If the query throws, the
     * transaction is rolled back and the exception propagates. Dispatch happens after
     * endTransaction, so those calls never run inside it.
     */
    override fun execute(): Any? {
        val eventDispatcher = target as ai.dordevik.anurasdk.output.b8.h
        val sQLiteDatabase = (eventDispatcher.b as ai.dordevik.anurasdk.output.c8.g).a()
        sQLiteDatabase.beginTransaction()
        val list: List<ai.dordevik.anurasdk.output.W7.h> = try {
            val contexts = ai.dordevik.anurasdk.output.c8.g.f(
                sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()),
                ai.dordevik.anurasdk.output.c8.d.a_5
            ) as List<ai.dordevik.anurasdk.output.W7.h>
            sQLiteDatabase.setTransactionSuccessful()
            contexts
        } finally {
            sQLiteDatabase.endTransaction()
        }
        for (item in list) {
            eventDispatcher.c.a(item, 1, false)
        }
        return null
    }

    /**
     * The local object is returned only when it already has the expected type; any other binder is
     * wrapped.
     */
    override fun g(binder: IBinder?): Any? {
        if (binder == null) {
            return null
        }
        val queryLocalInterface = binder.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager")
        return if (queryLocalInterface == null || queryLocalInterface !is ai.dordevik.anurasdk.output.z7.c) ai.dordevik.anurasdk.output.z7.a().apply {
            this.a = binder
        } else queryLocalInterface
    }

    override fun get(): Any? {
        return when (kind) {
            13 -> {
                val context = (target as ai.dordevik.anurasdk.output.u5.d).b_3 as Context
                val wallClock = ai.dordevik.anurasdk.output.P9.a(12)
                val uptimeClock = ai.dordevik.anurasdk.output.O9.b(12)
                ai.dordevik.anurasdk.output.X7.e(context, wallClock, uptimeClock)
            }
            else -> {
                val wallClock = ai.dordevik.anurasdk.output.P9.a(12)
                val uptimeClock = ai.dordevik.anurasdk.output.O9.b(12)
                val config = ai.dordevik.anurasdk.output.c8.a.f
                val schema = (target as ai.dordevik.anurasdk.output.u5.d).get()
                ai.dordevik.anurasdk.output.c8.g(wallClock, uptimeClock, config, schema as ai.dordevik.anurasdk.output.c8.j)
            }
        }
    }

    /**
     * Kind 26 returns the stored LinearLayout; every other kind expects a FrameLayout.
     */
    override fun getRoot(): View {
        return when (kind) {
            26 -> {
                (target as LinearLayout)
            }
            else -> (target as FrameLayout)
        }
    }

    /**
     * This makes a raw binder call with code 2. The request carries the interface token and this
     * package's name. readException rethrows an exception sent by the remote side. Both parcels
     * are recycled on every path.
     */
    @Throws(RemoteException::class)
    override fun a(o: Any?): Any? {
        val service = o as ai.dordevik.anurasdk.output.z7.c?
        if (service == null) {
            return null
        }
        val packageName = (target as ai.dordevik.anurasdk.output.C7.d).d.packageName
        val proxy = service as ai.dordevik.anurasdk.output.z7.a
        val obtain = Parcel.obtain()
        val obtain2 = Parcel.obtain()
        return try {
            obtain.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager")
            obtain.writeString(packageName)
            if (!proxy.a.transact(2, obtain, obtain2, 0)) {
                ai.dordevik.anurasdk.output.z7.b.a
            }
            obtain2.readException()
            obtain2.readString()
        } finally {
            obtain2.recycle()
            obtain.recycle()
        }
    }

    /**
     * Kind 19 completes the stored future; other kinds resume the stored continuation with the
     * response.
     */
    override fun i(call: ai.dordevik.anurasdk.output.bc.c<Any?>, response: ai.dordevik.anurasdk.output.converter.P<Any?>) {
        when (kind) {
            19 -> (target as ai.dordevik.anurasdk.output.bc.g<Any?>).complete(response)
            else -> (target as ai.dordevik.anurasdk.output.nb.p<Any?>).resumeWith(Result.success(response))
        }
    }

    fun animateSpinner(endSpinner: Int): ValueAnimator {
        val layout = target as SmartRefreshLayout
        return layout.g(endSpinner, 0, layout.z, layout.f)
    }

    /**
     * Kind 3 builds an EnumMap from a parameterised type whose first argument is a plain class.
     * For example, EnumMap<Color, String> yields a map keyed by Color. A raw or wildcard type
     * throws. Other kinds call the target's no-argument constructor.
     */
    override fun n(): Any? {
        return when (kind) {
            3 -> {
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw ai.dordevik.anurasdk.output.A9.l("Invalid EnumMap type: $type")
                }
                val actualTypeArguments = type.actualTypeArguments
                val type1 = actualTypeArguments[0]
                if (type1 !is Class<*>) {
                    throw ai.dordevik.anurasdk.output.A9.l("Invalid EnumMap type: $type")
                }
                EnumMap<Nothing, Any?>(type1 as Class<Nothing>)
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e)
                } catch (e: InvocationTargetException) {
                    // The wrapper exception is dropped so the constructor's own exception becomes
                    // the cause.
                    val targetException = e.targetException
                    throw RuntimeException("Failed to invoke $constructor with no args", targetException)
                } catch (e: IllegalAccessException) {
                    // The constructor is expected to be accessible already, so an access failure
                    // is reported as an AssertionError.
                    throw AssertionError(e)
                }
            }
        }
    }

    override fun onFailure(throwable: Throwable) {
        when (kind) {
            19 -> (target as ai.dordevik.anurasdk.output.bc.g<Any?>).completeExceptionally(throwable)
            else -> (target as ai.dordevik.anurasdk.output.nb.p<Any?>).resumeWith(Result.failure(throwable))
        }
    }

    override fun onNothingSelected() {
        val kind = this.kind
    }

    /**
     * Code 700000 is handled as a user cancel. Any other failure is reported only if the auth page
     * was shown. Unless isHideOneKeyUI is set, it then falls back to PlNoteLoginActivity, which is
     * also used when parsing throws. target may be null, and then no activity is started.
     */
    override fun onTokenFailed(s: String) {
        val activity = target as Activity?
        Logger2.error("PhoneLoginHelper", "onTokenFailed：$s")
        OneKeyLoginManager.authHelper?.hideLoginLoading()
        try {
            val tokenRet = TokenRet.fromJson(s)
            if ("700000" != tokenRet?.code) {
                if (OneKeyLoginManager.authPageShown) {
                    val callback = PhoneLoginHelper.mPlCallback
                    if (callback != null) {
                        (callback as LoginCallbackHandler).onLoginFailed(
                            "one_key_login",
                            tokenRet?.code ?: "-2",
                            tokenRet?.code ?: "-2",
                            tokenRet?.msg ?: "")
                    }
                } else {
                    if (PhoneLoginHelper.mPlCallback != null) {
                        val aliCode = tokenRet?.code ?: "-2"
                        val aliMsg = tokenRet?.msg ?: ""
                    }
                }
                if (!PhoneLoginHelper.isHideOneKeyUI) {
                    if (activity != null) {
                        val intent = Intent(activity, PlNoteLoginActivity::class.java)
                        intent.putExtra("open_type", "dire_open")
                        activity.startActivity(intent)
                    }
                }
            } else {
                val callback = PhoneLoginHelper.mPlCallback
                if (callback != null) {
                    (callback as LoginCallbackHandler).onLoginCancelled("one_key_login")
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            Logger2.error("PhoneLoginHelper", "onTokenFailed catch Exception：${exception.message}")
            if (!PhoneLoginHelper.isHideOneKeyUI) {
                if (activity != null) {
                    val intent = Intent(activity, PlNoteLoginActivity::class.java)
                    intent.putExtra("open_type", "dire_open")
                    activity.startActivity(intent)
                }
            }
        }
        // This runs on every path, so the next one-key attempt starts with the page closed and no
        // listener.
        OneKeyLoginManager.authPageShown = false
        OneKeyLoginManager.authHelper?.quitLoginPage()
        OneKeyLoginManager.authHelper?.setAuthListener(null)
    }

    // com.mobile.auth.gatewayauth.TokenResultListener
    override fun onTokenSuccess(s: String) {
        val activity = target as Activity
        try {
            val tokenRet = TokenRet.fromJson(s)
            Logger2.debug("PhoneLoginHelper",
                "tokenRet " + tokenRet.msg + " " + tokenRet.code)
            if ("600001" == tokenRet.code) {
                val callback = PhoneLoginHelper.mPlCallback
                if (callback != null) {
                    val host = (callback as LoginCallbackHandler).host as PageHost?
                    if (host != null) {
                        (host.tracker as PageTracker).backStack.push("OneKeyLogin")
                    }
                }
                Logger2.info("唤起授权页成功：$s")
                OneKeyLoginManager.authPageShown = true
            }
            if ("600000" == tokenRet.code) {
                Logger2.info("获取token成功")
                OneKeyLoginManager.token = tokenRet.token
                val oneKeyRequestBean = OneKeyLoginRequestBean()
                oneKeyRequestBean.accessToken = OneKeyLoginManager.token
                val retrofit = PhoneLoginHelper.mRetrofit
                val loginApi = if (retrofit != null) retrofit.b() as LoginApi? else null
                if (loginApi != null) {
                    OneKeyLoginManager.login(activity, loginApi, oneKeyRequestBean)
                }
                // The listener is cleared only after a token arrives, so the earlier 600001
                // callback still reaches this object.
                OneKeyLoginManager.authHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            Logger2.error("PhoneLoginHelper", "onTokenSuccess catch Exception " + e.message)
            e.printStackTrace()
            if (!PhoneLoginHelper.isHideOneKeyUI) {
                val intent = Intent(activity, PlNoteLoginActivity::class.java)
                intent.putExtra("open_type", "dire_open")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The chart has seven slots with the data packed against the right end, so a point's index is
     * x minus the empty slots minus one. For example, 4 points give startIndex 3, and x = 5
     * selects index 1.
     */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        when (kind) {
            7 -> {
                if (highlight.dataSetIndex == 0) {
                    val fragment = target as HeartRateDetailFragment
                    // 获取所有数据
                    val allHeartRateData = fragment.viewModel().pulses.value as List<Pulse>? ?: return
                    val validData = HeartRateDetailFragment.validPulses(allHeartRateData)
                    if (validData.isNotEmpty()) {
                        // The index is clamped into the valid list, so a tap on an empty slot
                        // selects the nearest end.
                        val startIndex = 7 - validData.size
                        // 获取所选数据点的索引
                        val selectedIndex = (entry.x.toInt() - startIndex - 1)
                            .coerceIn(0, validData.lastIndex.coerceAtLeast(0))
                        fragment.selectedIndex = selectedIndex
                        fragment.updateChart(validData)
                        // 获取选中索引对应的数据对象
                        val selectedHeartRate = validData[fragment.selectedIndex] as Pulse
                        fragment.showDetail(allHeartRateData, selectedHeartRate)
                    }
                }
            }
            // The blood-pressure trend chart's selection now stands in chart.ChartSelectionListener.
            else -> ai.dordevik.anurasdk.output.chart.ChartSelectionListener(23, target!!).onValueSelected(entry, highlight)
        }
    }

    /**
     * Returns early when the spinner is unchanged and neither q0 nor r0 reports g(). Positive
     * values move down, negative values move up.
     */
    fun moveSpinner(spinner: Int, dragging: Boolean) {
        val layout = target as SmartRefreshLayout
        if (layout.b_3 == spinner && ((layout.q0 == null || !(layout.q0 as ai.dordevik.anurasdk.output.ya.a).g()) && (layout.r0 == null || !(layout.r0 as ai.dordevik.anurasdk.output.ya.a).g()))) {
            return
        }
        val oldSpinner = layout.b_3
        layout.b_3 = spinner
        if (dragging) {
            val dragState = layout.x0
            if (dragState.isDragging || dragState.isOpening) {
                val headerRate = layout.n0
                // A rate below 10.0 is taken as a multiple of f0, while 10.0 or more is taken as
                // pixels. So 2.5 with f0 = 60 and a plain 150 both give a threshold of 150.
                if (spinner > (if (headerRate < 10.0f) headerRate * layout.f0 else headerRate)) {
                    // ReleaseToRefresh is not sent while already in ReleaseToTwoLevel, so the
                    // two-level state survives further dragging.
                    if (layout.w0 != ai.dordevik.anurasdk.output.wa.b.ReleaseToTwoLevel) {
                        layout.v0.dispatchState(ai.dordevik.anurasdk.output.wa.b.ReleaseToRefresh)
                    }
                } else {
                    val footerRate = layout.o0
                    if (-spinner > (if (footerRate < 10.0f) footerRate * layout.h0 else footerRate) && !layout.T) {
                        layout.v0.dispatchState(ai.dordevik.anurasdk.output.wa.b.ReleaseToLoad)
                    } else if (spinner < 0 && !layout.T) {
                        layout.v0.dispatchState(ai.dordevik.anurasdk.output.wa.b.PullUpToLoad)
                    } else if (spinner > 0) {
                        layout.v0.dispatchState(ai.dordevik.anurasdk.output.wa.b.PullDownToRefresh)
                    }
                }
            }
        }
        if (layout.s0 != null) {
            var translation = 0
            var updateTranslationY = false
            // When the spinner crosses zero from the other side, updateTranslationY is still set
            // while translation stays 0. This resets the content offset left over from the
            // previous direction.
            if (spinner >= 0) {
                if (layout.k(layout.F, layout.q0)) {
                    translation = spinner
                    updateTranslationY = true
                } else if (oldSpinner < 0) {
                    updateTranslationY = true
                }
            }
            if (spinner <= 0) {
                if (layout.k(layout.G, layout.r0)) {
                    translation = spinner
                    updateTranslationY = true
                } else if (oldSpinner > 0) {
                    updateTranslationY = true
                }
            }
            if (updateTranslationY) {
                layout.s0!!.d(translation, layout.s, layout.t)
                // When T, U and H hold and the footer can move, it is kept at a non-negative
                // offset.
                if (layout.T && layout.U && layout.H) {
                    if (layout.r0 != null && layout.r0!!.spinnerStyle == ai.dordevik.anurasdk.output.wa.c.d && layout.j(layout.C)) {
                        layout.r0!!.view.translationY = 0.coerceAtLeast(translation).toFloat()
                    }
                }
                var skipDraw = false
                // skipDraw is always false, so each flag is true only when the extra condition
                // holds or a colour was set by applyDragOffset. The layout is invalidated only
                // when such an area can change.
                val contentBottom = if (!(layout.D && layout.q0 != null && (layout.q0 as ai.dordevik.anurasdk.output.ya.a).spinnerStyle == ai.dordevik.anurasdk.output.wa.c.e) && layout.z0 == 0) skipDraw else true
                val filpContentTop = if (!(layout.E && layout.r0 != null && layout.r0!!.spinnerStyle == ai.dordevik.anurasdk.output.wa.c.e) && layout.A0 == 0) skipDraw else true
                if ((contentBottom && (translation >= 0 || oldSpinner > 0)) || (filpContentTop && (translation <= 0 || oldSpinner < 0))) {
                    layout.invalidate()
                }
            }
        }
        if ((spinner >= 0 || oldSpinner > 0) && layout.q0 != null) {
            // percent is the pull distance over the threshold, for example 75 / 150 = 0.5.
            val headerHeight = 0.coerceAtLeast(spinner)
            val density = layout.f0
            val headerHeightCopy = layout.l0
            val headerHeightFinal = (if (headerHeightCopy < 10.0f) headerHeightCopy * density else headerHeightCopy).toInt()
            val headHeight = layout.n0
            val percent = headerHeight * 1.0f / (if (headHeight < 10.0f) headHeight * density else headHeight)
            if (layout.j(layout.B) || (layout.w0 == ai.dordevik.anurasdk.output.wa.b.RefreshFinish && !dragging)) {
                // The header is remeasured and notified only when b_3 actually changed. The two
                // calls read b_3 after it has been updated.
                if (oldSpinner != layout.b_3) {
                    if ((layout.q0 as ai.dordevik.anurasdk.output.ya.a).spinnerStyle == ai.dordevik.anurasdk.output.wa.c.d) {
                        (layout.q0 as ai.dordevik.anurasdk.output.ya.a).view.translationY = layout.b_3.toFloat()
                        if (layout.z0 != 0) {
                            if (layout.t0 != null && !layout.k(layout.F, layout.q0)) {
                                layout.invalidate()
                            }
                        }
                    } else if ((layout.q0 as ai.dordevik.anurasdk.output.ya.a).spinnerStyle.c) {
                        val contentView = (layout.q0 as ai.dordevik.anurasdk.output.ya.a).view
                        // J0 is used when the view lacks margin params, so the margins are never
                        // read from an incompatible type.
                        val lp = if (contentView.layoutParams is ViewGroup.MarginLayoutParams) contentView.layoutParams as ViewGroup.MarginLayoutParams else SmartRefreshLayout.J0
                        contentView.measure(View.MeasureSpec.makeMeasureSpec(contentView.measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0.coerceAtLeast(layout.b_3 - lp.bottomMargin - lp.topMargin), View.MeasureSpec.EXACTLY))
                        val left = lp.leftMargin
                        val top = lp.topMargin + layout.j0
                        contentView.layout(left, top, left + contentView.measuredWidth, top + contentView.measuredHeight)
                    }
                    (layout.q0 as ai.dordevik.anurasdk.output.ya.a).i(dragging, headerHeight, density, headerHeightFinal, percent)
                }
                if (dragging && (layout.q0 as ai.dordevik.anurasdk.output.ya.a).g()) {
                    // A width of 0 is replaced by 1 to avoid division by zero before the layout
                    // has been measured.
                    val layoutDimension = layout.j.toInt()
                    val width = layout.width
                    (layout.q0 as ai.dordevik.anurasdk.output.ya.a).h(layout.j / (if (width == 0) 1 else width), layoutDimension, width)
                }
            }
        }
        if ((spinner <= 0 || oldSpinner < 0) && layout.r0 != null) {
            // This is the negative spinner made positive, for example -40 gives 40. It is 0 when
            // spinner is positive.
            val footerHeight = -0.coerceAtMost(spinner)
            val density2 = layout.h0
            val footHeightCopy = layout.m0
            val footerHeightFinal = (if (footHeightCopy < 10.0f) footHeightCopy * density2 else footHeightCopy).toInt()
            val footHeight = layout.o0
            val percent = footerHeight * 1.0f / (if (footHeight < 10.0f) footHeight * density2 else footHeight)
            if (layout.j(layout.C) || (layout.w0 == ai.dordevik.anurasdk.output.wa.b.LoadFinish && !dragging)) {
                if (oldSpinner != layout.b_3) {
                    if (layout.r0!!.spinnerStyle == ai.dordevik.anurasdk.output.wa.c.d) {
                        layout.r0!!.view.translationY = layout.b_3.toFloat()
                        if (layout.A0 != 0) {
                            if (layout.t0 != null && !layout.k(layout.G, layout.r0)) {
                                layout.invalidate()
                            }
                        }
                    } else if (layout.r0!!.spinnerStyle.c) {
                        val contentView2 = layout.r0!!.view
                        val lp2 = if (contentView2.layoutParams is ViewGroup.MarginLayoutParams) contentView2.layoutParams as ViewGroup.MarginLayoutParams else SmartRefreshLayout.J0
                        contentView2.measure(View.MeasureSpec.makeMeasureSpec(contentView2.measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0.coerceAtLeast(-layout.b_3 - lp2.bottomMargin - lp2.topMargin), View.MeasureSpec.EXACTLY))
                        val left2 = lp2.leftMargin
                        // The footer is laid out upward from the bottom edge, less k0.
                        val bottom2 = lp2.topMargin + layout.measuredHeight - layout.k0
                        contentView2.layout(left2, bottom2 - contentView2.measuredHeight, left2 + contentView2.measuredWidth, bottom2)
                    }
                    (layout.r0 as ai.dordevik.anurasdk.output.ya.a).i(dragging, footerHeight, density2, footerHeightFinal, percent)
                }
                if (dragging && (layout.r0 as ai.dordevik.anurasdk.output.ya.a).g()) {
                    val layoutDimension2 = layout.j.toInt()
                    val width2 = layout.width
                    (layout.r0 as ai.dordevik.anurasdk.output.ya.a).h(layout.j / (if (width2 != 0) width2 else 1), layoutDimension2, width2)
                }
            }
        }
    }

    /**
     * Only kind 24 adds the fragment to the text.
     */
    override fun toString(): String {
        if (kind == 24) {
            val fragment = target as ai.dordevik.anurasdk.output.g7.k
            return super.toString() + "{fragment=" + fragment + "}"
        }
        return super.toString()
    }

    /**
     * A plain file with the cache name is deleted so the directory can be created in its place.
     */
    fun cacheDirectory(): File {
        val fetcher = this.target as ai.dordevik.anurasdk.output.V6.d
        val file = File(fetcher.a_5.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * The file keeps its temporary name. Existing contents are overwritten. The input stream is
     * closed even when writing fails, and the output is closed first.
     */
    @Throws(IOException::class)
    fun writeCacheFile(str: String, inputStream: InputStream, extension: ai.dordevik.anurasdk.output.u5.b): File {
        val fileName = cacheFileName(str, extension, true)
        val file = File(cacheDirectory(), fileName)
        try {
            val fileOutputStream: OutputStream = FileOutputStream(file)
            try {
                val bArr = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(bArr)
                    if (read == -1) {
                        break
                    }
                    fileOutputStream.write(bArr, 0, read)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            inputStream.close()
        }
        return file
    }

    /**
     * A non-2xx status gives HttpError with the HTTP code. A 2xx body whose "ret" is not 200, or
     * -1 when missing, gives HttpError(ret). A missing "result" becomes "", which fails to decode.
     */
    override fun parseResponse(code: Int, response: String): HttpResult {
        return if (code in 200..299) {
            try {
                val root = JSONObject(response)
                val ret = root.optInt("ret", -1)
                val resultNode = root.opt("result")
                val resultText = resultNode?.toString() ?: ""
                if (ret != 200) {
                    HttpError(ret).apply { message = "business ret=$ret, body=$response" }
                } else {
                    val json = target as ai.dordevik.anurasdk.output.Cb.c
                    val parsed = json.decodeFromString(VideoOcrResult.serializer(), resultText)
                    HttpSuccess(ret, parsed)
                }
            } catch (e: Exception) {
                e.message
                HttpError(100401).apply {
                    message = "parse failed: ${e.message}"
                    exception = e
                }
            }
        } else {
            HttpError(code).apply { message = "HTTP $code" }
        }
    }
}
