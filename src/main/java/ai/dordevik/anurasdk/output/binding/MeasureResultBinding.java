/*
 * Gives typed access to every view of the fragment_health_report layout, including a BMI section,
 * heart-rate and heart-age views, four charts and nine cards that each have a BlurView and a lock
 * icon. inflate creates the layout, attaches it if asked, and hands the root to bind. bind looks
 * up 100 child ids in one loop and throws on the first absent one. It then casts each found view
 * by its array index into the constructor, which stores it in a final public field. Fields,
 * constructor parameters, the ids array and the cast indices all follow the same alphabetical
 * order of resource names, so adding or removing a view means changing all four together.
 */
package ai.dordevik.anurasdk.output.binding;

import eightbitlab.com.blurview.BlurView;

/**
 * Holds rootLayout plus 100 view fields, one per id in bind, all public and final. Constructor
 * parameter index i (counting from 0) receives views[i - 1]; for example actualAge is parameter 1
 * and views[0], and vitalityValue is views[99].
 */
public final class MeasureResultBinding implements androidx.viewbinding.ViewBinding {
    /**
     * This is the root view handed to bind, cast directly rather than looked up by id, and getRoot
     * returns it.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.TextView actualAge;

    public final android.widget.ImageView back;

    public final android.widget.ImageView bmiBodyImage;

    public final android.widget.TextView bmiDesc;

    /**
     * The type comes from the app's measure UI package. bind casts views[4] (bmi_progress) to it,
     * so the layout element with that id must be this class or a subclass, or binding throws
     * ClassCastException.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.BmiSegmentProgressBar bmiProgress;

    public final android.widget.TextView bmiStatus;

    /**
     * bmi, energy, hrv, nervous, stress and vitality each have a LinearLayout status container
     * with a status ImageView and TextView. bmi has no BlurView or lock, unlike the nine cards.
     */
    public final android.widget.LinearLayout bmiStatusContainer;

    public final android.widget.ImageView bmiStatusIcon;

    /**
     * Holds the BMI number shown beside bmiStatus; both are plain TextViews at views[8] and
     * views[5], so swapping them in the constructor call would still compile.
     */
    public final android.widget.TextView bmiValue;

    /**
     * The field is typed as a TextView, not a Button, and bound from btn_done. Since bind casts to
     * TextView, any TextView subclass in the layout, Button included, binds here.
     */
    public final android.widget.TextView btnDone;

    /**
     * These are MPAndroidChart views. Energy, nervous and stress use BarChart, while chartPulse is
     * the only LineChart. Changing a chart's kind in the layout therefore means changing its
     * field, constructor parameter and cast in bind together.
     */
    public final com.github.mikephil.charting.charts.BarChart chartEnergy;

    public final com.github.mikephil.charting.charts.BarChart chartNervous;

    public final com.github.mikephil.charting.charts.LineChart chartPulse;

    public final com.github.mikephil.charting.charts.BarChart chartStress;

    /**
     * Nine locked cards follow (energy, heart-age HRV and stress, HRV, nervous, rMSSD, SDNN, stress,
     * vitality). Each opens with its BlurView and then the ConstraintLayout it blurs.
     */
    public final BlurView energyBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout energyContainer;

    public final android.widget.TextView energyDesc;

    /**
     * Each of the nine BlurView cards has a lock ImageView, but only energy, hrv, nervous and
     * stress also have an unlock TextView.
     */
    public final android.widget.ImageView energyLock;

    public final android.widget.TextView energyStatus;

    /**
     * Each status row pairs a LinearLayout with the ImageView declared right after it.
     */
    public final android.widget.LinearLayout energyStatusContainer;

    public final android.widget.ImageView energyStatusIcon;

    /**
     * Time TextViews exist only for the energy, nervous and stress cards, the same three that have
     * a BarChart.
     */
    public final android.widget.TextView energyTime;

    public final android.widget.TextView energyUnlock;

    public final android.widget.TextView energyValue;

    public final android.widget.TextView heartAgeDesc;

    /**
     * Bound from heart_age_hr_value, this is a separate view from hrValue (hr_value), and this
     * class does not link the two.
     */
    public final android.widget.TextView heartAgeHrValue;

    /**
     * The heart-age HRV and stress cards carry only blur, container, lock and value views, with no
     * status, desc, time or unlock view.
     */
    public final BlurView heartAgeHrvBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout heartAgeHrvContainer;

    public final android.widget.ImageView heartAgeHrvLock;

    public final android.widget.TextView heartAgeHrvValue;

    /**
     * This ImageView (views[30]) is distinct from heartAgeSummaryEmo (views[38]); both are
     * required, so the layout must contain each.
     */
    public final android.widget.ImageView heartAgeImage;

    /**
     * Another custom type from the measure UI package; bind casts views[31] (heart_age_progress)
     * to it.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.HeartAgeProgressBar heartAgeProgress;

    /**
     * This is one of four fields typed AppCompatTextView rather than TextView, together with the
     * three summary status fields at views[89] to views[91]. The casts in bind must keep these
     * exact types.
     */
    public final androidx.appcompat.widget.AppCompatTextView heartAgeStatus;

    public final BlurView heartAgeStressBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout heartAgeStressContainer;

    public final android.widget.ImageView heartAgeStressLock;

    public final android.widget.TextView heartAgeStressValue;

    public final android.widget.LinearLayout heartAgeSummaryContainer;

    public final android.widget.ImageView heartAgeSummaryEmo;

    /**
     * panelText suffixes do not follow declaration order. heartAgeValue and hrDesc are
     * declared before hrStatus.
     */
    public final android.widget.TextView heartAgeValue;

    public final android.widget.TextView hrDesc;

    public final android.widget.ImageView hrLineImage;

    /**
     * hr has a status text and icon but no status container, BlurView, lock or unlock view, so it
     * sits outside the card pattern.
     */
    public final android.widget.TextView hrStatus;

    public final android.widget.ImageView hrStatusIcon;

    public final android.widget.ImageView hrTextStartIcon;

    public final android.widget.TextView hrTips;

    /**
     * Bound from hr_tips_inline, this is a separate view from hrTips (hr_tips); both are required.
     */
    public final android.widget.TextView hrTipsInline;

    public final android.widget.TextView hrValue;

    /**
     * The hrv card has blur, container, desc, lock, status row, unlock and value views, but no
     * time view or chart.
     */
    public final BlurView hrvBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout hrvContainer;

    /**
     * panelTitle suffixes skip Fourth, so the title declared after heartAgeStressValue is
     * hrvDesc.
     */
    public final android.widget.TextView hrvDesc;

    public final android.widget.ImageView hrvLock;

    public final android.widget.TextView hrvStatus;

    public final android.widget.LinearLayout hrvStatusContainer;

    public final android.widget.ImageView hrvStatusIcon;

    public final android.widget.TextView hrvUnlock;

    public final android.widget.TextView hrvValue;

    /**
     * The nervous card mirrors energy, with blur, container, desc, lock, status row, time, unlock,
     * value and a BarChart.
     */
    public final BlurView nervousBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout nervousContainer;

    public final android.widget.TextView nervousDesc;

    public final android.widget.ImageView nervousLock;

    public final android.widget.TextView nervousStatus;

    public final android.widget.LinearLayout nervousStatusContainer;

    public final android.widget.ImageView nervousStatusIcon;

    public final android.widget.TextView nervousTime;

    public final android.widget.TextView nervousUnlock;

    public final android.widget.TextView nervousValue;

    public final android.widget.TextView pulseStatsDesc;

    /**
     * rmssdArc and sdnnArc share a type, so exchanging them in the constructor
     * call compiles without error.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView rmssdArc;

    public final BlurView rmssdBlur;

    /**
     * Named Content rather than Container and bound from rmssd_content; sdnnContent follows the
     * same naming.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rmssdContent;

    public final android.widget.ImageView rmssdLock;

    public final android.widget.TextView rmssdValue;

    /**
     * The SDNN card matches the rMSSD one, with arc, blur, content, lock and value views but no
     * desc or status row.
     */
    public final com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView sdnnArc;

    public final BlurView sdnnBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout sdnnContent;

    public final android.widget.ImageView sdnnLock;

    public final android.widget.TextView sdnnValue;

    /**
     * Bound from the id space, not spacer. It takes views[78], the alphabetical slot of space
     * between sdnn_value and stress_blur.
     */
    public final android.widget.Space spacer;

    /**
     * The stress card has the same set of views as energy and nervous, including a time view, an
     * unlock view and chartStress.
     */
    public final BlurView stressBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout stressContainer;

    public final android.widget.TextView stressDesc;

    public final android.widget.ImageView stressLock;

    public final android.widget.TextView stressStatus;

    public final android.widget.LinearLayout stressStatusContainer;

    public final android.widget.ImageView stressStatusIcon;

    public final android.widget.TextView stressTime;

    public final android.widget.TextView stressUnlock;

    public final android.widget.TextView stressValue;

    /**
     * The three summary status fields share one type and sit consecutively at views[89] to
     * views[91], so exchanging their arguments still compiles.
     */
    public final androidx.appcompat.widget.AppCompatTextView summaryHrStatus;

    public final androidx.appcompat.widget.AppCompatTextView summaryHrvStatus;

    public final androidx.appcompat.widget.AppCompatTextView summaryStressStatus;

    /**
     * The vitality card has a status row, desc and value, but unlike energy, nervous and stress it
     * has no time view, unlock view or chart.
     */
    public final BlurView vitalityBlur;

    public final androidx.constraintlayout.widget.ConstraintLayout vitalityContainer;

    public final android.widget.TextView vitalityDesc;

    public final android.widget.ImageView vitalityLock;

    public final android.widget.TextView vitalityStatus;

    public final android.widget.LinearLayout vitalityStatusContainer;

    public final android.widget.ImageView vitalityStatusIcon;

    public final android.widget.TextView vitalityValue;

    /**
     * Stores each argument in the field of the same name with no null or type checks; bind is the
     * path that ensures every argument is a found view of the expected type. Many neighbouring
     * parameters share a type, such as energyTime, energyUnlock and energyValue, so a reordered
     * call still compiles and silently puts views in the wrong fields.
     */
    public MeasureResultBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView actualAge, android.widget.ImageView back, android.widget.ImageView bmiBodyImage, android.widget.TextView bmiDesc, com.velsaren.monitor.feature.measure.back.ui.view.BmiSegmentProgressBar bmiProgress, android.widget.TextView bmiStatus, android.widget.LinearLayout bmiStatusContainer, android.widget.ImageView bmiStatusIcon, android.widget.TextView bmiValue, android.widget.TextView btnDone, com.github.mikephil.charting.charts.BarChart chartEnergy, com.github.mikephil.charting.charts.BarChart chartNervous, com.github.mikephil.charting.charts.LineChart chartPulse, com.github.mikephil.charting.charts.BarChart chartStress, BlurView energyBlur, androidx.constraintlayout.widget.ConstraintLayout energyContainer, android.widget.TextView energyDesc, android.widget.ImageView energyLock, android.widget.TextView energyStatus, android.widget.LinearLayout energyStatusContainer, android.widget.ImageView energyStatusIcon, android.widget.TextView energyTime, android.widget.TextView energyUnlock, android.widget.TextView energyValue, android.widget.TextView heartAgeDesc, android.widget.TextView heartAgeHrValue, BlurView heartAgeHrvBlur, androidx.constraintlayout.widget.ConstraintLayout heartAgeHrvContainer, android.widget.ImageView heartAgeHrvLock, android.widget.TextView heartAgeHrvValue, android.widget.ImageView heartAgeImage, com.velsaren.monitor.feature.measure.back.ui.view.HeartAgeProgressBar heartAgeProgress, androidx.appcompat.widget.AppCompatTextView heartAgeStatus, BlurView heartAgeStressBlur, androidx.constraintlayout.widget.ConstraintLayout heartAgeStressContainer, android.widget.ImageView heartAgeStressLock, android.widget.TextView heartAgeStressValue, android.widget.LinearLayout heartAgeSummaryContainer, android.widget.ImageView heartAgeSummaryEmo, android.widget.TextView heartAgeValue, android.widget.TextView hrDesc, android.widget.ImageView hrLineImage, android.widget.TextView hrStatus, android.widget.ImageView hrStatusIcon, android.widget.ImageView hrTextStartIcon, android.widget.TextView hrTips, android.widget.TextView hrTipsInline, android.widget.TextView hrValue, BlurView hrvBlur, androidx.constraintlayout.widget.ConstraintLayout hrvContainer, android.widget.TextView hrvDesc, android.widget.ImageView hrvLock, android.widget.TextView hrvStatus, android.widget.LinearLayout hrvStatusContainer, android.widget.ImageView hrvStatusIcon, android.widget.TextView hrvUnlock, android.widget.TextView hrvValue, BlurView nervousBlur, androidx.constraintlayout.widget.ConstraintLayout nervousContainer, android.widget.TextView nervousDesc, android.widget.ImageView nervousLock, android.widget.TextView nervousStatus, android.widget.LinearLayout nervousStatusContainer, android.widget.ImageView nervousStatusIcon, android.widget.TextView nervousTime, android.widget.TextView nervousUnlock, android.widget.TextView nervousValue, android.widget.TextView pulseStatsDesc, com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView rmssdArc, BlurView rmssdBlur, androidx.constraintlayout.widget.ConstraintLayout rmssdContent, android.widget.ImageView rmssdLock, android.widget.TextView rmssdValue, com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView sdnnArc, BlurView sdnnBlur, androidx.constraintlayout.widget.ConstraintLayout sdnnContent, android.widget.ImageView sdnnLock, android.widget.TextView sdnnValue, android.widget.Space spacer, BlurView stressBlur, androidx.constraintlayout.widget.ConstraintLayout stressContainer, android.widget.TextView stressDesc, android.widget.ImageView stressLock, android.widget.TextView stressStatus, android.widget.LinearLayout stressStatusContainer, android.widget.ImageView stressStatusIcon, android.widget.TextView stressTime, android.widget.TextView stressUnlock, android.widget.TextView stressValue, androidx.appcompat.widget.AppCompatTextView summaryHrStatus, androidx.appcompat.widget.AppCompatTextView summaryHrvStatus, androidx.appcompat.widget.AppCompatTextView summaryStressStatus, BlurView vitalityBlur, androidx.constraintlayout.widget.ConstraintLayout vitalityContainer, android.widget.TextView vitalityDesc, android.widget.ImageView vitalityLock, android.widget.TextView vitalityStatus, android.widget.LinearLayout vitalityStatusContainer, android.widget.ImageView vitalityStatusIcon, android.widget.TextView vitalityValue) {
        this.rootLayout = rootLayout;
        this.actualAge = actualAge;
        this.back = back;
        this.bmiBodyImage = bmiBodyImage;
        this.bmiDesc = bmiDesc;
        this.bmiProgress = bmiProgress;
        this.bmiStatus = bmiStatus;
        this.bmiStatusContainer = bmiStatusContainer;
        this.bmiStatusIcon = bmiStatusIcon;
        this.bmiValue = bmiValue;
        this.btnDone = btnDone;
        this.chartEnergy = chartEnergy;
        this.chartNervous = chartNervous;
        this.chartPulse = chartPulse;
        this.chartStress = chartStress;
        this.energyBlur = energyBlur;
        this.energyContainer = energyContainer;
        this.energyDesc = energyDesc;
        this.energyLock = energyLock;
        this.energyStatus = energyStatus;
        this.energyStatusContainer = energyStatusContainer;
        this.energyStatusIcon = energyStatusIcon;
        this.energyTime = energyTime;
        this.energyUnlock = energyUnlock;
        this.energyValue = energyValue;
        this.heartAgeDesc = heartAgeDesc;
        this.heartAgeHrValue = heartAgeHrValue;
        this.heartAgeHrvBlur = heartAgeHrvBlur;
        this.heartAgeHrvContainer = heartAgeHrvContainer;
        this.heartAgeHrvLock = heartAgeHrvLock;
        this.heartAgeHrvValue = heartAgeHrvValue;
        this.heartAgeImage = heartAgeImage;
        this.heartAgeProgress = heartAgeProgress;
        this.heartAgeStatus = heartAgeStatus;
        this.heartAgeStressBlur = heartAgeStressBlur;
        this.heartAgeStressContainer = heartAgeStressContainer;
        this.heartAgeStressLock = heartAgeStressLock;
        this.heartAgeStressValue = heartAgeStressValue;
        this.heartAgeSummaryContainer = heartAgeSummaryContainer;
        this.heartAgeSummaryEmo = heartAgeSummaryEmo;
        this.heartAgeValue = heartAgeValue;
        this.hrDesc = hrDesc;
        this.hrLineImage = hrLineImage;
        this.hrStatus = hrStatus;
        this.hrStatusIcon = hrStatusIcon;
        this.hrTextStartIcon = hrTextStartIcon;
        this.hrTips = hrTips;
        this.hrTipsInline = hrTipsInline;
        this.hrValue = hrValue;
        this.hrvBlur = hrvBlur;
        this.hrvContainer = hrvContainer;
        this.hrvDesc = hrvDesc;
        this.hrvLock = hrvLock;
        this.hrvStatus = hrvStatus;
        this.hrvStatusContainer = hrvStatusContainer;
        this.hrvStatusIcon = hrvStatusIcon;
        this.hrvUnlock = hrvUnlock;
        this.hrvValue = hrvValue;
        this.nervousBlur = nervousBlur;
        this.nervousContainer = nervousContainer;
        this.nervousDesc = nervousDesc;
        this.nervousLock = nervousLock;
        this.nervousStatus = nervousStatus;
        this.nervousStatusContainer = nervousStatusContainer;
        this.nervousStatusIcon = nervousStatusIcon;
        this.nervousTime = nervousTime;
        this.nervousUnlock = nervousUnlock;
        this.nervousValue = nervousValue;
        this.pulseStatsDesc = pulseStatsDesc;
        this.rmssdArc = rmssdArc;
        this.rmssdBlur = rmssdBlur;
        this.rmssdContent = rmssdContent;
        this.rmssdLock = rmssdLock;
        this.rmssdValue = rmssdValue;
        this.sdnnArc = sdnnArc;
        this.sdnnBlur = sdnnBlur;
        this.sdnnContent = sdnnContent;
        this.sdnnLock = sdnnLock;
        this.sdnnValue = sdnnValue;
        this.spacer = spacer;
        this.stressBlur = stressBlur;
        this.stressContainer = stressContainer;
        this.stressDesc = stressDesc;
        this.stressLock = stressLock;
        this.stressStatus = stressStatus;
        this.stressStatusContainer = stressStatusContainer;
        this.stressStatusIcon = stressStatusIcon;
        this.stressTime = stressTime;
        this.stressUnlock = stressUnlock;
        this.stressValue = stressValue;
        this.summaryHrStatus = summaryHrStatus;
        this.summaryHrvStatus = summaryHrvStatus;
        this.summaryStressStatus = summaryStressStatus;
        this.vitalityBlur = vitalityBlur;
        this.vitalityContainer = vitalityContainer;
        this.vitalityDesc = vitalityDesc;
        this.vitalityLock = vitalityLock;
        this.vitalityStatus = vitalityStatus;
        this.vitalityStatusContainer = vitalityStatusContainer;
        this.vitalityStatusIcon = vitalityStatusIcon;
        this.vitalityValue = vitalityValue;
    }

    /**
     * Returns the same ConstraintLayout that bind received, which inflate has already attached to
     * the parent when asked to.
     */
    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates fragment_health_report with attachToParent set to false. This lets LayoutInflater
     * take layout params from parent without adding the view, and the view is added only when the
     * caller asks. parent may be null only when attachToParent is false; with true, parent.addView
     * would throw a NullPointerException.
     */
    public static MeasureResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(com.velsaren.monitor.R.layout.fragment_health_report, parent, false);
        // addView runs before bind, so if a view is absent the root stays attached to parent while
        // bind's exception propagates.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each view by its id; the first missing one is reported by its resource name. */
    public static MeasureResultBinding bind(android.view.View root) {
        // Lists 100 ids in alphabetical order of resource name. Position i must be the view the
        // constructor call casts views[i] for; for example index 4 is bmi_progress cast to
        // BmiSegmentProgressBar, and index 78 is space cast to Space. Inserting an id shifts every
        // later index, so every later cast index must shift by one as well.
        int[] ids = {com.velsaren.monitor.R.id.actual_age, com.velsaren.monitor.R.id.back, com.velsaren.monitor.R.id.bmi_body_image, com.velsaren.monitor.R.id.bmi_desc, com.velsaren.monitor.R.id.bmi_progress, com.velsaren.monitor.R.id.bmi_status, com.velsaren.monitor.R.id.bmi_status_container, com.velsaren.monitor.R.id.bmi_status_icon, com.velsaren.monitor.R.id.bmi_value, com.velsaren.monitor.R.id.btn_done, com.velsaren.monitor.R.id.chart_energy, com.velsaren.monitor.R.id.chart_nervous, com.velsaren.monitor.R.id.chart_pulse, com.velsaren.monitor.R.id.chart_stress, com.velsaren.monitor.R.id.energy_blur, com.velsaren.monitor.R.id.energy_container, com.velsaren.monitor.R.id.energy_desc, com.velsaren.monitor.R.id.energy_lock, com.velsaren.monitor.R.id.energy_status, com.velsaren.monitor.R.id.energy_status_container, com.velsaren.monitor.R.id.energy_status_icon, com.velsaren.monitor.R.id.energy_time, com.velsaren.monitor.R.id.energy_unlock, com.velsaren.monitor.R.id.energy_value, com.velsaren.monitor.R.id.heart_age_desc, com.velsaren.monitor.R.id.heart_age_hr_value, com.velsaren.monitor.R.id.heart_age_hrv_blur, com.velsaren.monitor.R.id.heart_age_hrv_container, com.velsaren.monitor.R.id.heart_age_hrv_lock, com.velsaren.monitor.R.id.heart_age_hrv_value, com.velsaren.monitor.R.id.heart_age_image, com.velsaren.monitor.R.id.heart_age_progress, com.velsaren.monitor.R.id.heart_age_status, com.velsaren.monitor.R.id.heart_age_stress_blur, com.velsaren.monitor.R.id.heart_age_stress_container, com.velsaren.monitor.R.id.heart_age_stress_lock, com.velsaren.monitor.R.id.heart_age_stress_value, com.velsaren.monitor.R.id.heart_age_summary_container, com.velsaren.monitor.R.id.heart_age_summary_emo, com.velsaren.monitor.R.id.heart_age_value, com.velsaren.monitor.R.id.hr_desc, com.velsaren.monitor.R.id.hr_line_image, com.velsaren.monitor.R.id.hr_status, com.velsaren.monitor.R.id.hr_status_icon, com.velsaren.monitor.R.id.hr_text_start_icon, com.velsaren.monitor.R.id.hr_tips, com.velsaren.monitor.R.id.hr_tips_inline, com.velsaren.monitor.R.id.hr_value, com.velsaren.monitor.R.id.hrv_blur, com.velsaren.monitor.R.id.hrv_container, com.velsaren.monitor.R.id.hrv_desc, com.velsaren.monitor.R.id.hrv_lock, com.velsaren.monitor.R.id.hrv_status, com.velsaren.monitor.R.id.hrv_status_container, com.velsaren.monitor.R.id.hrv_status_icon, com.velsaren.monitor.R.id.hrv_unlock, com.velsaren.monitor.R.id.hrv_value, com.velsaren.monitor.R.id.nervous_blur, com.velsaren.monitor.R.id.nervous_container, com.velsaren.monitor.R.id.nervous_desc, com.velsaren.monitor.R.id.nervous_lock, com.velsaren.monitor.R.id.nervous_status, com.velsaren.monitor.R.id.nervous_status_container, com.velsaren.monitor.R.id.nervous_status_icon, com.velsaren.monitor.R.id.nervous_time, com.velsaren.monitor.R.id.nervous_unlock, com.velsaren.monitor.R.id.nervous_value, com.velsaren.monitor.R.id.pulse_stats_desc, com.velsaren.monitor.R.id.rmssd_arc, com.velsaren.monitor.R.id.rmssd_blur, com.velsaren.monitor.R.id.rmssd_content, com.velsaren.monitor.R.id.rmssd_lock, com.velsaren.monitor.R.id.rmssd_value, com.velsaren.monitor.R.id.sdnn_arc, com.velsaren.monitor.R.id.sdnn_blur, com.velsaren.monitor.R.id.sdnn_content, com.velsaren.monitor.R.id.sdnn_lock, com.velsaren.monitor.R.id.sdnn_value, com.velsaren.monitor.R.id.space, com.velsaren.monitor.R.id.stress_blur, com.velsaren.monitor.R.id.stress_container, com.velsaren.monitor.R.id.stress_desc, com.velsaren.monitor.R.id.stress_lock, com.velsaren.monitor.R.id.stress_status, com.velsaren.monitor.R.id.stress_status_container, com.velsaren.monitor.R.id.stress_status_icon, com.velsaren.monitor.R.id.stress_time, com.velsaren.monitor.R.id.stress_unlock, com.velsaren.monitor.R.id.stress_value, com.velsaren.monitor.R.id.summary_hr_status, com.velsaren.monitor.R.id.summary_hrv_status, com.velsaren.monitor.R.id.summary_stress_status, com.velsaren.monitor.R.id.vitality_blur, com.velsaren.monitor.R.id.vitality_container, com.velsaren.monitor.R.id.vitality_desc, com.velsaren.monitor.R.id.vitality_lock, com.velsaren.monitor.R.id.vitality_status, com.velsaren.monitor.R.id.vitality_status_container, com.velsaren.monitor.R.id.vitality_status_icon, com.velsaren.monitor.R.id.vitality_value};
        // There is one slot per id, and the loop fills all of them before any cast runs, so every
        // lookup finishes before the constructor call evaluates its casts.
        android.view.View[] views = new android.view.View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the children of root; if an id occurs more than once, the
            // first match that search reaches is used.
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first absent id in array order; for example, if back and
            // btn_done were both absent, only back (index 1) is reported. getResourceName gives
            // the full package:id/entry name, and the error is thrown as a NullPointerException,
            // so callers handling binding failures must catch that type.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // Casts by fixed index: root to ConstraintLayout, then views[0] through views[99]. A
        // layout element of the wrong class throws ClassCastException here, after every id has
        // been found; for example views[12] (chart_pulse) must be a LineChart, while views[10],
        // views[11] and views[13] must be BarCharts.
        return new MeasureResultBinding((androidx.constraintlayout.widget.ConstraintLayout) root, (android.widget.TextView) views[0], (android.widget.ImageView) views[1], (android.widget.ImageView) views[2], (android.widget.TextView) views[3], (com.velsaren.monitor.feature.measure.back.ui.view.BmiSegmentProgressBar) views[4], (android.widget.TextView) views[5], (android.widget.LinearLayout) views[6], (android.widget.ImageView) views[7], (android.widget.TextView) views[8], (android.widget.TextView) views[9], (com.github.mikephil.charting.charts.BarChart) views[10], (com.github.mikephil.charting.charts.BarChart) views[11], (com.github.mikephil.charting.charts.LineChart) views[12], (com.github.mikephil.charting.charts.BarChart) views[13], (BlurView) views[14], (androidx.constraintlayout.widget.ConstraintLayout) views[15], (android.widget.TextView) views[16], (android.widget.ImageView) views[17], (android.widget.TextView) views[18], (android.widget.LinearLayout) views[19], (android.widget.ImageView) views[20], (android.widget.TextView) views[21], (android.widget.TextView) views[22], (android.widget.TextView) views[23], (android.widget.TextView) views[24], (android.widget.TextView) views[25], (BlurView) views[26], (androidx.constraintlayout.widget.ConstraintLayout) views[27], (android.widget.ImageView) views[28], (android.widget.TextView) views[29], (android.widget.ImageView) views[30], (com.velsaren.monitor.feature.measure.back.ui.view.HeartAgeProgressBar) views[31], (androidx.appcompat.widget.AppCompatTextView) views[32], (BlurView) views[33], (androidx.constraintlayout.widget.ConstraintLayout) views[34], (android.widget.ImageView) views[35], (android.widget.TextView) views[36], (android.widget.LinearLayout) views[37], (android.widget.ImageView) views[38], (android.widget.TextView) views[39], (android.widget.TextView) views[40], (android.widget.ImageView) views[41], (android.widget.TextView) views[42], (android.widget.ImageView) views[43], (android.widget.ImageView) views[44], (android.widget.TextView) views[45], (android.widget.TextView) views[46], (android.widget.TextView) views[47], (BlurView) views[48], (androidx.constraintlayout.widget.ConstraintLayout) views[49], (android.widget.TextView) views[50], (android.widget.ImageView) views[51], (android.widget.TextView) views[52], (android.widget.LinearLayout) views[53], (android.widget.ImageView) views[54], (android.widget.TextView) views[55], (android.widget.TextView) views[56], (BlurView) views[57], (androidx.constraintlayout.widget.ConstraintLayout) views[58], (android.widget.TextView) views[59], (android.widget.ImageView) views[60], (android.widget.TextView) views[61], (android.widget.LinearLayout) views[62], (android.widget.ImageView) views[63], (android.widget.TextView) views[64], (android.widget.TextView) views[65], (android.widget.TextView) views[66], (android.widget.TextView) views[67], (com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView) views[68], (BlurView) views[69], (androidx.constraintlayout.widget.ConstraintLayout) views[70], (android.widget.ImageView) views[71], (android.widget.TextView) views[72], (com.velsaren.monitor.feature.measure.back.ui.view.SemiCircleProgressView) views[73], (BlurView) views[74], (androidx.constraintlayout.widget.ConstraintLayout) views[75], (android.widget.ImageView) views[76], (android.widget.TextView) views[77], (android.widget.Space) views[78], (BlurView) views[79], (androidx.constraintlayout.widget.ConstraintLayout) views[80], (android.widget.TextView) views[81], (android.widget.ImageView) views[82], (android.widget.TextView) views[83], (android.widget.LinearLayout) views[84], (android.widget.ImageView) views[85], (android.widget.TextView) views[86], (android.widget.TextView) views[87], (android.widget.TextView) views[88], (androidx.appcompat.widget.AppCompatTextView) views[89], (androidx.appcompat.widget.AppCompatTextView) views[90], (androidx.appcompat.widget.AppCompatTextView) views[91], (BlurView) views[92], (androidx.constraintlayout.widget.ConstraintLayout) views[93], (android.widget.TextView) views[94], (android.widget.ImageView) views[95], (android.widget.TextView) views[96], (android.widget.LinearLayout) views[97], (android.widget.ImageView) views[98], (android.widget.TextView) views[99]);
    }
}
