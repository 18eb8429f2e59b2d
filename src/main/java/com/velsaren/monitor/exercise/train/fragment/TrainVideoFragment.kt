/*
 * Builds the training video screen and ties it to the activity-scoped player view model, which
 * holds the playback state. onCreateView inflates the layout and gathers its views into a
 * FragmentBinding. onViewCreated then connects the player to the PlayerView and adds one
 * equal-width progress segment per action. It also routes five buttons through TrainClickListener
 * by kind and observes five LiveData values through TrainVideoObserver, all bound to the view
 * lifecycle.
 */
package com.velsaren.monitor.exercise.train.fragment

import ai.dordevik.anurasdk.output.binding.FragmentBinding
import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel
import ai.dordevik.anurasdk.output.train.TrainClickListener
import ai.dordevik.anurasdk.output.train.TrainVideoObserver
import ai.dordevik.anurasdk.output.trainexit.TrainExitDialog
import ai.dordevik.anurasdk.output.videoprogress.VideoProgressView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.ui.PlayerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velsaren.monitor.R

/**
 * Plays a training's actions one after another: each action has a PREPARE and a TRAIN phase, the
 * player's position drives the phase timer, and FINISH swaps in the finish screen.
 */
class TrainVideoFragment : Fragment() {

    /**
     * Scoped to the activity, so the player and its state outlive this fragment's views.
     */
    val viewModel by activityViewModels<ExercisePlayerViewModel>()

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against container but not attached; the fragment manager adds the returned root
        // itself.
        val root = inflater.inflate(R.layout.aijkjcy_fragment_train_video, container, false) as ConstraintLayout
        binding = FragmentBinding(
            root,
            root.findViewById(R.id.progress_control_btn_container),
            root.findViewById<CardView>(R.id.video_cover),
            root.findViewById<PlayerView>(R.id.videoView),
            root.findViewById(R.id.back),
            root.findViewById(R.id.fullscreen),
            root.findViewById(R.id.action_group_progress),
            root.findViewById(R.id.train_step),
            root.findViewById(R.id.train_status),
            root.findViewById(R.id.prev_action_container),
            root.findViewById(R.id.next_action_container),
            root.findViewById(R.id.play_container),
            root.findViewById<CircularProgressIndicator>(R.id.progress),
            root.findViewById(R.id.play),
            5
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the back handler is removed when the view is destroyed
        // and is not stacked when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(2, this))
        (binding.videoView as PlayerView).player = viewModel.player

        // One segment of the progress strip per action.
        val strip = binding.actionGroupProgress as LinearLayout
        repeat(viewModel.actions.size) {
            // Width 0 with weight 1 splits the strip evenly; e.g. four actions give four equal
            // segments.
            strip.addView(VideoProgressView(requireContext()), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                // The density is truncated before doubling: a density of 2.75 becomes 2, giving a
                // 4 px gap.
                marginEnd = resources.displayMetrics.density.toInt() * 2
            })
        }

        // The second argument selects the action; kinds 0 to 4 go to back, previous, next, play
        // and fullscreen.
        binding.back.setOnClickListener(TrainClickListener(this, 0))
        binding.previous.setOnClickListener(TrainClickListener(this, 1))
        binding.next.setOnClickListener(TrainClickListener(this, 2))
        binding.playContainer.setOnClickListener(TrainClickListener(this, 3))
        binding.fullscreen.setOnClickListener(TrainClickListener(this, 4))

        // Each observer follows viewLifecycleOwner, so it stops with the view, and a recreated
        // view receives the current values again.
        viewModel.stepIndex.observe(viewLifecycleOwner, TrainVideoObserver(this, 2)::invoke)
        viewModel.phase.observe(viewLifecycleOwner, TrainVideoObserver(this, 3)::invoke)
        viewModel.stepDuration.observe(viewLifecycleOwner, TrainVideoObserver(this, 4)::invoke)
        viewModel.stepElapsed.observe(viewLifecycleOwner, TrainVideoObserver(this, 5)::invoke)
        viewModel.playing.observe(viewLifecycleOwner, TrainVideoObserver(this, 6)::invoke)
    }
}
