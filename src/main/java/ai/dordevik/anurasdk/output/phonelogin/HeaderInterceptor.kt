/*
 * Adds a fixed set of device, app and session headers to each OkHttp request and then passes the
 * request on. Most values come from the lazy PhoneLoginConstants. Locale, network type, the vc
 * signature and the device id are worked out on every request. Headers are added in insertion
 * order. The device id is cached in DeviceIdManager and in shared preferences, so only a request
 * that finds the cache blank looks it up.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.getString2
import ai.dordevik.anurasdk.output.codec2.LanguageTable
import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.tools.pay.AppUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class HeaderInterceptor : Interceptor {
  
  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()
    val requestBuilder = original.newBuilder()
    val headers = LinkedHashMap<String, String?>()
    // The time is read once and used for both the ts header and the vc input, so the two always
    // agree.
    val tsMs = System.currentTimeMillis()
    val ts = tsMs.toString()
    headers.put("w", PhoneLoginConstants.screenWidth.toString())
    headers.put("h", PhoneLoginConstants.screenHeight.toString())
    headers.put("model", PhoneLoginConstants.deviceModel)
    headers.put("vendor", PhoneLoginConstants.deviceVendor)
    headers.put("sdk", PhoneLoginConstants.sdkLevel)
    headers.put("dpi", PhoneLoginConstants.screenDpi)
    val pkg = PhoneLoginConstants.packageName
    headers.put("pkg", pkg)
    headers.put("v", PhoneLoginConstants.versionCode.toString())
    headers.put("vn", PhoneLoginConstants.versionName)
    headers.put("vs", PhoneLoginConstants.sdkVersion)
    headers.put("lc", PhoneLoginConstants.languageCode)
    val token = PhoneLoginConstants.token
    headers.put("tk", token)
    headers.put("lang", PhoneLoginConstants.currentLanguage())
    headers.put("os", PhoneLoginConstants.osName)
    val operator = PhoneLoginConstants.operator
    headers.put("op", operator)
    // The country comes from the first locale of the app configuration. If that throws an
    // Exception, the fallback maps the configured language name to a Locale instead.
    val country = try {
      val locales = PhoneLoginHelper.application.resources.configuration.locales
      val loc = locales[0]
      loc.country
    } catch (e: Exception) {
      // Fall back to the country of the app's configured language.
      val lang = getString2(R.string.pl_current_language)
      val languageName = LanguageTable.languages
        .firstOrNull { item -> TextUtils.equals((item[1] + item[2]), lang) }
        ?.get(0) ?: "English"
      // Only 简体中文 gives "CN". Every other language, and no match at all (English), gives
      // Locale.ENGLISH, whose country is empty.
      val tag = if (TextUtils.equals(languageName, "简体中文")) Locale.CHINA else Locale.ENGLISH
      tag.country
    }
    headers.put("locale", country)
    val netType = run {
      val app = PhoneLoginHelper.application
      val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val info = cm.activeNetworkInfo
      when {
        // The order matters. A missing or unavailable active network gives no_net. Connected or
        // connecting Wi-Fi wins over mobile. The mobile generation is read only when
        // READ_PHONE_STATE is granted; otherwise the result is unknow.
        info == null || !info.isAvailable -> "no_net"
        else -> {
          val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
          val state = wifi?.state
          when {
            state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING -> "wifi"
            else -> {
              val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
              val perm = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
              if (perm == PackageManager.PERMISSION_GRANTED) {
                when (tm.networkType) {
                  TelephonyManager.NETWORK_TYPE_1xRTT,
                  TelephonyManager.NETWORK_TYPE_CDMA,
                  TelephonyManager.NETWORK_TYPE_EDGE,
                  TelephonyManager.NETWORK_TYPE_GPRS,
                  TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
                  TelephonyManager.NETWORK_TYPE_EHRPD,
                  TelephonyManager.NETWORK_TYPE_EVDO_0,
                  TelephonyManager.NETWORK_TYPE_EVDO_A,
                  TelephonyManager.NETWORK_TYPE_EVDO_B,
                  TelephonyManager.NETWORK_TYPE_HSDPA,
                  TelephonyManager.NETWORK_TYPE_HSPA,
                  TelephonyManager.NETWORK_TYPE_HSPAP,
                  TelephonyManager.NETWORK_TYPE_HSUPA,
                  TelephonyManager.NETWORK_TYPE_UMTS -> "3g"
                  TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                  // Raw network type 20 maps to 5g. Any type not listed gives unknow.
                  20 -> "5g"
                  else -> "unknow"
                }
              } else "unknow"
            }
          }
        }
      }
    }
    headers.put("ntt", netType)
    headers.put("ts", ts)
    val vc = run {
      // vc is AppUtils.hash of token, package, language and the same ts sent above, joined in that
      // order.
      val src = (token + pkg + PhoneLoginConstants.currentLanguage() + ts)
      AppUtils.hash(src)
    }
    headers.put("vc", vc)
    headers.put("telecom", operator)
    // Cached device id, else the stored one, else one derived from the Android id.
    val udid = if (DeviceIdManager.udid.isBlank()) {
      // The blank check is repeated while holding a lock on DeviceIdManager's class, so requests
      // running at the same time do not each load the id.
      synchronized(DeviceIdManager::class.java) {
        if (DeviceIdManager.udid.isBlank()) {
          // A stored id is copied into the in-memory cache so later requests skip this block.
          val saved = (PrefsLazyHolder.instance.value.prefs as SharedPreferences).getString("key_udid", "") ?: ""
          if (saved.isNotBlank()) {
            DeviceIdManager.udid = saved
            saved
          } else {
            try {
              val androidId = Settings.Secure.getString(
                PhoneLoginHelper.application.contentResolver,
                Settings.Secure.ANDROID_ID
              )
              // With no stored id, generateUdid gets "2" and the Android id. A null id, or the one
              // listed value, is replaced by an empty string. If reading the id throws, "9" and an
              // empty string are used instead.
              DeviceIdManager.generateUdid(
                "2",
                if ("9774d56d682e549c" == androidId || androidId == null) "" else androidId
              )
            } catch (e: Exception) {
              DeviceIdManager.generateUdid("9", "")
            }
          }
        } else {
          DeviceIdManager.udid
        }
      }
    } else {
      DeviceIdManager.udid
    }
    headers.put("adid", udid)
    headers.put("brand", Build.BRAND)
    headers.put("imei", PhoneLoginConstants.imei)
    headers.put("imeimd5", PhoneLoginConstants.imeiMd5)
    headers.put("ch", PhoneLoginConstants.channel)
    // Null values are sent as empty strings, so every key is always present. addHeader appends, so
    // a name that is already on the original request is sent twice.
    headers.forEach { (k, v) ->
      v?.let { requestBuilder.addHeader(k, it) } ?: requestBuilder.addHeader(k, "")
    }
    return chain.proceed(requestBuilder.build())
  }
}
