/*
 * Zero-argument function returning the host activity's default ViewModel factory;
 * `requireActivity` throws if the fragment is detached.
 */
package ai.dordevik.anurasdk.output.bloodpressuredetail

import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import kotlin.jvm.internal.Lambda

class BloodPressureDetailFactoryGetter(val fragment: BloodPressureDetailFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
