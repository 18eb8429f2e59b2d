package ai.dordevik.anurasdk.output.metrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Each constant carries a separate id string. For example, PULSE_RATE has id "HR_BPM", so renaming
 * a constant leaves its id unchanged. Declaration order sets ordinals and entry order, so
 * reordering constants shifts ordinal-based lookups.
 */
public enum HealthMetric {

    /**
     * Heart rate in beats per minute
     */
    PULSE_RATE("HR_BPM"),

    /**
     * Breathing rate in breaths per minute
     */
    BREATHING_RATE("BR_BPM"),

    /**
     * Systolic blood pressure
     */
    SYSTOLIC_BLOOD_PRESSURE("BP_SYSTOLIC"),

    /**
     * Diastolic blood pressure
     */
    DIASTOLIC_BLOOD_PRESSURE("BP_DIASTOLIC"),

    /**
     * Heart rate variability (SDNN)
     */
    HEART_RATE_VARIABILITY("HRV_SDNN"),

    /**
     * Cardiac workload measured in blood pressure rate pressure product
     */
    CARDIAC_WORKLOAD("BP_RPP"),

    /**
     * Mental stress index
     */
    DORDEVIK_MENTAL_STRESS_INDEX("MSI"),

    /**
     * Body mass index
     */
    BODY_MASS_INDEX("BMI_CALC"),

    /**
     * Waist to height ratio
     */
    WAIST_TO_HEIGHT_RATIO("WAIST_TO_HEIGHT"),

    /**
     * Body shape index
     */
    BODY_SHAPE_INDEX("ABSI"),

    /**
     * Cardiovascular disease risk
     */
    CARDIOVASCULAR_DISEASE_RISK("BP_CVD"),

    /**
     * Heart attack risk
     */
    HEART_ATTACK_RISK("BP_HEART_ATTACK"),

    /**
     * Stroke risk
     */
    STROKE_RISK("BP_STROKE"),

    /**
     * Hypertension risk probability
     */
    HYPERTENSION_RISK("HPT_RISK_PROB"),

    /**
     * Type 2 diabetes mellitus (T2DM) risk probability
     */
    TYPE_2_DIABETES_RISK("DBT_RISK_PROB"),

    /**
     * Hypercholesterolemia risk probability
     */
    HYPERCHOLESTEROLEMIA_RISK("HDLTC_RISK_PROB"),

    /**
     * Hypertriglyceridemia risk probability
     */
    HYPERTRIGLYCERIDEMIA_RISK("TG_RISK_PROB"),

    /**
     * Hemoglobin A1C risk probability (HbA1C)
     */
    HEMOGLOBIN_A1C_RISK("HBA1C_RISK_PROB"),

    /**
     * Fasting blood glucose risk probability
     */
    FASTING_BLOOD_GLUCOSE_RISK("MFBG_RISK_PROB"),

    /**
     * Fatty liver disease risk probability
     */
    FATTY_LIVER_DISEASE_RISK("FLD_RISK_PROB"),

    /**
     * Metabolic disease risk probability
     */
    OVERALL_METABOLIC_HEALTH_RISK("OVERALL_METABOLIC_RISK_PROB"),

    /**
     * Health score
     */
    SCORE("HEALTH_SCORE");

    /**
     * Built once from values() so enumerating constants avoids a fresh array copy.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Set only in the constructor and never changed. getId returns it as is.
     */
    private final String id;

    HealthMetric(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
