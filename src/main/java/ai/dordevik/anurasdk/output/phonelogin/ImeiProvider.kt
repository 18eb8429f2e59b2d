/*
 * Returns the device IMEI through a reflective getImei call below API 29, and an empty string
 * otherwise.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Build
import android.telephony.TelephonyManager
import com.callaren.phonelogin.PhoneLoginHelper

val ImeiProvider: () -> String = getIMEI@{
    try {
        return@getIMEI if (Build.VERSION.SDK_INT < 29)
            (PhoneLoginHelper.application!!
                .getSystemService("phone") as TelephonyManager).let { telephonyManager ->
                    val clazz = telephonyManager.javaClass
                    clazz.getMethod("getImei").invoke(telephonyManager) as String
                }
        else ""
    } catch (e: Exception) {
        // Also reached when application is null, because the !! throws inside the try.
        return@getIMEI ""
    }
}
