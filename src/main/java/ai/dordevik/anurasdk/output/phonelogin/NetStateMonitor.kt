package ai.dordevik.anurasdk.output.phonelogin

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper

/** Whether the device is online, logged by the login pages with each request. */
class NetStateMonitor {
    val netState: Boolean
        get() {
            val manager = ContextCompat.getSystemService(PhoneLoginHelper.application, ConnectivityManager::class.java)
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

    companion object {
        val instance = NetStateMonitor()
    }
}
