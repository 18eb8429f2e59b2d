/*
 * Wraps a fragment as a no-argument function; whatever the type value, invoking it returns that
 * same fragment.
 */
package ai.dordevik.anurasdk.output.backhome

import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment

internal class FragmentGetterLambda(
        private val fragment: BackCameraHomeFragment,
        private val type: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            0 -> fragment
            else -> fragment
        }
    }
}
