package ai.dordevik.anurasdk.output.callback

/** Told the id a vendor's provider read, or null when it has none. */
fun interface IdentifierListener {
    fun onResult(id: String?)
}
