/*
 * Passes connectivity events to one host object chosen by mode. For most modes it calls the base
 * method and sets a boolean flag on the host. For the camera-measure fragment it updates
 * hasNetwork and posts a LoginFragmentTask to the UI thread instead. The callbacks can arrive off
 * the main thread, which is why fragment work goes through runOnUiThread. The task code differs by
 * event: 2 when a network becomes available, 0 when a capability change is the first to report a
 * network, and 1 when the network is lost.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.fragment.LoginFragmentTask
import ai.dordevik.anurasdk.output.subscribe2.NetworkStateHolder
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Mode fixes the host type: 0 NetworkState, 1 FrontCameraMeasureFragment2, 3+
 * NetworkStateHolder; a mismatched host throws ClassCastException on the first callback.
 */
class NetworkStateCallback(private val mode: Int, private val host: Any) : ConnectivityManager.NetworkCallback() {
    /**
     * Mode 0, and every mode other than 1, calls the base method and then sets the host flag to
     * true. Mode 1 skips the base call.
     */
    override fun onAvailable(network: Network) {
        when (mode) {
            0 -> {
                super.onAvailable(network)
                (host as NetworkState).connected = true
            }
            1 -> {
                val fragment = host as FrontCameraMeasureFragment2
                fragment.hasNetwork = true
                // Nothing is posted while the fragment is quitting. A null activity, as on a
                // detached fragment, also drops the task without error.
                if (!fragment.isQuitting) {
                    fragment.activity?.runOnUiThread(LoginFragmentTask(fragment, 2))
                }
            }
            // (Kind 2 was the carrier one-tap SDK's own cellular-network callback: that SDK's internals, not served.)
            else -> {
                super.onAvailable(network)
                (host as NetworkStateHolder).isAvailable = true
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
        when (mode) {
            1 -> {
                // Only Wi-Fi or cellular transport counts. Capability changes on other transports
                // leave the state untouched.
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    val fragment = host as FrontCameraMeasureFragment2
                    // This guard keeps repeated capability updates from posting task 0 again once
                    // hasNetwork is true, for example after onAvailable has already set it.
                    if (!fragment.hasNetwork) {
                        fragment.hasNetwork = true
                        if (!fragment.isQuitting) {
                            fragment.activity?.runOnUiThread(LoginFragmentTask(fragment, 0))
                        }
                    }
                }
            }
            else -> {
                // Modes other than 1 do nothing on a capability change beyond the base call.
                super.onCapabilitiesChanged(network, nc)
            }
        }
    }

    override fun onLost(network: Network) {
        when (mode) {
            0 -> {
                super.onLost(network)
                (host as NetworkState).connected = false
            }
            1 -> {
                val fragment = host as FrontCameraMeasureFragment2
                // Clearing the flag here lets a later Wi-Fi or cellular capability change post
                // task 0 again.
                fragment.hasNetwork = false
                if (!fragment.isQuitting) {
                    fragment.activity?.runOnUiThread(LoginFragmentTask(fragment, 1))
                }
            }
            else -> {
                super.onLost(network)
                (host as NetworkStateHolder).isAvailable = false
            }
        }
    }
}
