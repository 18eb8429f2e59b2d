package ai.dordevik.anurasdk.output.subscribe2

/** What the network callback (phonelogin.NetworkStateCallback kind 3) tells: whether the device is online. */
interface NetworkStateHolder {
    var isAvailable: Boolean
}
