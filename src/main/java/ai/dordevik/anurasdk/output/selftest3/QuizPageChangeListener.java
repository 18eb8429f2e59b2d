/*
 * Page-change callback that keeps the self-test view model in step with ViewPager2 swipes. When a
 * page is selected during the question stage, it clamps the position to the question list, looks
 * up the stored answer for that question, recounts answered entries and publishes a state copy
 * with the new current index. In other stages, with no state or with no test info, selection
 * changes nothing.
 */
package ai.dordevik.anurasdk.output.selftest3;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import ai.dordevik.anurasdk.output.selftest.SelfTestInfo;
import ai.dordevik.anurasdk.output.selftest.SelfTestStage;
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState;
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class QuizPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SelfTestFragment2 fragment;

    public QuizPageChangeListener(SelfTestFragment2 selfTestFragment2) {
        super();
        this.fragment = selfTestFragment2;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        // Lets the base callback run before the view model is updated.
        super.onPageSelected(position);
        SelfTestViewModel viewModel$selftest_release = this.fragment.getViewModel();
        MutableLiveData mutableLiveData = viewModel$selftest_release.uiState;
        SelfTestUiState selfTestUiState = (SelfTestUiState) mutableLiveData.getValue();
        if (selfTestUiState != null) {
            SelfTestStage selfTestStage = SelfTestStage.QUESTION;
            // Intro and result stages ignore page changes.
            if (selfTestUiState.stage == selfTestStage) {
                SelfTestInfo selfTestInfo = selfTestUiState.testInfo;
                if (selfTestInfo == null) {
                    return;
                }
                // With four questions the last index is 3, so position 6 becomes 3 and -1 becomes
                // 0; at least one question is needed, since an empty list gives upper bound -1 and
                // coerceIn throws.
                int coerceIn = RangesKt.coerceIn(position, 0, CollectionsKt.getLastIndex(selfTestInfo.getQuestions()));
                // The answers list is indexed by the same clamped position, so it must be at least
                // as long as the question list.
                Integer num = (Integer) viewModel$selftest_release.answers.get(coerceIn);
                ArrayList answers = viewModel$selftest_release.answers;
                // Number of questions answered so far
                int answered = 0;
                // Empty answers leave the count at 0.
                if (answers == null || !answers.isEmpty()) {
                    for (Integer answer : (ArrayList<Integer>) answers) {
                        if (answer != null && ++answered < 0) {
                            CollectionsKt.throwCountOverflow();
                        }
                    }
                }
                // Only current index, selected answer and answered count change in the copied
                // state.
                mutableLiveData.setValue(selfTestUiState.copy(selfTestUiState.testInfo, selfTestUiState.stage, coerceIn, num, selfTestUiState.result, answered, selfTestUiState.resultTimestamp));
            }
        }
    }
}
