package ai.dordevik.anurasdk.output.selftest3

import com.velsaren.monitor.feature.selftest.ui.fragment.SelfTestFragment

/** Supplies the activity's view model store when [side] is 0, otherwise its default creation extras. */
class SelfTestStoreProvider(
    private val owner: SelfTestFragment,
    private val side: Int,
) : Function0<Any> {
    /**
     * Uses the host activity, so the fragment shares its store; requireActivity throws when the
     * fragment is detached.
     */
    override fun invoke(): Any =
        if (side != 0) {
            owner.requireActivity().defaultViewModelCreationExtras
        } else {
            owner.requireActivity().viewModelStore
        }
}
