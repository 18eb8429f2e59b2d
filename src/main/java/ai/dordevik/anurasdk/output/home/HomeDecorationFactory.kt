package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.layout.SpacingDecorationBuilder
import ai.dordevik.anurasdk.output.util.DividerTransform
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Kind 0 builds the list item decoration. Every other kind acts as a click callback that selects
 * the pulse report tab and returns Unit.
 */
class HomeDecorationFactory(private val fragment: HomeFragment2, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                val builder = SpacingDecorationBuilder(context)
                builder.enabled = true
                // Converts 8dp to whole pixels, for example 16px at density 2.0.
                val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).roundToInt()
                builder.divider = DividerTransform(context, spacing)
                return builder.build()
            }
            1 -> {
                fragment.selectPulseReportTab()
            }
            else -> {
                fragment.selectPulseReportTab()
            }
        }
        return Unit
    }
}
