package ai.dordevik.anurasdk.output.trainexit;

import ai.dordevik.anurasdk.output.train2.TrainPhase;
import ai.dordevik.anurasdk.output.exercise3.ExercisePlayerViewModel;

import android.view.View;

/**
 * Click handler for a TrainExitDialog. Kind 0 only dismisses the dialog. Any other kind also
 * pauses the dialog's ExercisePlayerViewModel, clears its handler and sets its phase to
 * TrainPhase.FINISH.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final TrainExitDialog dialog;

    public DialogClickListener(TrainExitDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                dialog.dismissAllowingStateLoss();
                return;
            }

            default: {
                TrainExitDialog dialog = this.dialog;
                // Dismissal comes first and allows state loss, so it does not fail when state has
                // already been saved.
                dialog.dismissAllowingStateLoss();
                ExercisePlayerViewModel vm = dialog.getViewModel();
                vm.pause();
                // A null token matches everything, so every pending callback and message on the
                // handler is dropped before the phase becomes FINISH.
                vm.handler.removeCallbacksAndMessages(null);
                vm.phase.setValue(TrainPhase.FINISH);
            }

        }
    }


}
