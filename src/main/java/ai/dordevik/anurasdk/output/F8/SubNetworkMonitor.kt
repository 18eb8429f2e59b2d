package ai.dordevik.anurasdk.output.F8

import ai.dordevik.anurasdk.output.phonelogin.NetworkStateCallback
import ai.dordevik.anurasdk.output.subscribe2.NetworkStateHolder
import android.net.ConnectivityManager

/**
 * The network monitor of the subscription library, registered by SubInitManager.init: whether the
 * device is online, as the connectivity service says at start and its callback [c]
 * (phonelogin.NetworkStateCallback kind 3) tells since.
 */
class SubNetworkMonitor private constructor() : NetworkStateHolder {
    @JvmField
    val b: ConnectivityManager? = SubAppContext.a?.getSystemService(ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    override var isAvailable: Boolean = b?.activeNetworkInfo?.isConnected == true

    @JvmField
    val c: ConnectivityManager.NetworkCallback = NetworkStateCallback(3, this)

    companion object {
        private val instance by lazy { SubNetworkMonitor() }

        @JvmStatic
        fun a(): SubNetworkMonitor = instance
    }
}
