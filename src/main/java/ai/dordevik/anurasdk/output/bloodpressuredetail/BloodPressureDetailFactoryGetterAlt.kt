/*
 * Same behaviour as `BloodPressureDetailFactoryGetter`: on each call it reads the attached
 * activity's default ViewModel provider factory.
 */
package ai.dordevik.anurasdk.output.bloodpressuredetail

import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import kotlin.jvm.internal.Lambda

class BloodPressureDetailFactoryGetterAlt(val fragment: BloodPressureDetailFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
