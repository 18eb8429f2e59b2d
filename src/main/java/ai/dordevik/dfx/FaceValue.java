package ai.dordevik.dfx;

/**
 * Enumeration of face values used for the Collector.
 */
public enum FaceValue {
    /** not provided */
    DFX_SEX_NOT_PROVIDED,
    /** Sex assigned male at birth */
    DFX_SEX_ASSIGNED_MALE_AT_BIRTH,
    /** Sex assigned female at birth */
    DFX_SEX_ASSIGNED_FEMALE_AT_BIRTH,
    /** No diabetes */
    DFX_DIABETES_NONE,
    /** Type I diabetes */
    DFX_DIABETES_TYPE1,
    /** Type II diabetes */
    DFX_DIABETES_TYPE2,
}
