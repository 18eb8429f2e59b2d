/*
 * Bundles several unrelated callbacks into one class, choosing each behaviour from `kind` and the
 * object cast from `target`, together with a companion of device-information readers that each
 * return a short string. A wheel-picker selection turns a diastolic index into a value and a range
 * label for a blood-pressure sheet, and a chart tap maps a point's x position back to an entry in
 * a heart-rate or blood-pressure list. The two token callbacks drive the one-key phone login: they
 * track whether the auth page is showing, pass the token on to the login request, and fall back to
 * a note-login screen on failure. `parse` turns a raw HTTP code and body into an `HttpResult`, and
 * `getRoot` hands back the stored view for view binding. Most companion readers catch every
 * Throwable and return "", "0", an empty JSON object or null instead of throwing.
 */
package ai.dordevik.anurasdk.output.device3

import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.auth.LoginApi
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.format.concatLongString
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpResult
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.network2.ResponseParser
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.ranges.PressureRanges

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

import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.contrarywind.listener.OnItemSelectedListener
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
 * Each interface method assumes `target` holds the object its behaviour needs, and most cast it
 * without checking `kind` first, so an instance built for one behaviour and called through another
 * fails at the first cast.
 */
class SdkHelper : OnItemSelectedListener, OnChartValueSelectedListener,
    TokenResultListener, ResponseParser, ViewBinding {

    // Selects which of the bundled behaviours this instance serves
    val kind: Int
    /**
     * Mutable and nullable, so callers can attach the target after construction; the instance
     * built with the Boolean constructor starts with it null.
     */
    var target: Any? = null

    /**
     * Used when the behaviour needs an external object, such as an activity, a fragment, a picker
     * sheet or a `Json` instance for `parse`.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * The flag is ignored and `target` stays null, so any method that casts `target` needs it
     * assigned before it is called.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    // Kind 1's constructor (the OAID preferences) belongs to ByteDance applog's OAID reader (not served); the int-only one
    // built Glide's pools, LruCache and digest buffer (com.bumptech.glide.load.Option's CacheKeyUpdater).

    constructor(root: LinearLayout, imageView: ImageView, textView: TextView) {
        // Kind 26 is the only value `getRoot` treats as a LinearLayout; the image and text views
        // are accepted but not stored.
        this.kind = 26
        this.target = root
    }

    // applyDragOffset and dispatchState were SmartRefreshLayout's own RefreshKernelImpl (requestDrawBackgroundFor, setState).

    // a(ComponentContainer) was a Firebase components ComponentFactory (com.google.firebase.components).

    override fun onItemSelected(index: Int) {
        // The view model is reached through the sheet's `second` property, so the sheet must
        // already be built when the picker fires.
        val viewModel = (target as BloodPressureSheet).second
        // The picker index must fall inside `diastolicValues`, or the lookup throws; entries are
        // read as Numbers and truncated to Int.
        val o = PressureRanges.diastolicValues.value[index]
        val intValue = (o as Number).toInt()
        // The raw value is assigned directly while the label goes through `postValue`, so the two
        // may be seen at different moments.
        viewModel.diastolic.value = intValue
        // Buckets the value into a label, for example 88 gives "86 - 90" and 59 gives "< 60"; the
        // branches cover every Int, so `else` is only a fallback.
        viewModel.diastolicRange.postValue(when {
            intValue < 60 -> "< 60"
            intValue in 60..85 -> "60 - 85"
            intValue in 86..90 -> "86 - 90"
            intValue in 91..100 -> "91 - 100"
            intValue in 101..110 -> "101 - 110"
            intValue > 110 -> "> 110"
            else -> "< 60"
        })
        // Runs after both the value and the label have been handed over, so the sheet's state is
        // recomputed from the new selection.
        viewModel.updateState()
    }

    // c() was Glide's Option.CacheKeyUpdater (com.bumptech.glide.load.Option) writing a Long into the digest.

    companion object {
        /**
         * Shared instance with kind 5 and no target.
         */
        val DEFAULT = SdkHelper(5, false)

        /**
         * Note the negative sense: true means the app does not hold the permission.
         */
        fun lacksPermission(context: Context, permission: String): Boolean {
            return context.packageManager.checkPermission(permission, context.packageName) != PackageManager.PERMISSION_GRANTED
        }

        /**
         * Free bytes are block size times available blocks, done in Long; any failure leaves 0,
         * and the count is passed with an empty string to `concatLongString`.
         */
        fun getDataFreeSpace(): String {
            var size = 0L
            try {
                val fs = StatFs(Environment.getDataDirectory().path)
                size = fs.blockSize * fs.availableBlocks.toLong()
            } catch (e: Throwable) {
            }
            return concatLongString(size, "")
        }

        fun getSdcardFreeSpace(): String {
            var size = 0L
            try {
                // Reads the fixed "/sdcard" path rather than asking the system for external
                // storage, and falls back to 0 the same way as the data partition.
                val fs = StatFs("/sdcard")
                size = fs.blockSize * fs.availableBlocks.toLong()
            } catch (e: Throwable) {
            }
            return concatLongString(size, "")
        }

        /**
         * Reads the global airplane-mode flag with a default of 0, so a missing setting or an
         * error both report "0".
         */
        fun getAirplaneMode(context: Context): String {
            return try {
                if (Settings.System.getInt(context.contentResolver, "airplane_mode_on", 0) == 1) "1" else "0"
            } catch (e: Throwable) {
                "0"
            }
        }

        /**
         * Builds a JSON object of ringer state and volumes; values are stored as strings, and an
         * error part-way leaves only the keys put so far.
         */
        fun getAudioInfo(context: Context): String {
            val obj = JSONObject()
            try {
                val systemService = context.getSystemService("audio") as AudioManager
                val mode = systemService.ringerMode
                var intMute = 0
                // Ringer mode 0 is silent, which sets the flag to "1"; vibrate and normal both
                // report "0".
                if (mode == 0) {
                    intMute = 1
                }
                // Stream types 0 to 4 are voice call, system, ring, music and alarm, matching the
                // keys written below.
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
         * Returns the value part of only the first line of /proc/cpuinfo; for "Processor\t:
         * AArch64 Processor rev 4" the split on a colon plus whitespace gives "AArch64 Processor
         * rev 4".
         */
        fun getCpuInfo(): String {
            var reader: Reader? = null
            var bufferedReader: BufferedReader? = null
            return try {
                reader = FileReader("/proc/cpuinfo")
                bufferedReader = BufferedReader(reader)
                val line = bufferedReader.readLine()
                val pair = line.split(":\\s+".toRegex(), limit = 2)
                // A first line without ": " yields one piece and so an empty string; an empty file
                // makes `readLine` return null, whose split throws and is caught as "".
                if (pair.size > 1) {
                    pair[1]
                } else ""
            } catch (e: Throwable) {
                ""
            } finally {
                // Both readers are closed separately so a failure on one does not skip the other;
                // closing the wrapped reader twice is harmless.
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

        // cacheFileName was Lottie's NetworkCache.filenameForUrl (com.airbnb.lottie.network.NetworkCache).

        fun getLocaleName(): String {
            return try {
                // Returns the default locale in language_COUNTRY form, for example "en_US".
                Locale.getDefault().toString()
            } catch (e: Throwable) {
                ""
            }
        }

        fun getTimeZoneName(): String {
            return try {
                // Uses the short standard-time name, ignoring daylight saving, so the same zone
                // reports one name all year.
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e: Throwable) {
                ""
            }
        }

        fun getBootTime(): String {
            return try {
                // Current wall time minus time since boot gives the boot instant in epoch
                // milliseconds.
                val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                "${bootTime - bootTime % 1000}"
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Returns "" when the network-state permission is missing, null when there is no active
         * network, the type is neither Wi-Fi nor mobile, or any call throws, and otherwise a
         * label.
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
                    // Mobile subtypes are grouped into generations; any subtype not listed,
                    // including anything newer than LTE, gives "UNKNOW".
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
         * Returns "0:0" when the keyguard is not secure, otherwise "1:" followed by the latest
         * modification time among the listed lock-credential files.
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
                // `lastModified` gives 0 for a missing or unreadable file, and the running maximum
                // starts at 0, so a secure device with none of the files readable reports "1:0".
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
         * Reads the sticky battery broadcast and formats it as charging flag, colon, level, for
         * example "1:85" while charging at 85.
         */
        fun getBatteryInfo(context: Context): String {
            return try {
                val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                // Registering a null receiver just returns the last sticky intent; API 33 and
                // later use the overload that takes an export flag.
                val intent = if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(null, filter)
                }
                // A null intent throws at `!!` and the catch turns that into ""; a missing extra
                // yields -1 for the level.
                val level = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val n = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery counts as charging, so a plugged-in device at 100 reports
                // "1:100".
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

    // The oaid getter was ByteDance applog's stored-OAID reader (not served); execute() and get() were the
    // transport-runtime's SQLiteEventStore loadActiveContexts and its Provider factories
    // (com.google.android.datatransport.runtime); g() the MSA SDK's Coolpad IDeviceIdManager stub (not served).

    override fun getRoot(): View {
        // Kind 26 returns the LinearLayout from the three-view constructor; every other kind
        // assumes `target` is a FrameLayout.
        return when (kind) {
            26 -> {
                (target as LinearLayout)
            }
            else -> (target as FrameLayout)
        }
    }

    // a(o) was the MSA SDK's Coolpad IDeviceIdManager proxy call (not served); i()/onFailure Retrofit's
    // KotlinExtensions await callback (retrofit2.KotlinExtensions); animateSpinner SmartRefreshLayout's
    // RefreshKernelImpl.animSpinner; n() Gson's ConstructorConstructor (com.google.gson.internal).

    override fun onNothingSelected() {
        // Deselecting a picker item changes nothing.
        val kind = this.kind
    }

    /**
     * Handles a failed token request from the one-key login; whatever branch runs, the tail of
     * this method resets the shown flag, closes the auth page and detaches the listener.
     */
    override fun onTokenFailed(s: String) {
        // A nullable cast, so a missing activity only skips opening the fallback screen.
        val activity = target as Activity?
        Logger2.logError("PhoneLoginHelper", "onTokenFailed：$s")
        OneKeyLoginManager.authHelper?.hideLoginLoading()
        try {
            val tokenRet = TokenRet.fromJson(s)
            // Code "700000" is handled as a user cancel, not a failure; a null parse result takes
            // the failure path with code "-2".
            if ("700000" != tokenRet?.code) {
                // The failure is reported with the token code passed twice only if the auth page
                // had been shown.
                if (OneKeyLoginManager.authPageShown) {
                    val callback = PhoneLoginHelper.mPlCallback
                    if (callback != null) {
                        (callback as LoginCallbackImpl).onLoginFailed(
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
                // Unless one-key UI is hidden, the user is sent to the note-login screen with
                // "dire_open" as the open type.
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
                    (callback as LoginCallbackImpl).onLoginCancel("one_key_login")
                }
            }
        } catch (exception: Exception) {
            // A parse failure gets the same fallback screen as a reported failure.
            exception.printStackTrace()
            Logger2.logError("PhoneLoginHelper", "onTokenFailed catch Exception：${exception.message}")
            if (!PhoneLoginHelper.isHideOneKeyUI) {
                if (activity != null) {
                    val intent = Intent(activity, PlNoteLoginActivity::class.java)
                    intent.putExtra("open_type", "dire_open")
                    activity.startActivity(intent)
                }
            }
        }
        // Runs after the try and catch, so every failure path leaves the login manager with the
        // page closed and no listener.
        OneKeyLoginManager.authPageShown = false
        OneKeyLoginManager.authHelper?.quitLoginPage()
        OneKeyLoginManager.authHelper?.setAuthListener(null)
    }

    // com.mobile.auth.gatewayauth.TokenResultListener
    override fun onTokenSuccess(s: String) {
        // A non-null cast outside the try, so a missing or wrong target throws to the caller
        // rather than reaching the fallback below.
        val activity = target as Activity
        try {
            val tokenRet = TokenRet.fromJson(s)
            Logger2.logDebug("PhoneLoginHelper",
                "tokenRet " + tokenRet.msg + " " + tokenRet.code)
            // Code "600001" means the auth page came up: the page is pushed on the callback's
            // stack and the shown flag set, and the listener is left attached.
            if ("600001" == tokenRet.code) {
                val callback = PhoneLoginHelper.mPlCallback
                if (callback != null) {
                    (callback as LoginCallbackImpl).pageStack.push("OneKeyLogin")
                }
                Logger2.logInfo("唤起授权页成功：$s")
                OneKeyLoginManager.authPageShown = true
            }
            // Code "600000" carries the token; it is stored on the manager first, and the request
            // bean then reads it from there.
            if ("600000" == tokenRet.code) {
                Logger2.logInfo("获取token成功")
                OneKeyLoginManager.token = tokenRet.token
                val oneKeyRequestBean = OneKeyLoginRequestBean()
                oneKeyRequestBean.accessToken = OneKeyLoginManager.token
                val retrofit = PhoneLoginHelper.mRetrofit
                // Without a Retrofit instance or a service, no login request starts, but the
                // listener is still detached below.
                val loginApi = if (retrofit != null) retrofit.getService() as LoginApi? else null
                if (loginApi != null) {
                    OneKeyLoginManager.startOneKeyLogin(activity, loginApi, oneKeyRequestBean)
                }
                OneKeyLoginManager.authHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            Logger2.logError("PhoneLoginHelper", "onTokenSuccess catch Exception " + e.message)
            e.printStackTrace()
            // Any exception while handling a success code, including a failing token parse, falls
            // back to the note-login screen unless that UI is hidden.
            if (!PhoneLoginHelper.isHideOneKeyUI) {
                val intent = Intent(activity, PlNoteLoginActivity::class.java)
                intent.putExtra("open_type", "dire_open")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Maps a tapped chart x position back to a list entry: the newest items sit right-aligned in
     * seven 1-based slots, so index equals x minus (7 minus size) minus 1.
     */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        when (kind) {
            7 -> {
                // Only taps on the first data set are handled; a missing heart-rate list returns
                // at once.
                if (highlight.dataSetIndex == 0) {
                    val fragment = target as HeartRateDetailFragment
                    // 获取所有数据
                    val allHeartRateData = fragment.viewModel.f.value as List<Pulse>? ?: return
                    val validData = fragment.takeLastSeven(allHeartRateData)
                    if (validData.isNotEmpty()) {
                        // With four readings the start index is 3, so a tap at x = 5 gives 5 - 3 -
                        // 1 = 1, the second reading.
                        val startIndex = 7 - validData.size
                        // 获取所选数据点的索引
                        val selectedIndex = (entry.x.toInt() - startIndex - 1)
                            .coerceIn(0, validData.lastIndex.coerceAtLeast(0))
                        // The index is clamped into the list and stored before rendering, so the
                        // chart and the lookup below both use the same slot.
                        fragment.hrSelectedIndex = selectedIndex
                        fragment.renderHeartRateChart(validData)
                        // 获取选中索引对应的数据对象
                        val selectedHeartRate = validData[fragment.hrSelectedIndex] as Pulse
                        // The full history goes along with the selected reading, not just the last
                        // seven.
                        fragment.computeHr(allHeartRateData, selectedHeartRate)
                    }
                }
            }
            else -> {
                val viewModel = (target as BloodPressureDetailFragment).detailViewModel
                // Uses the whole blood-pressure list size, so the mapping assumes at most seven
                // entries; the list must be non-null here.
                val startIndex = 7 - (viewModel.bloodPressureList.value!! as List<*>).size
                val selectedIndex = entry.x.toInt() - startIndex - 1
                // No clamping here: with three entries x = 6 gives index 1, and an x outside the
                // list throws from `get`.
                viewModel.isShow.postValue((viewModel.bloodPressureList.value as List<*>?)?.get(selectedIndex) as BloodPressure?)
            }
        }
    }

    // moveSpinner was SmartRefreshLayout's RefreshKernelImpl.moveSpinner; toString() Glide's
    // SupportFragmentRequestManagerTreeNode; cacheDirectory and writeCacheFile Lottie's NetworkCache
    // (com.airbnb.lottie.network.NetworkCache).

    override fun parse(code: Int, response: String): HttpResult {
        // Only 2xx responses are parsed; any other code becomes `HttpError` with that code and an
        // "HTTP" message.
        return if (code in 200..299) {
            try {
                val root = JSONObject(response)
                // A missing "ret" defaults to -1 and so takes the error branch; the business error
                // keeps the full body in its message.
                val ret = root.optInt("ret", -1)
                val resultNode = root.opt("result")
                // The "result" node is re-serialised to text for decoding; a missing node becomes
                // "", which fails to decode and ends as a parse error.
                val resultText = resultNode?.toString() ?: ""
                if (ret != 200) {
                    HttpError(ret).apply { message = "business ret=$ret, body=$response" }
                } else {
                    // `target` must be a kotlinx `Json` instance; a wrong target throws a
                    // ClassCastException, which the catch below reports like any other parse
                    // failure.
                    val json = target as kotlinx.serialization.json.Json
                    val parsed = json.decodeFromString(VideoOcrResult.serializer(), resultText)
                    HttpSuccess(ret, parsed)
                }
            } catch (e: Exception) {
                e.message
                // Bad JSON, a failed decode or a failed cast all map to the fixed code 100401,
                // with the exception kept as the cause.
                HttpError(100401).apply {
                    message = "parse failed: ${e.message}"
                    cause = e
                }
            }
        } else {
            HttpError(code).apply { message = "HTTP $code" }
        }
    }
}
