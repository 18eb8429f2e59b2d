/*
 * Handles the observed values of TrainVideoFragment's view model and updates its views, with one
 * branch per kind and each branch casting p1 to the type it expects. Kinds 0 and 1 move margins, 2
 * sets the action name, 3 reacts to TrainPhase changes, 4 and 5 drive the progress indicator and
 * the remaining-time text, and any other kind toggles play or pause styling. Several branches read
 * stepIndex, actions, phase and stepDuration from the view model instead of relying on p1 alone.
 * The PREPARE branch schedules the view model's tick runnable, and FINISH either forces portrait
 * or swaps in TrainFinishFragment.
 */
package ai.dordevik.anurasdk.output.train

import ai.dordevik.anurasdk.output.train2.TrainPhase
import ai.dordevik.anurasdk.output.videoprogress.VideoProgressView

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.get

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment
import com.google.android.material.progressindicator.BaseProgressIndicator

import kotlin.collections.getOrNull

class TrainVideoObserver(
  private val fragment: TrainVideoFragment,
  private val kind: Int
) : (Any?) -> Any {
  /**
   * A p1 of the wrong type throws ClassCastException; every branch that completes returns Unit.
   */
  override fun invoke(p1: Any?): Any {
    when (kind) {
      0 -> {
        (p1 as Int)
        val binding = fragment.binding
        // Only the bottom margin changes; assigning layoutParams back triggers requestLayout so
        // the new margin is applied.
        val layoutParams = (binding.marginContainer as View).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, p1)
        (fragment.binding.marginContainer as View).layoutParams = layoutParams
      }
      // Same as kind 0, but p1 becomes the card's top margin.
      1 -> {
        (p1 as Int)
        val binding = fragment.binding
        val layoutParams = (binding.cardView as CardView).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, p1, layoutParams.rightMargin, layoutParams.bottomMargin)
        (fragment.binding.cardView as CardView).layoutParams = layoutParams
      }

      2 -> {
        (p1 as Int?)
        // Update action name TextView
        val viewModel = fragment.viewModel
        // p1 is unused here; a null stepIndex falls back to 0, and an index past the list shows an
        // empty name.
        val actionIndex = viewModel.stepIndex.value ?: 0
        val action = viewModel.actions.getOrNull(actionIndex)
        val actionName = action?.name ?: ""
        (fragment.binding.actionName as TextView).text = actionName
      }

      3 -> {
        (p1 as TrainPhase?)
        when (p1) {
          TrainPhase.PREPARE -> {
            // Prepare phase: show the prepare text
            (fragment.binding.timeText as TextView).text = fragment.getString(R.string.aijkjcy_exercise_train_prepare)
            // Set all progress bars before current action to full
            val completedActions = fragment.viewModel.stepIndex.value ?: 0
            // With stepIndex 2 and five actions, bars 0 and 1 are filled and bars 2 to 4 are
            // emptied; children that are not VideoProgressView are skipped, but an index past the
            // layout's child count throws IndexOutOfBoundsException.
            for (i in 0 until completedActions) {
              val progressView = (fragment.binding.actionGroupProgress as LinearLayout)[i] as? VideoProgressView
              progressView?.progress = progressView.maxProgress
            }
            // Set the progress bars from the current action on to empty
            val totalActions = fragment.viewModel.actions.size
            for (i in completedActions until totalActions) {
              val progressView = (fragment.binding.actionGroupProgress as LinearLayout)[i] as? VideoProgressView
              progressView?.progress = 0f
            }
            
            // Schedule the tick runnable in one second
            fragment.viewModel.handler.postDelayed(fragment.viewModel.tickRunnable, 1000)
          }
          TrainPhase.TRAIN -> {
            // Train phase: show the action's duration
            val viewModel = fragment.viewModel
            val actionIndex = viewModel.stepIndex.value ?: 0
            val action = viewModel.actions.getOrNull(actionIndex)
            val duration = action?.duration ?: 0L
            
            // Duration is in seconds and formatted in UTC so that no local offset shifts it; 45
            // shows as "00:45".
            if (duration > 0) {
              // Immediately update time display with the action duration
              (fragment.binding.timeText as TextView).text = java.text.SimpleDateFormat("mm:ss", java.util.Locale.getDefault())
                .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
                .format(java.util.Date(duration * 1000))
            }
          }
          TrainPhase.FINISH -> {
            // In landscape only the orientation request is made; the replacement happens on a
            // FINISH delivery while in portrait.
            if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
              // If in landscape mode, switch to portrait mode
              fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }else{
              // Replace TrainVideoFragment with TrainFinishFragment
              fragment.parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, TrainFinishFragment())
                .commitAllowingStateLoss()
            }
          }
          // A null phase throws.
          null -> throw NoWhenBranchMatchedException()
        }
      }

      // The Long is truncated to Int for the bar's maximum.
      4 -> {
        (p1 as Long)
        (fragment.binding.progressIndicator as ProgressBar).max = p1.toInt()
      }

      // p1 is the elapsed count within the step, used both for the remaining time and for the bar
      // progress.
      5 -> {
        (p1 as Long)
        // Update time display to show remaining duration using SimpleDateFormat
        val viewModel = fragment.viewModel
        if (viewModel.phase.value == TrainPhase.TRAIN) {
          val stepDuration = viewModel.stepDuration.value ?: 0L
          if (stepDuration > 0) {
            // With stepDuration 30 and p1 12, 18 seconds remain and show as "00:18".
            val remainingSeconds = stepDuration - p1
            (fragment.binding.timeText as TextView).text = java.text.SimpleDateFormat("mm:ss", java.util.Locale.getDefault())
              .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
              .format(java.util.Date(remainingSeconds * 1000))
          }
        }
        (fragment.binding.progressIndicator as ProgressBar).progress = p1.toInt()
        // Update current action progress
        if (fragment.viewModel.phase.value == TrainPhase.TRAIN) {
          // The current step's bar tracks p1 directly, so its maxProgress must use the same unit
          // as p1.
          val stepIndex = fragment.viewModel.stepIndex.value ?: 0
          val currentProgressView = (fragment.binding.actionGroupProgress as LinearLayout)[stepIndex] as? VideoProgressView
          currentProgressView?.progress = p1.toFloat()
        }
      }

      else -> {
        (p1 as Boolean)
        // Update play/pause icon
        if (p1) {
          (fragment.binding.playPauseIcon as ImageView).setImageResource(R.drawable.aijkjcy_exercise_video_pause)
        } else {
          (fragment.binding.playPauseIcon as ImageView).setImageResource(R.drawable.aijkjcy_exercise_video_play)
        }
        (fragment.binding.progressIndicator as BaseProgressIndicator<*>).setIndicatorColor(
          if (p1) {
            // True means playing, which shows the pause icon and the primary red; false shows the
            // play icon and the pause colour.
            fragment.resources.getColor(R.color.aijkjcy_primary_red)
          } else {
            fragment.resources.getColor(R.color.aijkjcy_exercise_video_progress_color_pause)
          }
        )
      }
    }
    return Unit
  }
}
