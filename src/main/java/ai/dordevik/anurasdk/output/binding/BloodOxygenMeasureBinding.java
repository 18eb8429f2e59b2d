package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * View binding shared by several layouts; variant tells which one it was built from:
 * 6 the self-test question page, 7 the self-test result page.
 */
public final class BloodOxygenMeasureBinding implements ViewBinding {
    public final int variant;
    public final ViewGroup root;
    public View closeQuestion, nextBtn, prevBtn, progressBar, progressText, questionBottom, questionPager,
            questionStatusBar;
    public View goToMeasure, reportBack, reportLevel, reportScore, reportStatusBar, reportSuggestion,
            reportTestName, reportTime;

    public BloodOxygenMeasureBinding(ConstraintLayout root, ImageView closeQuestion, TextView nextBtn, TextView prevBtn,
            LinearProgressIndicator progressBar, TextView progressText, LinearLayout questionBottom,
            ViewPager2 questionPager, View questionStatusBar, int variant) {
        this.variant = variant;
        this.root = root;
        this.closeQuestion = closeQuestion;
        this.nextBtn = nextBtn;
        this.prevBtn = prevBtn;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.questionBottom = questionBottom;
        this.questionPager = questionPager;
        this.questionStatusBar = questionStatusBar;
    }

    public BloodOxygenMeasureBinding(NestedScrollView root, TextView goToMeasure, ImageView reportBack,
            TextView reportLevel, TextView reportScore, View reportStatusBar, TextView reportSuggestion,
            TextView reportTestName, TextView reportTime, int variant) {
        this.variant = variant;
        this.root = root;
        this.goToMeasure = goToMeasure;
        this.reportBack = reportBack;
        this.reportLevel = reportLevel;
        this.reportScore = reportScore;
        this.reportStatusBar = reportStatusBar;
        this.reportSuggestion = reportSuggestion;
        this.reportTestName = reportTestName;
        this.reportTime = reportTime;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
