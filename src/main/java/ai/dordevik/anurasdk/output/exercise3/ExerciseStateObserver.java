/*
 * Holds the three LiveData reactions that ExercisePlayerViewModel's constructor registers, picked
 * by selector. Selector 0 sets stepDuration for the new phase, 1 resets stepElapsed, and any other
 * value restarts the phase at PREPARE when stepIndex changes.
 */
package ai.dordevik.anurasdk.output.exercise3;

import ai.dordevik.anurasdk.output.train2.TrainPhase;

import com.velsaren.monitor.exercise.model.Action;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExerciseStateObserver implements Function1 {
    public final int selector;
    public final ExercisePlayerViewModel viewModel;

    public ExerciseStateObserver(ExercisePlayerViewModel viewModel, int i) {
        this.selector = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                TrainPhase trainPhase = (TrainPhase) obj;
                ArrayList arrayList = this.viewModel.actions;
                ExercisePlayerViewModel exercisePlayerViewModel = this.viewModel;
                Integer num = (Integer) exercisePlayerViewModel.stepIndex.getValue();
                // A null stepIndex reads action 0, and an empty actions list throws
                // IndexOutOfBoundsException here.
                Action action = (Action) arrayList.get(num != null ? num.intValue() : 0);
                if (trainPhase == TrainPhase.TRAIN) {
                    this.viewModel.stepDuration.setValue(action.getDuration());
                } else if (trainPhase == TrainPhase.PREPARE) {
                    // Caps preparation at 10 s, so a 30 s action prepares for 10 s and a 6 s
                    // action for 6 s. FINISH leaves stepDuration as it was.
                    this.viewModel.stepDuration.setValue(Math.min(10L, action.getDuration()));
                }
                return Unit.INSTANCE;
            case 1:
                this.viewModel.stepElapsed.setValue(0L);
                return Unit.INSTANCE;
            default:
                // The index itself is ignored, so every index change, including one to the same
                // value, starts at PREPARE.
                Integer num2 = (Integer) obj;
                this.viewModel.phase.setValue(TrainPhase.PREPARE);
                return Unit.INSTANCE;
        }
    }
}
