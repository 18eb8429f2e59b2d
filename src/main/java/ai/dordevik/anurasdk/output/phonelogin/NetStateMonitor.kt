package ai.dordevik.anurasdk.output.phonelogin

/**
 * Whether the device is online, logged by the login pages with each request: the state InternetCheck
 * reads once and NetworkStateCallback kind 0 keeps up to date since, held by LazyHolder.
 */
class NetStateMonitor {
    val netState: Boolean
        get() = (LazyHolder.lazyInstance.value as NetworkState).connected

    companion object {
        val instance = NetStateMonitor()
    }
}
