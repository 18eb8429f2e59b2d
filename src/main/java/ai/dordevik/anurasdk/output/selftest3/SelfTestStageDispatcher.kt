/*
 * Routes one callback through four branches chosen by depth, sharing one constructor shape across
 * several call sites. The mark value means the container id for depth 0 and the base bottom margin
 * for depths 1 to 3. The host must be the fragment type that its branch casts to, or the cast
 * throws.
 */
package ai.dordevik.anurasdk.output.selftest3

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ai.dordevik.anurasdk.output.selftest.SelfTestStage
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState

import com.velsaren.monitor.feature.selftest.ui.fragment.SelfTestFragment

/**
 * Shared callback selected by [depth]: 0 swaps the child fragment for a new stage,
 * 1 to 3 apply a bottom offset to the stage's bottom view.
 */
class SelfTestStageDispatcher(
    private val mark: Int,
    private val depth: Int,
    private val host: Any?,
) : Function1<Any?, Any?> {
    /**
     * Always returns Unit; any depth outside 0 to 3 does nothing.
     */
    override fun invoke(value: Any?): Any? {
        val y = value
        when (depth) {
            0 -> {
                val state = y as SelfTestUiState
                val frag = host as SelfTestFragment
                // Skipping a repeated stage keeps the current child fragment, so re-emitted state
                // does not recreate it and reset its UI.
                if (frag.step == state.stage) {
                    return Unit
                }
                // step is updated before the transaction, so the next emission compares against
                // the new stage.
                frag.step = state.stage
                val child = when (state.stage) {
                    SelfTestStage.INTRO ->
                        SelfTestIntroFragment()

                    SelfTestStage.QUESTION ->
                        SelfTestFragment2()

                    SelfTestStage.RESULT ->
                        SelfTestResultFragment()
                }
                // Replaces whatever fragment sits in container mark; commit schedules the change
                // rather than running it at once.
                frag.childFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(mark, child)
                    .commit()
            }
            1 -> {
                // A null offset counts as 0, so the margin falls back to the base mark.
                val px = (y as Int?) ?: 0
                val start =
                    (host as SelfTestIntroFragment).binding.secondaryView as TextView
                val params = start.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val margin = mark + px
                    // Layout params are reassigned only when the margin changes, which avoids a
                    // layout request for an identical offset; e.g. base 16 and offset 32 set 48
                    // once.
                    if (params.bottomMargin != margin) {
                        params.bottomMargin = margin
                        start.layoutParams = params
                    }
                }
            }
            // Same rule as depth 1, applied to the question fragment's bottom bar.
            2 -> {
                val px = (y as Int?) ?: 0
                val bottomBar =
                    (host as SelfTestFragment2).binding.questionBottom as LinearLayout
                val params = bottomBar.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val margin = mark + px
                    if (params.bottomMargin != margin) {
                        params.bottomMargin = margin
                        bottomBar.layoutParams = params
                    }
                }
            }
            3 -> {
                val px = (y as Int?) ?: 0
                // This binding is nullable and asserted, so this branch throws if the result
                // fragment's view is gone.
                val goToMeasure =
                    (host as SelfTestResultFragment).binding!!.goToMeasure as TextView
                val params = goToMeasure.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val margin = mark + px
                    if (params.bottomMargin != margin) {
                        params.bottomMargin = margin
                        goToMeasure.layoutParams = params
                    }
                }
            }
        }
        return Unit
    }
}
