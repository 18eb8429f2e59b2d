/*
 * Looks up, on each call, either the hosting activity's ViewModelStore when kind is 0 or its
 * default creation extras for any other kind; requireActivity throws if the fragment is detached.
 */
package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasureFinishFragment

class ActivityStoreLambda(private val fragment: MeasureFinishFragment, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
