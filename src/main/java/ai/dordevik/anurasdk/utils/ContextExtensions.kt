/*
 * Reports whether the app's active network advertises internet capability, as seen by the system
 * ConnectivityManager.
 */
package ai.dordevik.anurasdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.annotation.RestrictTo

@get:RestrictTo(RestrictTo.Scope.LIBRARY)
internal val Context.isNetworkAvailable: Boolean
    get() {
        val connectivityManager =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetwork = connectivityManager.activeNetwork
        val actNw = connectivityManager.getNetworkCapabilities(currentNetwork)
        // A null capabilities result counts as no network.
        return actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
