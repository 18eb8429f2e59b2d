package ai.dordevik.anurasdk.output.F8

import ai.dordevik.anurasdk.output.subscribe2.NetworkStateHolder
import android.net.ConnectivityManager
import android.net.Network

/**
 * The network monitor of the subscription library, registered by SubInitManager.init: whether the
 * device is online, as the connectivity service says at start and its callback [c] tells since.
 */
class O5 private constructor() : NetworkStateHolder {
    @JvmField
    val b: ConnectivityManager? = M5.a?.getSystemService(ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    override var isAvailable: Boolean = b?.activeNetworkInfo?.isConnected == true

    @JvmField
    val c: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isAvailable = true
        }

        override fun onLost(network: Network) {
            isAvailable = false
        }
    }

    companion object {
        private val instance by lazy { O5() }

        @JvmStatic
        fun a(): O5 = instance
    }
}
