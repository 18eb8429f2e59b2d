package ai.dordevik.anurasdk.output.binding;

import eightbitlab.com.blurview.BlurView;

/**
 * Holds one final reference per exposed view, each set once in the constructor. Unlike the item
 * bindings it has no layoutVariant, so there is a single root.
 */
public final class MeasureResultBinding implements androidx.viewbinding.ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.TextView titleText;

    public final android.widget.ImageView iconImage;

    public final android.widget.ImageView arrowIcon;

    public final android.widget.TextView valueText;

    public final com.velsaren.monitor.feature.measure.back.ui.view.BmiSegmentProgressBar bmiProgress;

    public final android.widget.TextView bmiValueText;

    public final android.widget.LinearLayout bmiLayout;

    public final android.widget.ImageView bmiIcon;

    public final android.widget.TextView bmiTitleText;

    public final android.widget.TextView bmiSubtitleText;

    /**
     * Three BarChart fields and one LineChart. The bar charts share a type, so swapping two of
     * them in the constructor call still compiles and binds the wrong chart.
     */
    public final com.github.mikephil.charting.charts.BarChart weightBarChart;

    public final com.github.mikephil.charting.charts.BarChart secondBarChart;

    public final com.github.mikephil.charting.charts.LineChart trendLineChart;

    public final com.github.mikephil.charting.charts.BarChart thirdBarChart;

    /**
     * Nine panel groups follow. Each opens with a BlurView and then a ConstraintLayout with the
     * same suffix, from blurPanelFirst and panelLayoutFirst to blurPanelNinth and
     * panelLayoutNinth.
     */
    public final BlurView blurPanelFirst;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutFirst;

    public final android.widget.TextView panelTitleFirst;

    public final android.widget.ImageView panelIconFirst;

    public final android.widget.TextView panelValueFirst;

    /**
     * Each row pairs a LinearLayout with the ImageView declared right after it, from panelRowFirst
     * and panelRowIconFirst to panelRowSixth and panelRowIconSixth.
     */
    public final android.widget.LinearLayout panelRowFirst;

    public final android.widget.ImageView panelRowIconFirst;

    /**
     * The five panelRowText fields are numbered on their own. The separate panelText series begins
     * at Sixth and runs to TwentySixth.
     */
    public final android.widget.TextView panelRowTextFirst;

    public final android.widget.TextView panelRowTextSecond;

    public final android.widget.TextView panelRowTextThird;

    public final android.widget.TextView panelRowTextFourth;

    public final android.widget.TextView panelRowTextFifth;

    public final BlurView blurPanelSecond;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutSecond;

    public final android.widget.ImageView panelIconSecond;

    public final android.widget.TextView panelTitleSecond;

    /**
     * panelIcon suffixes count across all panels, not within one. panelIconSecond and
     * panelIconThird are both declared between blurPanelSecond and blurPanelThird.
     */
    public final android.widget.ImageView panelIconThird;

    /**
     * Custom progress view paired with the AppCompatTextView declared after it, both inside the
     * second panel group.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.HeartAgeProgressBar heartAgeProgress;

    public final androidx.appcompat.widget.AppCompatTextView heartAgeText;

    public final BlurView blurPanelThird;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutThird;

    public final android.widget.ImageView panelIconFourth;

    public final android.widget.TextView panelTitleThird;

    public final android.widget.LinearLayout panelRowSecond;

    public final android.widget.ImageView panelRowIconSecond;

    /**
     * panelText suffixes do not follow declaration order. panelTextSixth and panelTextSeventh are
     * declared before panelTextFifth.
     */
    public final android.widget.TextView panelTextSixth;

    public final android.widget.TextView panelTextSeventh;

    public final android.widget.ImageView panelIconFifth;

    public final android.widget.TextView panelTextFifth;

    public final android.widget.ImageView panelIconSixth;

    public final android.widget.ImageView panelIconSeventh;

    public final android.widget.TextView panelTextEighth;

    public final android.widget.TextView panelTextNinth;

    public final android.widget.TextView panelTextTenth;

    public final BlurView blurPanelFourth;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutFourth;

    /**
     * panelTitle suffixes skip Fourth, so the title declared after panelTitleThird is
     * panelTitleFifth.
     */
    public final android.widget.TextView panelTitleFifth;

    public final android.widget.ImageView panelIconEighth;

    public final android.widget.TextView panelTextEleventh;

    public final android.widget.LinearLayout panelRowThird;

    public final android.widget.ImageView panelRowIconThird;

    public final android.widget.TextView panelTextTwelfth;

    public final android.widget.TextView panelTextThirteenth;

    public final BlurView blurPanelFifth;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutFifth;

    public final android.widget.TextView panelTitleSixth;

    public final android.widget.ImageView panelIconNinth;

    public final android.widget.TextView panelTextFourteenth;

    public final android.widget.LinearLayout panelRowFourth;

    public final android.widget.ImageView panelRowIconFourth;

    public final android.widget.TextView panelTextFifteenth;

    public final android.widget.TextView panelTextSixteenth;

    public final android.widget.TextView panelTextSeventeenth;

    public final android.widget.TextView panelTextEighteenth;

    /**
     * semiCircleFirst and semiCircleSecond share a type, so exchanging them in the constructor
     * call compiles without error.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView semiCircleFirst;

    public final BlurView blurPanelSixth;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutSixth;

    public final android.widget.ImageView panelIconTenth;

    public final android.widget.TextView panelTextNineteenth;

    public final com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView semiCircleSecond;

    public final BlurView blurPanelSeventh;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutSeventh;

    public final android.widget.ImageView panelIconEleventh;

    public final android.widget.TextView panelTextTwentieth;

    /**
     * android.widget.Space draws nothing, yet it is held and passed like every other view, so it
     * still takes a constructor slot.
     */
    public final android.widget.Space spacer;

    public final BlurView blurPanelEighth;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutEighth;

    public final android.widget.TextView panelTitleSeventh;

    public final android.widget.ImageView panelIconTwelfth;

    public final android.widget.TextView panelTextTwentyFirst;

    public final android.widget.LinearLayout panelRowFifth;

    public final android.widget.ImageView panelRowIconFifth;

    public final android.widget.TextView panelTextTwentySecond;

    public final android.widget.TextView panelTextTwentyThird;

    public final android.widget.TextView panelTextTwentyFourth;

    /**
     * Three labels of the same type in a row. Only their position in the constructor ties each
     * field to its view.
     */
    public final androidx.appcompat.widget.AppCompatTextView valueLabelFirst;

    public final androidx.appcompat.widget.AppCompatTextView valueLabelSecond;

    public final androidx.appcompat.widget.AppCompatTextView valueLabelThird;

    public final BlurView blurPanelNinth;

    public final androidx.constraintlayout.widget.ConstraintLayout panelLayoutNinth;

    public final android.widget.TextView panelTitleEighth;

    public final android.widget.ImageView panelIconThirteenth;

    public final android.widget.TextView panelTextTwentyFifth;

    public final android.widget.LinearLayout panelRowSixth;

    public final android.widget.ImageView panelRowIconSixth;

    public final android.widget.TextView panelTextTwentySixth;

    /**
     * Parameters come in exactly field-declaration order, and the body assigns them in that order
     * too. Many neighbours share a type (TextView, ImageView, BlurView), so a parameter shifted by
     * one place still compiles and quietly binds the wrong view. Any view added or removed must
     * change the field list, this parameter list and the assignments at the same position. Nothing
     * is null-checked: a null is stored as given and only fails when that field is first used.
     */
    public MeasureResultBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView titleText, android.widget.ImageView iconImage, android.widget.ImageView arrowIcon, android.widget.TextView valueText, com.velsaren.monitor.feature.measure.back.ui.view.BmiSegmentProgressBar bmiProgress, android.widget.TextView bmiValueText, android.widget.LinearLayout bmiLayout, android.widget.ImageView bmiIcon, android.widget.TextView bmiTitleText, android.widget.TextView bmiSubtitleText, com.github.mikephil.charting.charts.BarChart weightBarChart, com.github.mikephil.charting.charts.BarChart secondBarChart, com.github.mikephil.charting.charts.LineChart trendLineChart, com.github.mikephil.charting.charts.BarChart thirdBarChart, BlurView blurPanelFirst, androidx.constraintlayout.widget.ConstraintLayout panelLayoutFirst, android.widget.TextView panelTitleFirst, android.widget.ImageView panelIconFirst, android.widget.TextView panelValueFirst, android.widget.LinearLayout panelRowFirst, android.widget.ImageView panelRowIconFirst, android.widget.TextView panelRowTextFirst, android.widget.TextView panelRowTextSecond, android.widget.TextView panelRowTextThird, android.widget.TextView panelRowTextFourth, android.widget.TextView panelRowTextFifth, BlurView blurPanelSecond, androidx.constraintlayout.widget.ConstraintLayout panelLayoutSecond, android.widget.ImageView panelIconSecond, android.widget.TextView panelTitleSecond, android.widget.ImageView panelIconThird, com.velsaren.monitor.feature.measure.back.ui.view.HeartAgeProgressBar heartAgeProgress, androidx.appcompat.widget.AppCompatTextView heartAgeText, BlurView blurPanelThird, androidx.constraintlayout.widget.ConstraintLayout panelLayoutThird, android.widget.ImageView panelIconFourth, android.widget.TextView panelTitleThird, android.widget.LinearLayout panelRowSecond, android.widget.ImageView panelRowIconSecond, android.widget.TextView panelTextSixth, android.widget.TextView panelTextSeventh, android.widget.ImageView panelIconFifth, android.widget.TextView panelTextFifth, android.widget.ImageView panelIconSixth, android.widget.ImageView panelIconSeventh, android.widget.TextView panelTextEighth, android.widget.TextView panelTextNinth, android.widget.TextView panelTextTenth, BlurView blurPanelFourth, androidx.constraintlayout.widget.ConstraintLayout panelLayoutFourth, android.widget.TextView panelTitleFifth, android.widget.ImageView panelIconEighth, android.widget.TextView panelTextEleventh, android.widget.LinearLayout panelRowThird, android.widget.ImageView panelRowIconThird, android.widget.TextView panelTextTwelfth, android.widget.TextView panelTextThirteenth, BlurView blurPanelFifth, androidx.constraintlayout.widget.ConstraintLayout panelLayoutFifth, android.widget.TextView panelTitleSixth, android.widget.ImageView panelIconNinth, android.widget.TextView panelTextFourteenth, android.widget.LinearLayout panelRowFourth, android.widget.ImageView panelRowIconFourth, android.widget.TextView panelTextFifteenth, android.widget.TextView panelTextSixteenth, android.widget.TextView panelTextSeventeenth, android.widget.TextView panelTextEighteenth, com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView semiCircleFirst, BlurView blurPanelSixth, androidx.constraintlayout.widget.ConstraintLayout panelLayoutSixth, android.widget.ImageView panelIconTenth, android.widget.TextView panelTextNineteenth, com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView semiCircleSecond, BlurView blurPanelSeventh, androidx.constraintlayout.widget.ConstraintLayout panelLayoutSeventh, android.widget.ImageView panelIconEleventh, android.widget.TextView panelTextTwentieth, android.widget.Space spacer, BlurView blurPanelEighth, androidx.constraintlayout.widget.ConstraintLayout panelLayoutEighth, android.widget.TextView panelTitleSeventh, android.widget.ImageView panelIconTwelfth, android.widget.TextView panelTextTwentyFirst, android.widget.LinearLayout panelRowFifth, android.widget.ImageView panelRowIconFifth, android.widget.TextView panelTextTwentySecond, android.widget.TextView panelTextTwentyThird, android.widget.TextView panelTextTwentyFourth, androidx.appcompat.widget.AppCompatTextView valueLabelFirst, androidx.appcompat.widget.AppCompatTextView valueLabelSecond, androidx.appcompat.widget.AppCompatTextView valueLabelThird, BlurView blurPanelNinth, androidx.constraintlayout.widget.ConstraintLayout panelLayoutNinth, android.widget.TextView panelTitleEighth, android.widget.ImageView panelIconThirteenth, android.widget.TextView panelTextTwentyFifth, android.widget.LinearLayout panelRowSixth, android.widget.ImageView panelRowIconSixth, android.widget.TextView panelTextTwentySixth) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.arrowIcon = arrowIcon;
        this.valueText = valueText;
        this.bmiProgress = bmiProgress;
        this.bmiValueText = bmiValueText;
        this.bmiLayout = bmiLayout;
        this.bmiIcon = bmiIcon;
        this.bmiTitleText = bmiTitleText;
        this.bmiSubtitleText = bmiSubtitleText;
        this.weightBarChart = weightBarChart;
        this.secondBarChart = secondBarChart;
        this.trendLineChart = trendLineChart;
        this.thirdBarChart = thirdBarChart;
        this.blurPanelFirst = blurPanelFirst;
        this.panelLayoutFirst = panelLayoutFirst;
        this.panelTitleFirst = panelTitleFirst;
        this.panelIconFirst = panelIconFirst;
        this.panelValueFirst = panelValueFirst;
        this.panelRowFirst = panelRowFirst;
        this.panelRowIconFirst = panelRowIconFirst;
        this.panelRowTextFirst = panelRowTextFirst;
        this.panelRowTextSecond = panelRowTextSecond;
        this.panelRowTextThird = panelRowTextThird;
        this.panelRowTextFourth = panelRowTextFourth;
        this.panelRowTextFifth = panelRowTextFifth;
        this.blurPanelSecond = blurPanelSecond;
        this.panelLayoutSecond = panelLayoutSecond;
        this.panelIconSecond = panelIconSecond;
        this.panelTitleSecond = panelTitleSecond;
        this.panelIconThird = panelIconThird;
        this.heartAgeProgress = heartAgeProgress;
        this.heartAgeText = heartAgeText;
        this.blurPanelThird = blurPanelThird;
        this.panelLayoutThird = panelLayoutThird;
        this.panelIconFourth = panelIconFourth;
        this.panelTitleThird = panelTitleThird;
        this.panelRowSecond = panelRowSecond;
        this.panelRowIconSecond = panelRowIconSecond;
        this.panelTextSixth = panelTextSixth;
        this.panelTextSeventh = panelTextSeventh;
        this.panelIconFifth = panelIconFifth;
        this.panelTextFifth = panelTextFifth;
        this.panelIconSixth = panelIconSixth;
        this.panelIconSeventh = panelIconSeventh;
        this.panelTextEighth = panelTextEighth;
        this.panelTextNinth = panelTextNinth;
        this.panelTextTenth = panelTextTenth;
        this.blurPanelFourth = blurPanelFourth;
        this.panelLayoutFourth = panelLayoutFourth;
        this.panelTitleFifth = panelTitleFifth;
        this.panelIconEighth = panelIconEighth;
        this.panelTextEleventh = panelTextEleventh;
        this.panelRowThird = panelRowThird;
        this.panelRowIconThird = panelRowIconThird;
        this.panelTextTwelfth = panelTextTwelfth;
        this.panelTextThirteenth = panelTextThirteenth;
        this.blurPanelFifth = blurPanelFifth;
        this.panelLayoutFifth = panelLayoutFifth;
        this.panelTitleSixth = panelTitleSixth;
        this.panelIconNinth = panelIconNinth;
        this.panelTextFourteenth = panelTextFourteenth;
        this.panelRowFourth = panelRowFourth;
        this.panelRowIconFourth = panelRowIconFourth;
        this.panelTextFifteenth = panelTextFifteenth;
        this.panelTextSixteenth = panelTextSixteenth;
        this.panelTextSeventeenth = panelTextSeventeenth;
        this.panelTextEighteenth = panelTextEighteenth;
        this.semiCircleFirst = semiCircleFirst;
        this.blurPanelSixth = blurPanelSixth;
        this.panelLayoutSixth = panelLayoutSixth;
        this.panelIconTenth = panelIconTenth;
        this.panelTextNineteenth = panelTextNineteenth;
        this.semiCircleSecond = semiCircleSecond;
        this.blurPanelSeventh = blurPanelSeventh;
        this.panelLayoutSeventh = panelLayoutSeventh;
        this.panelIconEleventh = panelIconEleventh;
        this.panelTextTwentieth = panelTextTwentieth;
        this.spacer = spacer;
        this.blurPanelEighth = blurPanelEighth;
        this.panelLayoutEighth = panelLayoutEighth;
        this.panelTitleSeventh = panelTitleSeventh;
        this.panelIconTwelfth = panelIconTwelfth;
        this.panelTextTwentyFirst = panelTextTwentyFirst;
        this.panelRowFifth = panelRowFifth;
        this.panelRowIconFifth = panelRowIconFifth;
        this.panelTextTwentySecond = panelTextTwentySecond;
        this.panelTextTwentyThird = panelTextTwentyThird;
        this.panelTextTwentyFourth = panelTextTwentyFourth;
        this.valueLabelFirst = valueLabelFirst;
        this.valueLabelSecond = valueLabelSecond;
        this.valueLabelThird = valueLabelThird;
        this.blurPanelNinth = blurPanelNinth;
        this.panelLayoutNinth = panelLayoutNinth;
        this.panelTitleEighth = panelTitleEighth;
        this.panelIconThirteenth = panelIconThirteenth;
        this.panelTextTwentyFifth = panelTextTwentyFifth;
        this.panelRowSixth = panelRowSixth;
        this.panelRowIconSixth = panelRowIconSixth;
        this.panelTextTwentySixth = panelTextTwentySixth;
    }

    @Override
    public android.view.View getRoot() {
        // There is no variant switch here, so this always returns rootLayout.
        return rootLayout;
    }
}
