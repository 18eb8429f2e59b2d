/*
 * Turns one callback value into a UI effect on the front-camera measurement fragment, casting the
 * value to the type its action needs, so a value of the wrong type throws. It returns false for
 * action 0 and Unit for every other action.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anurasdk.core.states.MeasurementState
import ai.dordevik.anurasdk.output.dispatch2.ActionRunnable
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import android.app.Dialog

/**
 * 前置相机测量的回调
 *
 * action 值：
 * - 0: 关闭页面
 * - 1, 2: 打开报告页后关闭页面
 * - 3: 在 UI 线程处理测量状态变化
 * - 4: 调整 opticalQualitySpacer 高度
 * - 其他: 调整 heartRateSpacer 高度
 */
internal class MessageClickListener(
    private val fragment: RealFrontCameraMeasureFragment,
    private val action: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (action) {
            0 -> {
                val dialog = value as Dialog
                fragment.requireActivity().finish()
                return false
            }

            1 -> {
                PulseResultReportActivityNew.startPulseReport(fragment.requireActivity(), fragment.isFromFrontCameraActivity)
                fragment.requireActivity().finish()
            }

            2 -> {
                PulseResultReportActivityNew.startPulseReport(fragment.requireActivity(), fragment.isFromFrontCameraActivity)
                fragment.requireActivity().finish()
            }

            3 -> {
                val state = value as MeasurementState
                // The state is wrapped in ActionRunnable together with the fragment and handed to
                // runOnUiThread, so this callback can be invoked off the UI thread.
                fragment.requireActivity().runOnUiThread(
                    ActionRunnable(
                        16,
                        fragment,
                        state
                    )
                )
            }

            4 -> {
                // The value is used directly as a height in pixels.
                val spacer = value as Int
                val params = fragment.binding!!.opticalQualitySpacer.layoutParams
                params.height = spacer
                // Reassigning layoutParams makes the view request a new layout; changing the
                // height on the existing object alone would not.
                fragment.binding!!.opticalQualitySpacer.layoutParams = params
            }

            else -> {
                val spacer = value as Int
                val params = fragment.binding!!.heartRateSpacer.layoutParams
                params.height = spacer
                fragment.binding!!.heartRateSpacer.layoutParams = params
            }
        }
        return Unit
    }
}
