/*
 * Zero-argument function that returns the host activity's `ViewModelStore` when `kind` is 0 or 2
 * and its default creation extras for 1 or any other value, including negatives; `requireActivity`
 * throws if the fragment is detached.
 */
package ai.dordevik.anurasdk.output.bloodpressuredetail

import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import kotlin.jvm.internal.Lambda

class BloodPressureDetailStoreProvider(val fragment: BloodPressureDetailFragment, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
