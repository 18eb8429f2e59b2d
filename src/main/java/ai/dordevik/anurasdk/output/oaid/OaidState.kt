package ai.dordevik.anurasdk.output.oaid

import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.convert.ConvertSession
import ai.dordevik.anurasdk.output.device.DeviceIdProvider
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import ai.dordevik.anurasdk.output.support.DeviceServices

import android.content.Context
import android.os.Build

/**
 * The device's OAID: its vendor's reader is asked once, and the answer reaches the waiting
 * callbacks through CallbackAdapter.notifyOaid, which keeps it here.
 */
class OaidState {

    /** Asks this device's vendor id reader; it answers through [callback] (notifyOaid). */
    fun request(context: Context, callback: CallbackAdapter) {
        readerFor(Build.MANUFACTURER.uppercase()).loadDeviceId(context, callback)
    }

    companion object {
        @JvmField val instance = OaidState()
        @JvmField val lock = Any()
        @JvmField @Volatile var oaid: String? = null
        @JvmField @Volatile var initialized = false
        @JvmField val pending = ArrayList<OaidCallback>()

        /** The vendor readers: Huawei through HMS, Honor, Samsung, vivo, Heytap, ASUS, Coolpad, 360; others through MSA. */
        @JvmStatic
        fun readerFor(manufacturer: String): ResultCallback = when (manufacturer) {
            "HUAWEI" -> DeviceServices(7)
            "HONOR" -> DeviceIdProvider(7)
            "SAMSUNG" -> DeviceIdProvider(0)
            "VIVO" -> DeviceServices(0)
            "OPPO", "ONEPLUS", "REALME" -> ConvertSession(0)
            "ASUS" -> ConvertSession(7)
            "COOLPAD" -> DeviceSupport(7)
            "360", "QIKU" -> DeviceSupport(0)
            else -> DeviceInfoProvider()
        }
    }
}
