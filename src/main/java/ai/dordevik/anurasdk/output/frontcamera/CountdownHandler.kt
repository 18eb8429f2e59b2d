/*
 * Turns countdown events into UI-thread work for the front-camera measure fragment. Each tick
 * posts a CountdownUpdate carrying the tick, and cancellation posts a DelayedAction with code 8.
 * At the end, if the fragment's core exists, the session store decides whether to start the
 * measurement pipeline, and the result selects which DelayedAction code, if any, is posted.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.SessionLoader
import ai.dordevik.anurasdk.utils.Countdown
import com.velsaren.monitor.PulseApplication

class CountdownHandler(private val fragment: RealFrontCameraMeasureFragment) : Countdown.Listener {
    override fun onCountdownTick(tick: Int) {
        fragment.requireActivity().runOnUiThread(
            CountdownUpdate(
                fragment,
                tick,
                1
            )
        )
    }

    override fun onCountdownEnd() {
        // With no core, the end event does nothing at all.
        if (fragment.core != null) {
            val application = PulseApplication.instance
            val sessionData = AppBootstrap.getSessionStore()
            // A null canMeasure value counts as false and takes the else branch.
            if (sessionData.canMeasure.value == true) {
                val error: AnuraError = fragment.measurementPipeline.startMeasurement(
                    MeasurementQuestionnaire(),
                    sessionData.measurementConfig,
                    SessionLoader.load(fragment.requireContext())
                )
                // A non-OK start error posts nothing.
                if (error == AnuraError.Core.OK) {
                    fragment.requireActivity().runOnUiThread(
                        DelayedAction(
                            fragment, 3
                        )
                    )
                }
            } else {
                fragment.requireActivity().runOnUiThread(
                    DelayedAction(
                        fragment, 7
                    )
                )
            }
        }
    }

    override fun onCountdownCancel() {
        fragment.requireActivity().runOnUiThread(
            DelayedAction(
                fragment, 8
            )
        )
    }
}
