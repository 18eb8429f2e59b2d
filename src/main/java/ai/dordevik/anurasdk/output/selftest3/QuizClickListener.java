/*
 * Click handler for two controls of the self-test intro screen, chosen by action: 0 closes the
 * host activity, and any other value moves the self-test into its question stage. The second path
 * reads the current state from the view model, keeps the current index, pre-selects the answer
 * already stored for it and recounts answered questions before publishing a copied state.
 */
package ai.dordevik.anurasdk.output.selftest3;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import ai.dordevik.anurasdk.output.selftest.SelfTestStage;
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState;
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel;

import kotlin.collections.CollectionsKt;

public final class QuizClickListener implements View.OnClickListener {
    public final int action;
    public final SelfTestIntroFragment fragment;

    public QuizClickListener(SelfTestIntroFragment selfTestIntroFragment, int i) {
        this.action = i;
        this.fragment = selfTestIntroFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().finish();
                return;
            default:
                // The fragment exposes its view model through a lazy holder, so getValue creates
                // or fetches it here.
                SelfTestViewModel selfTestViewModel = (SelfTestViewModel) this.fragment.viewModel.getValue();
                MutableLiveData<SelfTestUiState> mutableLiveData = selfTestViewModel.uiState;
                SelfTestUiState value = mutableLiveData.getValue();
                // A null state means nothing has been published yet, so the click does nothing.
                if (value != null) {
                    SelfTestStage selfTestStage = SelfTestStage.QUESTION;
                    // The answers list must cover currentIndex, or get throws
                    // IndexOutOfBoundsException.
                    Integer num = (Integer) selfTestViewModel.answers.get(value.currentIndex);
                    ArrayList arrayList = selfTestViewModel.answers;
                    // Number of questions answered so far
                    int answered = 0;
                    // For an empty list the count stays 0 without looping.
                    if (arrayList == null || !arrayList.isEmpty()) {
                        for (Integer answer : (ArrayList<Integer>) arrayList) {
                            // Counts non-null entries only; for example, answers [2, null, 0] give
                            // 2.
                            if (answer != null && ++answered < 0) {
                                CollectionsKt.throwCountOverflow();
                            }
                        }
                    }
                    // Only stage, selected answer and answered count change; test info, result and
                    // timestamp carry over.
                    mutableLiveData.setValue(value.copy(value.testInfo, selfTestStage, value.currentIndex, num, value.result, answered, value.resultTimestamp));
                    return;
                }
                return;
        }
    }
}
