package com.velsaren.monitor.exercise.train.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel
import ai.dordevik.anurasdk.output.train2.TrainRegistry
import android.os.Bundle
import androidx.activity.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.model.Action
import com.velsaren.monitor.exercise.model.ExerciseDetail

class TrainVideoActivity : EdgeToEdgeActivity() {

    private val viewModel: ExercisePlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs whenever the view model has no player yet, as on a fresh start or after the
        // process was killed. After a configuration change, the activity-scoped view model still
        // holds the actions and the player.
        if (viewModel.player == null) {
            if (!intent.hasExtra("trainId")) {
                finish()
                return
            }
            val trainId = intent.getIntExtra("trainId", -1)
            // An unknown trainId leaves the actions and the player untouched.
            (TrainRegistry.registry[trainId] as ExerciseDetail?)?.let { detail ->
                val list = detail.toActions()
                val actions = viewModel.actions
                actions.clear()
                actions.addAll(list)
                viewModel.stepIndex.value = 0

                val player = ExoPlayer.Builder(this).build()
                // Upcoming items are preloaded up to 5,000,000 microseconds, which is five
                // seconds.
                player.preloadConfiguration = ExoPlayer.PreloadConfiguration(5_000_000L)
                val previous = viewModel.player
                val listener = viewModel.playerListener
                // The shared listener moves from any earlier player to the new one, so events are
                // never reported twice.
                previous?.removeListener(listener)
                viewModel.player = player
                player.addListener(listener)
                for (action in actions) {
                    viewModel.player!!.addMediaItem(MediaItem.fromUri(action.videoUrl))
                }
                viewModel.player!!.prepare()
            }
        }
        setContentView(R.layout.aijkjcy_activity_train_video)
    }

    // Each group's actions are repeated as often as the group asks, at least once.
    private fun ExerciseDetail.toActions(): List<Action> =
        actionGroups.flatMap { g ->
            val rep = if (g.repeat > 1) g.repeat else 1
            List(rep) { g.actions }.flatten()
        }
}
