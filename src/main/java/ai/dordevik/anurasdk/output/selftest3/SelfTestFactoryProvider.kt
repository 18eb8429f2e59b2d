/*
 * Returns the default view model factory of the activity hosting the self-test fragment; throws if
 * the fragment is detached.
 */
package ai.dordevik.anurasdk.output.selftest3

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.selftest.ui.fragment.SelfTestFragment

class SelfTestFactoryProvider(
    private val owner: SelfTestFragment,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        owner.requireActivity().defaultViewModelProviderFactory
}
