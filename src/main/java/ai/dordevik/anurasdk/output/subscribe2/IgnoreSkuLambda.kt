package ai.dordevik.anurasdk.output.subscribe2

// Callback that ignores the delivered value.
object IgnoreSkuLambda : Function1<String, Unit> {
    /**
     * Holds no state, so one instance is shared by every caller.
     */
    override fun invoke(p: String) {
    }
}
