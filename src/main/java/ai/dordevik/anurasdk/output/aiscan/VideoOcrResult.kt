package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.Serializable

// -- 数据模型 --
@Serializable
data class VideoOcrResult(
    val measurementId: String = "",
    val status: Int = -1,

    // ---- 组合分数 ----
    val HEALTH_SCORE: Double = 0.0,
    val VITAL_SCORE: Double = 0.0,
    val PHYSIO_SCORE: Double = 0.0,
    val MENTAL_SCORE: Double = 0.0,
    val PHYSICAL_SCORE: Double = 0.0,
    val RISKS_SCORE: Double = 0.0,

    // ---- 生命体征 ----
    val HR_BPM: Double = 0.0,
    val BR_BPM: Double = 0.0,
    val BP_SYSTOLIC: Double = 0.0,
    val BP_DIASTOLIC: Double = 0.0,
    val HRV_SDNN: Double = 0.0,
    val MSI: Double = 0.0,
    val SNR: Double = 0.0,
    val IHB_COUNT: Int = 0,

    // ---- 身体测量 ----
    val AGE: Double = 0.0,
    val GENDER: String = "",
    val HEIGHT: Double = 0.0,
    val WEIGHT: Double = 0.0,
    val WAIST_CIRCUM: Double = 0.0,
    val ABSI: Double = 0.0,
    val WAIST_TO_HEIGHT: Double = 0.0,
    val BMI_CALC: Double = 0.0,
    val OVERALL_METABOLIC_RISK_PROB: Double = 0.0,

    // ---- 风险评估: 心脑血管 ----
    val BP_STROKE: Double = 0.0,
    val BP_HEART_ATTACK: Double = 0.0,
    val BP_CVD: Double = 0.0,
    val BP_RPP: Double = 0.0,
    val BP_TAU: Double = 0.0,

    // ---- 风险评估: 心代谢 ----
    val HDLTC_RISK_PROB: Double = 0.0,
    val TG_RISK_PROB: Double = 0.0,
    val MFBG_RISK_PROB: Double = 0.0,
    val DBT_RISK_PROB: Double = 0.0,
    val HPT_RISK_PROB: Double = 0.0,

    // ---- 风险评估: 心代谢 & 内分泌 ----
    val HBA1C_RISK_PROB: Double = 0.0,
    val FLD_RISK_PROB: Double = 0.0
) {
    /**
     * Every field has a default, so a payload that omits any key still decodes: status stays -1,
     * numbers 0 and text empty. A score of 0.0 therefore looks the same as a missing one.
     */
    companion object
}
