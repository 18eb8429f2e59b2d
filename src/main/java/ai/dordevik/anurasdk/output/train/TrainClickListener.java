/*
 * One click handler class for five controls of the training video screen, chosen by action: 0
 * back, 1 previous, 2 next, 3 play/pause, and any other value toggles orientation. Navigation goes
 * through ExercisePlayerViewModel's stepIndex and phase live data, where each step runs a PREPARE
 * phase, then a TRAIN phase. Previous steps back one phase by hand and calls seekAndPlay; next
 * delegates to the view model's nextPhase.
 */
package ai.dordevik.anurasdk.output.train;

import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.Player;

import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel;
import ai.dordevik.anurasdk.output.train2.TrainPhase;

import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment;

public final class TrainClickListener implements View.OnClickListener {
    public final int action;
    public final TrainVideoFragment fragment;

    public TrainClickListener(TrainVideoFragment trainVideoFragment, int i) {
        this.action = i;
        this.fragment = trainVideoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                ExercisePlayerViewModel viewModel = this.fragment.getViewModel();
                Integer valueOf = (Integer) viewModel.stepIndex.getValue();
                // A null step index is treated as 0.
                int intValue = valueOf != null ? valueOf.intValue() : 0;
                // At PREPARE of step 0 there is nothing earlier, so the click is ignored.
                if (viewModel.phase.getValue() != TrainPhase.PREPARE || intValue != 0) {
                    ExercisePlayerViewModel current = this.fragment.getViewModel();
                    MutableLiveData stepIndex = current.stepIndex;
                    Integer stepValue = (Integer) stepIndex.getValue();
                    int step = stepValue != null ? stepValue : 0;
                    MediatorLiveData phase = current.phase;
                    TrainPhase currentPhase = (TrainPhase) phase.getValue();
                    // Step back: from training to its preparation, or from preparation to the previous step's training
                    if (currentPhase != TrainPhase.PREPARE || step > 0) {
                        // Cancels every pending callback and message on the view model's handler
                        // before the phase changes.
                        current.handler.removeCallbacksAndMessages(null);
                        if (currentPhase == TrainPhase.TRAIN) {
                            phase.setValue(TrainPhase.PREPARE);
                        } else if (currentPhase == TrainPhase.PREPARE) {
                            // For example, step 2 in PREPARE becomes step 1 in TRAIN.
                            step--;
                            stepIndex.setValue(step);
                            phase.setValue(TrainPhase.TRAIN);
                        }
                    }
                    // Runs even when neither branch changed the phase, such as in FINISH.
                    current.seekAndPlay();
                    return;
                }
                return;
            case 2:
                ExercisePlayerViewModel viewModel2 = this.fragment.getViewModel();
                Integer valueOf2 = (Integer) viewModel2.stepIndex.getValue();
                int intValue2 = valueOf2 != null ? valueOf2.intValue() : 0;
                // Next is ignored only at TRAIN of the last step; with four actions, step 3 in
                // TRAIN does nothing.
                if (viewModel2.phase.getValue() != TrainPhase.TRAIN || intValue2 != viewModel2.actions.size() - 1) {
                    this.fragment.getViewModel().nextPhase();
                    return;
                }
                return;
            case 3:
                ExercisePlayerViewModel viewModel3 = this.fragment.getViewModel();
                Player player = viewModel3.player;
                // A null player falls through to play.
                if (player != null && player.isPlaying()) {
                    viewModel3.pause();
                    return;
                } else {
                    viewModel3.play();
                    return;
                }
            default:
                // Orientation 2 is landscape, so it requests 1 (portrait); otherwise it requests 0
                // (landscape).
                if (this.fragment.getResources().getConfiguration().orientation == 2) {
                    i = 1;
                }
                this.fragment.requireActivity().setRequestedOrientation(i);
                return;
        }
    }
}
