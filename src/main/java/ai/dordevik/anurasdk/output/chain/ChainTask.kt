package ai.dordevik.anurasdk.output.chain

/** A step of a chain of work that runs once the loading dialog before it is dismissed (adapters.ClickDispatcher kind 10). */
fun interface ChainTask {
    fun execute()
}
