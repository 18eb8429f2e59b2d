/*
 * Supplies the blood-oxygen detail activity's default ViewModel provider factory each time it is
 * invoked as a no-argument function.
 */
package ai.dordevik.anurasdk.output.bloodoxygen

import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenDetailActivity

class DetailViewModelFactoryLambda (private val activity: BloodOxygenDetailActivity) : Function0<Any> {
    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
