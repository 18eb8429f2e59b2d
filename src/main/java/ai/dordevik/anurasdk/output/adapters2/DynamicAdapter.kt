package ai.dordevik.anurasdk.output.adapters2

/** Told when the one-tap login page is shown. */
fun interface DynamicAdapter {
    fun onAuthPageShown()
}
