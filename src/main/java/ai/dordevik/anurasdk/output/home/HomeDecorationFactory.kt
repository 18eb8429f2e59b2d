/*
 * Lazily supplies a value for the home screen. Kind 0 builds an 8-unit spacing decoration, and any
 * other kind switches the fragment to its pulse report tab.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration

class HomeDecorationFactory(private val fragment: HomeFragment2, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // 8dp between the rows.
                return ItemSpacingDecoration(8)
            }
            1 -> {
                fragment.selectPulseReportTab()
            }
            else -> {
                fragment.selectPulseReportTab()
            }
        }
        // Every kind other than 0 falls through to here, so callers get Unit rather than a
        // decoration.
        return Unit
    }
}
