package ai.dordevik.anurasdk.output.oaid

/** Waits in [OaidState.pending] for the device's OAID (null when no vendor reader gives one). */
fun interface OaidCallback {
    fun onResult(oaid: String?)
}
