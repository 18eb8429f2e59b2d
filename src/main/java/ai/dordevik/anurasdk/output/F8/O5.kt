package ai.dordevik.anurasdk.output.F8

import android.net.ConnectivityManager

/** The network monitor of the subscription library, registered by SubInitManager.init (no built code reads it yet). */
class O5 private constructor() {
    @JvmField
    val b: ConnectivityManager? = M5.a?.getSystemService(ConnectivityManager::class.java)

    @JvmField
    val c: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {}

    companion object {
        private val instance by lazy { O5() }

        @JvmStatic
        fun a(): O5 = instance
    }
}
