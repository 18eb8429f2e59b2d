/*
 * Runs one step of the front-camera measurement screen's UI lifecycle, chosen by a per-instance
 * action type, on state the fragment shares: the measurement view, its UI configuration, the
 * binding and the pipeline. Action 1 assigns the lateinit measurementView and measurementUIConfig,
 * so it has to run before the actions that read them without checking. Action 2 resets the screen
 * and then queues action 0 to reposition the stars. isAssigned lets the guarded paths probe
 * lateinit properties without throwing.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anuracream.utils.DisplayUtil
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.velsaren.monitor.R

/** 读取 lateinit 属性而不抛出异常，用于判断其是否已赋值 */
internal inline fun isAssigned(read: () -> Any?): Boolean =
    try {
        // The result of the read is discarded; only whether the access threw
        // UninitializedPropertyAccessException matters, and any other exception still propagates.
        read()
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

internal class DelayedAction(
    private val fragment: RealFrontCameraMeasureFragment,
    private val actionType: Int
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                // The frame's height is compared with the screen width and its width with the
                // screen height, so the frame is taken as rotated against the screen. The larger
                // of the two ratios is kept.
                val scaleX = screenWidth / RealFrontCameraMeasureFragment.frameHeight
                val scaleY = screenHeight / RealFrontCameraMeasureFragment.frameWidth
                val scale = Math.max(scaleX, scaleY)
                // The fixed offset is scaled to screen pixels, so a scale of 2 gives 948.
                val heightFromTop = (474 * scale).toInt()
                fragment.measurementView.setStarsPosition(30, heightFromTop, 30, 0)
            }

            1 -> {
                fragment.measurementView = fragment.binding!!.measurementView
                fragment.measurementUIConfig = MeasurementUIConfiguration()
                fragment.measurementUIConfig.measurementOutlineStyle =
                    MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL
                fragment.measurementUIConfig.showHistograms = true
                fragment.measurementUIConfig.histogramInactiveColor = Color.RED
                fragment.measurementView.setMeasurementUIConfiguration(
                    fragment.measurementUIConfig
                )
                fragment.measurementView.showAnuraIcon(false)
                // The tracker gets the same swapped frame dimensions and reports back to the
                // fragment as its listener.
                val tracker = fragment.measurementView.tracker
                tracker.setImageDimension(
                    RealFrontCameraMeasureFragment.frameHeight,
                    RealFrontCameraMeasureFragment.frameWidth
                )
                tracker.setListener(fragment)
            }

            2 -> {
                val activity = fragment.activity
                // The whole reset is skipped when the fragment is detached or either lateinit
                // property is still unassigned.
                if (activity != null && fragment.isAdded &&
                    isAssigned { fragment.measurementStartCountdown } &&
                    isAssigned { fragment.measurementView }
                ) {
                    DisplayUtil.resumeScreenBrightness(activity)
                    fragment.measurementStartCountdown.cancel()
                    // Action 3 applies the same -1 value when progress is shown again.
                    fragment.lastVibratedStep = -1
                    fragment.measurementView.tracker.apply {
                        showMask(true)
                        showMeasurementProgress(false)
                        setMeasurementProgress(0.0f)
                        flipTrackerColor(false)
                        showHistograms(false)
                    }
                    fragment.measurementView.reset()
                    fragment.measurementView.showHeartRate(false)
                    fragment.measurementView.showStars(false)
                    // runOnUiThread runs action 0 at once when already on the UI thread and posts
                    // it otherwise, so the stars are repositioned after the reset.
                    fragment.requireActivity().runOnUiThread(DelayedAction(fragment, 0))
                }
            }

            3 -> {
                fragment.lastVibratedStep = -1
                fragment.measurementView.tracker.apply {
                    showMeasurementProgress(true)
                    setMeasurementProgress(0.0f)
                }
                fragment.measurementView.setPromptMsg("")
                fragment.measurementView.setCountdown("")
            }

            4 -> {
                // binding!! throws NullPointerException if binding is null at this point.
                fragment.binding!!.measurementView.visibility = View.GONE
                fragment.binding!!.analysisContainer.visibility = View.VISIBLE
            }

            5 -> {
                fragment.measurementView.tracker.flipTrackerColor(true)
                fragment.measurementView.setPromptMsg(
                    fragment.measurementView.resources
                        .getString(R.string.aijkjcy_MEASURING_PERFECT)
                )
                fragment.measurementView.tracker
                    .showHistograms(fragment.measurementUIConfig.showHistograms)
                fragment.measurementView.showHeartRate(false)
                fragment.measurementView.setStars(0.0f)
                fragment.measurementView.showStars(true)
            }

            6 -> {
                // The UI is reset only when a core exists and stopMeasurement returns the OK
                // constant, compared by identity. Otherwise the screen stays as it is.
                if (fragment.core != null &&
                    fragment.measurementPipeline.stopMeasurement() === AnuraError.Core.OK
                ) {
                    fragment.resetMeasurementUi()
                }
            }

            7 -> {
                Toast.makeText(
                    fragment.requireActivity(),
                    R.string.aijkjcy_measure_param_check_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                fragment.measurementView.setCountdown("")
            }
        }
    }
}
