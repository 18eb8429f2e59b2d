package ai.dordevik.dfx;

/**
 * Enumeration of face attributes used for the Collector.
 */
public enum FaceAttribute {
    /** Sex assigned at birth */
    DFX_SEX_ASSIGNED_AT_BIRTH,
    /** Age in years */
    DFX_AGE_YEARS,
    /** Height in centimeters */
    DFX_HEIGHT_CM,
    /** Weight in kilograms */
    DFX_WEIGHT_KG,
    /** Smoker status */
    DFX_SMOKER,
    /** Has been diagnosed as hypertensive */
    DFX_HYPERTENSIVE,
    /** Currently on medication for blood pressure */
    DFX_BLOOD_PRESSURE_MEDICATION,
    /** Has been diagnosed with diabetes */
    DFX_DIABETES,
}
