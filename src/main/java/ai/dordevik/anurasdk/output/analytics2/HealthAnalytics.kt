/*
 * Sends payment, face-scan, review and purchase events through logEvent with string parameters. It
 * also flattens a scan result into a JSONObject. The sourceName helper turns a numeric video
 * source code into the label used in the face-scan-back event.
 */
package ai.dordevik.anurasdk.output.analytics2

import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents.logEvent

import com.tools.pay.entity.Sku

import org.json.JSONObject

object HealthAnalytics {

    fun reportPayClick(sku: Sku) {
        logEvent("pulse_pay_click", mapOf(
            "name" to sku.name,
            "price" to sku.price.toString(),
            "payChannel" to sku.payChannel.toString()
        ))
    }

    fun reportPayFail(code: Int, msg: String) {
        logEvent("pulse_pay_fail", mapOf(
            "code" to code.toString(),
            "msg" to msg
        ))
    }

    fun reportFaceScanBack(videoSource: Int) {
        // The raw code is replaced by its label; for example, source 2 is sent as "ai_model".
        logEvent("event_face_scan_back", mapOf(
            "source" to sourceName(videoSource)
        ))
    }

    fun reportReviewFail(reason: String) {
        logEvent("event_review_fail", mapOf("reason" to reason))
    }

    fun reportIapBuy(productId: String) {
        logEvent("iap_buy", mapOf("productId" to productId))
    }

    /** Converts a VideoOcrResult into a JSONObject of scores and metrics. */
    fun scoresToJson(scores: VideoOcrResult): JSONObject {
        // Every numeric metric is stored as its toString text, so anyone reading the JSON gets
        // strings rather than JSON numbers and must parse them back.
        return JSONObject().apply {
            put("HEALTH_SCORE", scores.healthScore.toString())
            put("VITAL_SCORE", scores.vitalScore.toString())
            put("PHYSIO_SCORE", scores.physioScore.toString())
            put("MENTAL_SCORE", scores.mentalScore.toString())
            put("PHYSICAL_SCORE", scores.physicalScore.toString())
            put("RISKS_SCORE", scores.risksScore.toString())
            put("OVERALL_METABOLIC_RISK_PROB", scores.overallMetabolicRiskProb.toString())
            put("MSI", scores.msi.toString())
            put("HRV_SDNN", scores.hrvSdnn.toString())
            put("HR_BPM", scores.hrBpm.toString())
            put("SNR", scores.snr.toString())
            put("AGE", scores.age.toString())
            // Gender is put without conversion, unlike every other field, so it keeps its own type
            // in the JSON.
            put("GENDER", scores.gender)
            put("HEIGHT", scores.height.toString())
            put("WEIGHT", scores.weight.toString())
            put("WAIST_CIRCUM", scores.waistCircum.toString())
            put("ABSI", scores.absi.toString())
            put("WAIST_TO_HEIGHT", scores.waistToHeight.toString())
            put("BP_SYSTOLIC", scores.bpSystolic.toString())
            put("BP_DIASTOLIC", scores.bpDiastolic.toString())
            put("BP_STROKE", scores.bpStroke.toString())
            put("BP_HEART_ATTACK", scores.bpHeartAttack.toString())
            put("BP_CVD", scores.bpCvd.toString())
            put("BP_RPP", scores.bpRpp.toString())
            put("BP_TAU", scores.bpTau.toString())
            put("HDLTC_RISK_PROB", scores.hdltcRiskProb.toString())
            put("TG_RISK_PROB", scores.tgRiskProb.toString())
            put("MFBG_RISK_PROB", scores.mfbgRiskProb.toString())
            put("DBT_RISK_PROB", scores.dbtRiskProb.toString())
            put("HPT_RISK_PROB", scores.hptRiskProb.toString())
            put("HBA1C_RISK_PROB", scores.hba1cRiskProb.toString())
            put("FLD_RISK_PROB", scores.fldRiskProb.toString())
            put("BR_BPM", scores.brBpm.toString())
            put("IHB_COUNT", scores.ihbCount.toString())
            put("BMI_CALC", scores.bmiCalc.toString())
        }
    }

    /**
     * Only codes 1 to 3 have labels; 0, negative values or any other number give "unknown".
     */
    fun sourceName(source: Int): String = when (source) {
        1 -> "third_party"
        2 -> "ai_model"
        3 -> "local"
        else -> "unknown"
    }
}
