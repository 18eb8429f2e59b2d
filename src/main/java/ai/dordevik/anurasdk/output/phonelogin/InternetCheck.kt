/*
 * Reads whether the default network can reach the internet and returns a state object that a
 * registered callback keeps updating afterwards. A shared instance sits in the companion.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper

class InternetCheck : () -> NetworkState
{
    override fun invoke(): NetworkState
    {
        val state = NetworkState()
        // If there is no manager or no active network, the safe calls leave connected false
        // instead of throwing.
        val connectivityManager = ContextCompat.getSystemService(PhoneLoginHelper.application, ConnectivityManager::class.java)
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
        state.connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        // From then on the callback keeps the state up to date.
        connectivityManager?.registerDefaultNetworkCallback(NetworkStateCallback(0, state))
        // Each call makes a new state and registers one more callback.
        return state
    }
    companion object {
        val instance = InternetCheck()
    }
}
