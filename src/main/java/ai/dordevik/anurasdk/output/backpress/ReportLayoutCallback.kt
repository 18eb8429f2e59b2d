/*
 * Adjusts the report fragment's layout from one untyped argument, with the mode chosen at
 * construction deciding how it is cast and used. Mode 0 applies a top inset to the spacer, tab bar
 * and back icon. Modes 1 and 2 set the content's bottom padding, and any other mode forwards a
 * non-null PulseFace to the fragment. A param of the wrong type throws ClassCastException, and a
 * null binding also throws.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.codec2.dipToPx
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import android.view.ViewGroup

class ReportLayoutCallback(private val fragment: PulseResultReportFragmentNew, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (mode) {
            0 -> { // Padding callback
                // One inset drives three views so they stay aligned. For example, an inset of 60
                // gives a 60px spacer, 60px of tab top padding, and a back icon top margin of 60
                // plus dipToPx(13).
                val statusBarHeight = param as Int
                val binding = fragment.binding!!
                val layoutParams = binding.spacer.getLayoutParams()
                layoutParams.height = statusBarHeight
                binding.spacer.setLayoutParams(layoutParams)

                val fullTabLayout = binding.tabLayout
                fullTabLayout.setPadding(
                    fullTabLayout.getPaddingLeft(),
                    statusBarHeight,
                    fullTabLayout.getPaddingRight(),
                    fullTabLayout.getPaddingBottom()
                )

                val backIcon = binding.backIcon
                // The cast requires the back icon's parent to supply margin-capable params.
                // setLayoutParams is called again so the new margin takes effect.
                val params = (backIcon.getLayoutParams() as ViewGroup.MarginLayoutParams)
                params.setMargins(params.leftMargin, statusBarHeight + dipToPx(13), params.rightMargin, params.bottomMargin)
                backIcon.setLayoutParams(params)
            }
            1 -> { // Bottom padding callback
                // Bottom padding becomes dipToPx(10) plus the incoming value and replaces the old
                // bottom padding rather than adding to it. A value of 120 gives dipToPx(10) + 120.
                val scrollY = param as Int
                val binding = fragment.binding!!
                binding.contentLayout.setPadding(
                    binding.contentLayout.getPaddingLeft(),
                    binding.contentLayout.getPaddingTop(),
                    binding.contentLayout.getPaddingRight(),
                    dipToPx(10) + scrollY
                )
            }
            2 -> { // Bottom padding callback
                // This is identical to mode 1, so both modes give the same padding for the same
                // value.
                val scrollY = param as Int
                val binding = fragment.binding!!
                binding.contentLayout.setPadding(
                    binding.contentLayout.getPaddingLeft(),
                    binding.contentLayout.getPaddingTop(),
                    binding.contentLayout.getPaddingRight(),
                    dipToPx(10) + scrollY
                )
            }
            else -> { // Pulse face observer
                // A null value is ignored, so the fragment keeps whatever it last bound.
                val pulseFace = param as PulseFace?
                if (pulseFace != null) {
                    fragment.bindPulseFace(pulseFace)
                }
            }
        }
    }
}
