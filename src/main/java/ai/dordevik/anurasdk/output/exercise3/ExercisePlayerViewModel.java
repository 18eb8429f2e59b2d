/*
 * Steps an ExoPlayer through a list of actions. Each action gets a PREPARE phase and then a TRAIN
 * phase, and FINISH follows the last one. Setting stepIndex makes the phase PREPARE, and each
 * phase change sets stepDuration and resets stepElapsed to 0, all through MediatorLiveData
 * sources. play starts a once-a-second tick on the main looper, and that tick calls nextPhase when
 * the elapsed time reaches the limit. nextPhase advances the state, and seekAndPlay seeks and
 * plays again. PlaybackStateListener also calls play whenever the player becomes ready.
 */
package ai.dordevik.anurasdk.output.exercise3;

import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver;
import ai.dordevik.anurasdk.output.train2.TrainPhase;
import com.velsaren.monitor.exercise.model.Action;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;

public final class ExercisePlayerViewModel extends ViewModel {
    public ExoPlayer player;
    public final MutableLiveData<Integer> stepIndex = new MutableLiveData<>();
    public final MediatorLiveData<TrainPhase> phase = new MediatorLiveData<>();
    public final MediatorLiveData<Long> stepDuration = new MediatorLiveData<>();
    public final MediatorLiveData<Long> stepElapsed = new MediatorLiveData<>();
    /**
     * stepIndex indexes into this list and is also used as the player's media item index.
     */
    public final ArrayList<Action> actions = new ArrayList<>();
    /**
     * Sum in seconds of the stepElapsed values of every phase ended through nextPhase.
     */
    public long totalElapsed = 0;
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>(Boolean.FALSE);
    public final PlaybackStateListener playerListener = new PlaybackStateListener(this);
    /**
     * Bound to the main looper because the tick calls setValue, which LiveData allows only on the
     * main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Each second the player's position becomes the phase's elapsed time; at the phase's length
    // the next phase starts.
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            ExoPlayer player = ExercisePlayerViewModel.this.player;
            if (player != null) {
                // Rounds up, so a position of 9,200 ms gives 10 s and ends a 10 s PREPARE phase.
                long seconds = (long) Math.ceil(player.getCurrentPosition() / 1000.0);
                stepElapsed.setValue(seconds);
                Long limit = stepDuration.getValue();
                // A missing limit counts as 0, so seconds is always at or past it and
                // nextPhase runs on the first tick.
                if (seconds >= (limit != null ? limit : 0L)) {
                    nextPhase();
                } else {
                    // Reposts itself every second until the limit is reached. A null player
                    // ends the loop without calling nextPhase.
                    handler.postDelayed(this, 1000L);
                }
            }
        }
    };

    public ExercisePlayerViewModel() {
        // The sources chain stepIndex to phase, and phase to both stepDuration and stepElapsed. A
        // MediatorLiveData forwards source changes only while it has an active observer.
        this.stepDuration.addSource(this.phase, new LiveDataObserver(11, new ExerciseStateObserver(this, 0)));
        this.stepElapsed.addSource(this.phase, new LiveDataObserver(11, new ExerciseStateObserver(this, 1)));
        this.phase.addSource(this.stepIndex, new LiveDataObserver(11, new ExerciseStateObserver(this, 2)));
    }

    // Seeks the player to the start of the current phase and resumes playback
    public final void seekAndPlay() {
        TrainPhase value = (TrainPhase) this.phase.getValue();
        int mapped;
        if (value == null) {
            mapped = -1;
        } else {
            // The table gives 1 for PREPARE and 2 for TRAIN. FINISH and any unlisted phase read 0,
            // and a null phase is given -1 above.
            mapped = PhaseWhenMappings.$EnumSwitchMapping$0[value.ordinal()];
        }
        if (mapped != 1) {
            if (mapped != 2) {
                // FINISH or no phase: nothing is sought and playback is not restarted.
                return;
            }
            Player player = this.player;
            if (player != null) {
                // TRAIN replays the current media item from its start.
                player.seekTo(0L);
            }
            play();
            return;
        }
        Integer index = this.stepIndex.getValue();
        int mediaItemIndex = index != null ? index.intValue() : 0;
        Player player = this.player;
        if (player != null) {
            // PREPARE jumps to the media item for the current action, using action 0 when
            // stepIndex is unset.
            player.seekTo(mediaItemIndex, 0L);
        }
        play();
    }

    public final void pause() {
        // Passing null drops every pending tick, so no nextPhase fires while paused.
        this.handler.removeCallbacksAndMessages(null);
        this.playing.setValue(Boolean.FALSE);
        Player player = this.player;
        if (player != null) {
            player.pause();
        }
    }

    public final void play() {
        // The first tick comes one second after playback starts, even when the player is null.
        this.handler.postDelayed(this.tickRunnable, 1000L);
        this.playing.setValue(Boolean.TRUE);
        Player player = this.player;
        if (player != null) {
            player.play();
        }
    }

    // Moves from PREPARE to TRAIN, or from TRAIN to the next action's PREPARE (or FINISH after the last one)
    public final void nextPhase() {
        Long value = (Long) this.stepElapsed.getValue();
        // Read before the phase changes, because a phase change makes the observer reset
        // stepElapsed to 0.
        long elapsed = value != null ? value.longValue() : 0L;
        this.totalElapsed += elapsed;
        // Stops the current tick chain; seekAndPlay starts a fresh one through play.
        this.handler.removeCallbacksAndMessages(null);
        TrainPhase current = (TrainPhase) this.phase.getValue();
        if (current == TrainPhase.PREPARE) {
            this.phase.setValue(TrainPhase.TRAIN);
        } else if (current == TrainPhase.TRAIN) {
            Integer index = this.stepIndex.getValue();
            int intValue;
            if (index != null) {
                intValue = index;
            } else {
                intValue = 0;
            }
            // With 3 actions, index 1 moves on to 2, but index 2 is the last one and leads to
            // FINISH. An empty list also leads to FINISH.
            if (intValue < this.actions.size() - 1) {
                intValue++;
                this.stepIndex.setValue(intValue);
                this.phase.setValue(TrainPhase.PREPARE);
            } else {
                this.phase.setValue(TrainPhase.FINISH);
            }
        }
        seekAndPlay();
    }
}
