/*
 * Serializable record of one measurement reply that maps upper-case JSON keys, such as HR_BPM,
 * onto camelCase properties, while measurementId and status keep their own names. Every property
 * has a default, so a key missing from the JSON decodes to an empty string, to zero, or to -1 for
 * status instead of failing. A zero score or risk value therefore cannot be told apart from an
 * absent one. The grouping comments only sort the fields and change nothing in the serialized
 * form.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// -- 数据模型 --
@Serializable
data class VideoOcrResult(
    val measurementId: String = "",
    val status: Int = -1,

    // ---- 组合分数 ----
    @SerialName("HEALTH_SCORE") val healthScore: Double = 0.0,
    @SerialName("VITAL_SCORE") val vitalScore: Double = 0.0,
    @SerialName("PHYSIO_SCORE") val physioScore: Double = 0.0,
    @SerialName("MENTAL_SCORE") val mentalScore: Double = 0.0,
    @SerialName("PHYSICAL_SCORE") val physicalScore: Double = 0.0,
    @SerialName("RISKS_SCORE") val risksScore: Double = 0.0,

    // ---- 生命体征 ----
    @SerialName("HR_BPM") val hrBpm: Double = 0.0,
    @SerialName("BR_BPM") val brBpm: Double = 0.0,
    @SerialName("BP_SYSTOLIC") val bpSystolic: Double = 0.0,
    @SerialName("BP_DIASTOLIC") val bpDiastolic: Double = 0.0,
    @SerialName("HRV_SDNN") val hrvSdnn: Double = 0.0,
    @SerialName("MSI") val msi: Double = 0.0,
    @SerialName("SNR") val snr: Double = 0.0,
    @SerialName("IHB_COUNT") val ihbCount: Int = 0,

    // ---- 身体测量 ----
    @SerialName("AGE") val age: Double = 0.0,
    @SerialName("GENDER") val gender: String = "",
    @SerialName("HEIGHT") val height: Double = 0.0,
    @SerialName("WEIGHT") val weight: Double = 0.0,
    @SerialName("WAIST_CIRCUM") val waistCircum: Double = 0.0,
    @SerialName("ABSI") val absi: Double = 0.0,
    @SerialName("WAIST_TO_HEIGHT") val waistToHeight: Double = 0.0,
    @SerialName("BMI_CALC") val bmiCalc: Double = 0.0,
    @SerialName("OVERALL_METABOLIC_RISK_PROB") val overallMetabolicRiskProb: Double = 0.0,

    // ---- 风险评估: 心脑血管 ----
    @SerialName("BP_STROKE") val bpStroke: Double = 0.0,
    @SerialName("BP_HEART_ATTACK") val bpHeartAttack: Double = 0.0,
    @SerialName("BP_CVD") val bpCvd: Double = 0.0,
    @SerialName("BP_RPP") val bpRpp: Double = 0.0,
    @SerialName("BP_TAU") val bpTau: Double = 0.0,

    // ---- 风险评估: 心代谢 ----
    @SerialName("HDLTC_RISK_PROB") val hdltcRiskProb: Double = 0.0,
    @SerialName("TG_RISK_PROB") val tgRiskProb: Double = 0.0,
    @SerialName("MFBG_RISK_PROB") val mfbgRiskProb: Double = 0.0,
    @SerialName("DBT_RISK_PROB") val dbtRiskProb: Double = 0.0,
    @SerialName("HPT_RISK_PROB") val hptRiskProb: Double = 0.0,

    // ---- 风险评估: 心代谢 & 内分泌 ----
    @SerialName("HBA1C_RISK_PROB") val hba1cRiskProb: Double = 0.0,
    @SerialName("FLD_RISK_PROB") val fldRiskProb: Double = 0.0
) {
    // The empty companion gives the serialization plugin a place to attach serializer(), so
    // callers reach it as VideoOcrResult.serializer(), and it leaves room for companion extension
    // functions.
    companion object
}
