/*
 * Fills a row of chips with like or dislike reason strings and reads back which ones the user
 * picked. showReasons sets the title, labels chips by position from the chosen id list, hides
 * chips with no matching id and may reset the checks; getSelectedReasons returns the label text,
 * in chip order, of chips that are both visible and checked. Each chip's check listener is built
 * with this selector, so it can see suppressListener while showReasons rewrites the chips.
 */
package ai.dordevik.anurasdk.output.feedback

import android.view.View
import android.widget.TextView
import com.velsaren.monitor.R
import com.google.android.material.chip.Chip

/**
 * Shows the like or dislike feedback reasons on the chips and collects the selected ones.
 */
class FeedbackReasonSelector(
    @JvmField val titleView: TextView,
    @JvmField val chips: List<Chip>,
    @JvmField val onSelectionChanged: () -> Unit
) {

    /**
     * Both lists hold five ids and end with the same shared "other" reason; a reason's position in
     * its list decides which chip shows it.
     */
    companion object {
        @JvmField
        val likeReasonIds = listOf(
            R.string.aijkjcy_measure_feedback_like_reason_accurate,
            R.string.aijkjcy_measure_feedback_like_reason_smooth,
            R.string.aijkjcy_measure_feedback_like_reason_score,
            R.string.aijkjcy_measure_feedback_like_reason_clear,
            R.string.aijkjcy_measure_feedback_reason_other
        )
        @JvmField
        val dislikeReasonIds = listOf(
            R.string.aijkjcy_measure_feedback_reason_inaccurate,
            R.string.aijkjcy_measure_feedback_reason_retry,
            R.string.aijkjcy_measure_feedback_reason_score,
            R.string.aijkjcy_measure_feedback_reason_confusing,
            R.string.aijkjcy_measure_feedback_reason_other
        )
    }
    @JvmField
    var suppressListener = false

    init {
        for (chip in chips) {
            chip.setOnCheckedChangeListener(ChipCheckListener(0, this))
        }
    }

    fun showReasons(sentiment: Reaction, clear: Boolean) {
        val isLike = sentiment == Reaction.LIKE
        titleView.setText(
            if (isLike) {
                R.string.aijkjcy_measure_feedback_like_reason_title
            } else {
                R.string.aijkjcy_measure_feedback_dislike_reason_title
            }
        )

        val reasonIds = if (isLike) { likeReasonIds } else { dislikeReasonIds }

        suppressListener = true
        // With five ids and six chips, chip 5 gets null and is hidden; when clear is false, every
        // chip keeps its old check state, hidden ones included.
        for ((index, chip) in chips.withIndex()) {
            val resId = reasonIds.getOrNull(index)
            chip.visibility = if (resId != null) { View.VISIBLE } else { View.GONE }
            if (resId != null) {
                chip.setText(resId)
            }
            if (clear) {
                // Clearing leaves only the first chip checked, and only if it has a reason to
                // show.
                chip.isChecked = index == 0 && resId != null
            }
        }
        suppressListener = false
    }

    fun getSelectedReasons(): List<String> {
        return chips.filter { it.visibility == View.VISIBLE && it.isChecked }.map { it.getText().toString() }
    }
}
