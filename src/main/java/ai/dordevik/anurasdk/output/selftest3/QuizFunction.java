/*
 * Kotlin two-argument callback that stores the option chosen for a question. It receives the
 * question index and chosen value, writes the value into the view model's answers list, and
 * publishes a state copy with that question current, the choice selected and a fresh count of
 * answered questions. Work happens only in the question stage and for an index inside the answers
 * list.
 */
package ai.dordevik.anurasdk.output.selftest3;

import ai.dordevik.anurasdk.output.selftest.SelfTestStage;
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState;
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Action 0 records an answer chosen for a question.
 */
public final class QuizFunction implements Function2 {
    public final int action;
    public final Object target;

    public QuizFunction(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.action) {
            // Every action value takes this single branch.
            default:
                int intValue = (Integer) obj;
                Integer num = (Integer) obj2;
                // Throws NullPointerException for a null choice before any state is touched.
                num.getClass();
                SelfTestViewModel viewModel$selftest_release = ((SelfTestFragment2) this.target).getViewModel();
                MutableLiveData<SelfTestUiState> mutableLiveData = viewModel$selftest_release.uiState;
                SelfTestUiState value = mutableLiveData.getValue();
                if (value != null) {
                    SelfTestStage selfTestStage = SelfTestStage.QUESTION;
                    // With five answers, index 5 or -1 is ignored and the state stays as it was.
                    if (value.stage == selfTestStage && intValue >= 0 && intValue < viewModel$selftest_release.answers.size()) {
                        viewModel$selftest_release.answers.set(intValue, num);
                        ArrayList answers = viewModel$selftest_release.answers;
                        // Number of questions answered so far
                        int answered = 0;
                        if (answers == null || !answers.isEmpty()) {
                            for (Integer answer : (ArrayList<Integer>) answers) {
                                // The count wraps negative only past Integer.MAX_VALUE non-null
                                // entries, which is when the overflow error is thrown.
                                if (answer != null && ++answered < 0) {
                                    CollectionsKt.throwCountOverflow();
                                }
                            }
                        }
                        // Stage stays QUESTION; the answered index becomes the current one.
                        mutableLiveData.setValue(value.copy(value.testInfo, value.stage, intValue, num, value.result, answered, value.resultTimestamp));
                    }
                }
                // Unit is returned whether or not the answer was stored.
                return Unit.INSTANCE;
        }
    }
}
