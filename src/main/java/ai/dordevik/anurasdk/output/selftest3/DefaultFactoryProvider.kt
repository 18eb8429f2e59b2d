/*
 * Supplies the hosting activity's default view model factory to the fragment's lazy view model
 * lookup.
 */
package ai.dordevik.anurasdk.output.selftest3

import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val fragment: SelfTestResultFragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
