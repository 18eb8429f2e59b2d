/*
 * Returns, on each call, the host activity's ViewModel store when mode is 0, otherwise its default
 * ViewModel creation extras.
 */
package ai.dordevik.anurasdk.output.train

class HostViewModelStoreSupplier(
    val host: TrainFinishFragment,
    val mode: Int,
): () -> Any?{
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                host.requireActivity().viewModelStore
            }
            else -> {
                host.requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}
