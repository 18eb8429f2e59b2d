package ai.dordevik.anurasdk.output.phonelogin

/** Whether the device has a usable internet connection: read once (InternetCheck), then kept up to date (NetworkStateCallback kind 0). */
class NetworkState {
    @Volatile
    var connected = false
}
