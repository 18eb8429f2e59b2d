/*
 * Keeps one shared ConnectivityManager callback for internet-capable networks and passes its
 * availability events to every registered listener. startListening adds a listener and registers
 * the callback only when the flag flips from false, and stopListening removes a listener and
 * unregisters once the list is empty, so whether the callback is registered follows whether any
 * listeners remain.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.AnuLogUtil
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.annotation.RestrictTo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY)
object NetworkChangeNotifier {

    fun interface NetworkChangeListener {
        fun onChange(isAvailable: Boolean)
    }

    private const val TAG = "NetworkChangeNotifier"

    /**
     * The copy-on-write list lets the callbacks iterate on the connectivity thread while listeners
     * are added or removed, without a ConcurrentModificationException.
     */
    private val listeners : MutableList<NetworkChangeListener> by lazy { CopyOnWriteArrayList<NetworkChangeListener>() }
    private var isNetworkCallbackRegistered = AtomicBoolean(false)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AnuLogUtil.d(TAG, "network onAvailable")
            listeners.forEach { it.onChange(true) }
        }

        override fun onLost(network: Network) {
            AnuLogUtil.w(TAG, "network onLost")
            listeners.forEach { it.onChange(false) }
        }
    }

    @JvmStatic
    fun startListening(context: Context, listener: NetworkChangeListener) {
        listeners.add(listener)

        // compareAndSet lets only one caller register the callback, and every later caller just
        // joins the listener list.
        if(isNetworkCallbackRegistered.compareAndSet(false, true)) {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(request, networkCallback)
            isNetworkCallbackRegistered.set(true)
        }
    }

    @JvmStatic
    fun stopListening(context: Context, listener: NetworkChangeListener?) {
        listeners.remove(listener)

        // Unregisters only after the last listener is gone, and clearing the flag lets a later
        // startListening register again.
        if(listeners.isEmpty() && isNetworkCallbackRegistered.get()) {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
            isNetworkCallbackRegistered.set(false)
        }
    }
}
