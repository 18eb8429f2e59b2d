package ai.dordevik.anurasdk.output.selftest3

/**
 * kind 0 supplies the activity's view model store, any other kind its default creation extras.
 */
class ViewModelStoreProvider(private val fragment: SelfTestResultFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // The activity's store is used so this view model is shared with the activity and
            // outlives this fragment.
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
