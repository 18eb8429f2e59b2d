/*
 * Supplies the host activity's default ViewModel provider factory, read again on each call.
 */
package ai.dordevik.anurasdk.output.train

class HostViewModelFactorySupplier(
    val host: TrainFinishFragment,
): () -> Any?{
    override fun invoke(): Any? {
        return host.requireActivity().defaultViewModelProviderFactory
    }
}
