/*
 * Runnable that, when run, shows either a cancellation message or a countdown number on the
 * front-camera measurement view.
 */
package ai.dordevik.anurasdk.output.frontcamera

import com.velsaren.monitor.R

internal class CountdownUpdate(
    private val fragment: RealFrontCameraMeasureFragment,
    private val value: Int,
    private val actionType: Int
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                // These guards make a late cancellation do nothing once the fragment is detached
                // or before measurementView is assigned. Here value is a string resource id,
                // appended on a second line.
                if (fragment.isAdded && fragment.activity != null && isAssigned { fragment.measurementView }) {
                    val canceled = fragment.getString(R.string.aijkjcy_MEASUREMENT_CANCELED)
                    fragment.measurementView.setPromptMsg(
                        canceled +
                            "\n" +
                            fragment.getString(value)
                    )
                    fragment.resetMeasurementUi()
                }
            }

            else -> {
                // Here value is shown as decimal text, so 3 becomes "3".
                fragment.measurementView.setCountdown(value.toString())
            }
        }
    }
}
