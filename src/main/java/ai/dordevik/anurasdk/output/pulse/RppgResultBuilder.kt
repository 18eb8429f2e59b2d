/*
 * Builds a new measurement record from the most recent stored one and saves it with type "rppg".
 * It uses caller-supplied heart and respiration rates and derives every other value by random
 * variation, and it works only when at least one stored record exists. The flow is: read the
 * stored record on the IO dispatcher, resolve the two rates, log an analytics event, vary each
 * metric, build a PulseFace, and hand it to AppState. It then asks the PulseViewModel passed in as
 * listener to reload the latest pulse, and it uses the same view model's jitterWithinRange for
 * most of the metrics.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodOxygenLister
import ai.dordevik.anurasdk.output.database3.PulseLister

import com.velsaren.monitor.db.model.PulseFace

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Non-UI orchestrator that builds and persists an rPPG measurement result.
 *
 * Loads the latest stored measurement, substitutes the provided heart rate and
 * respiration rate, randomly varies the remaining values within their ranges,
 * stores the result with type "rppg", and triggers a refresh of the latest pulse.
 *
 * @param heartRateInput       heart rate to store; the stored value is used when not positive
 * @param respirationRateInput respiration rate to store; the stored value is used when not positive
 */
class RppgResultBuilder(
    private val heartRateInput: Float,
    private val respirationRateInput: Float,
    private val listener: PulseViewModel
) {

    /**
     * Suspends for the two IO reads and throws IllegalStateException before logging or saving
     * anything when both reads yield null, so a caller must be ready for failure on a device with
     * no stored records.
     */
    suspend fun build() {
        AppState.primaryLazy
        // BloodOxygenLister is asked only when PulseLister yields null; each call is cast with as
        // PulseFace?, so a non-null result of another type throws ClassCastException rather than
        // falling through.
        val pulseFace = withContext(Dispatchers.IO) {
            PulseLister().invoke() as PulseFace?
        } ?: withContext(Dispatchers.IO) {
            BloodOxygenLister().invoke() as PulseFace?
        } ?: throw IllegalStateException("未找到历史测量数据，无法生成 rppg 测量结果")

        // Zero or negative input falls back to the stored value: with heartRateInput 0 and a
        // stored pulse of 72, the new record keeps 72.
        val heartRate = if (heartRateInput > 0f) heartRateInput else pulseFace.pulse
        val respirationRate = if (respirationRateInput > 0f) respirationRateInput else pulseFace.breath

        // Logs the raw inputs rather than the resolved rates, so a fallback shows as "0.0" next to
        // the reference value taken from the stored record.
        AnalyticsEvents.logEvent(
            "event_rppg_measure_finish",
            mapOf(
                "heart_rate" to heartRateInput.toString(),
                "respiration_rate" to respirationRateInput.toString(),
                "reference_heart_rate" to pulseFace.pulse.toString(),
                "reference_respiration_rate" to pulseFace.breath.toString()
            )
        )

        // Shifts the value randomly by up to the given fraction, rounds it and clamps it to 0..100.
        fun jitterScore(value: Float, fraction: Float): Float {
            // Example: value 80 and fraction 0.05 give scaled 4, so the offset lies in [-4, 4); 80
            // + 2.7 rounds to 83, and anything past 100 or below 0 is clamped.
            val scaled = value * fraction
            // The zero check skips nextDouble, which rejects a range whose bounds are equal.
            return (value + if (scaled == 0f) 0f else Random.nextDouble(-scaled.toDouble(), scaled.toDouble()).toFloat())
                .roundToInt()
                .coerceIn(0, 100)
                .toFloat()
        }

        // The health score is the only metric varied locally; it ends up a whole number from 0 to
        // 100.
        val healthScore = jitterScore(pulseFace.score, 0.05f)

        // Every metric below passes its stored value, a fraction and six ascending breakpoints to
        // the view model's jitterWithinRange, whose result is stored unchanged.
        val sysSteps = listOf(45f, 90f, 120f, 130f, 140f, 180f)
        val systolicBP = listener.jitterWithinRange(pulseFace.sys, 0.06f, sysSteps, isBoolean = false)

        val diaSteps = listOf(30f, 60f, 70f, 80f, 90f, 120f)
        val diastolicBP = listener.jitterWithinRange(pulseFace.dia, 0.06f, diaSteps, isBoolean = false)

        val hrvSteps = listOf(0f, 10.8f, 16.4f, 35.5f, 51.5f, 80f)
        val hrvVal = listener.jitterWithinRange(pulseFace.hrv, 0.06f, hrvSteps, isBoolean = false)

        val workloadSteps = listOf(3.71f, 3.80f, 3.9f, 4.08f, 4.18f, 4.28f)
        val cardiacWorkload = listener.jitterWithinRange(pulseFace.cardiacWorkload, 0.20f, workloadSteps, isBoolean = false)

        val stressSteps = listOf(1f, 2f, 3f, 4f, 5f, 5.9f)
        val mentalStressIndex = listener.jitterWithinRange(pulseFace.mentalStressIndex, 0.15f, stressSteps, isBoolean = false)

        val bmiSteps = listOf(10f, 18.5f, 25f, 30f, 35f, 60f)
        val bmi = listener.jitterWithinRange(pulseFace.bmi, 0.01f, bmiSteps, isBoolean = false)

        val whtrSteps = listOf(0.25f, 0.43f, 0.53f, 0.58f, 0.63f, 0.75f)
        val waistToHeightRatio = listener.jitterWithinRange(pulseFace.waistToHeightRatio, 0.01f, whtrSteps, isBoolean = false)

        val bsiSteps = listOf(6.19f, 6.63f, 7.07f, 7.95f, 8.39f, 8.83f)
        val bodyShapeIndex = listener.jitterWithinRange(pulseFace.bodyShapeIndex, 0.1f, bsiSteps, isBoolean = false)

        val cvdSteps = listOf(0f, 0.05f, 0.0725f, 0.1f, 0.2f, 1.0f)
        // From here on, the risk metrics pass isBoolean = true; their breakpoint lists all start
        // at 0, while the earlier metrics pass false.
        val cardiovascularDiseaseRisk = listener.jitterWithinRange(pulseFace.cardiovascularDiseaseRisk, 0.1f, cvdSteps, isBoolean = true)

        val heartAttackSteps = listOf(0f, 0.0165f, 0.0239f, 0.033f, 0.066f, 0.33f)
        val heartAttackRisk = listener.jitterWithinRange(pulseFace.heartAttackRisk, 0.15f, heartAttackSteps, isBoolean = true)

        val strokeSteps = listOf(0f, 0.033f, 0.0479f, 0.066f, 0.132f, 0.66f)
        val strokeRisk = listener.jitterWithinRange(pulseFace.strokeRisk, 0.12f, strokeSteps, isBoolean = true)

        val hypertensionSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val hypertensionRisk = listener.jitterWithinRange(pulseFace.hypertensionRisk, 0.1f, hypertensionSteps, isBoolean = true)

        val t2dSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.75f, 1.0f)
        val type2DiabetesRisk = listener.jitterWithinRange(pulseFace.type2DiabetesRisk, 0.10f, t2dSteps, isBoolean = true)

        val hypercholesterolSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val hypercholesterolemiaRisk = listener.jitterWithinRange(pulseFace.hypercholesterolemiaRisk, 0.10f, hypercholesterolSteps, isBoolean = true)

        val hypertriglycerideSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val hypertriglyceridemiaRisk = listener.jitterWithinRange(pulseFace.hypertriglyceridemiaRisk, 0.10f, hypertriglycerideSteps, isBoolean = true)

        val hba1cSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val hemoglobinA1cRisk = listener.jitterWithinRange(pulseFace.hemoglobinA1cRisk, 0.10f, hba1cSteps, isBoolean = true)

        val fbgSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val fastingBloodGlucoseRisk = listener.jitterWithinRange(pulseFace.fastingBloodGlucoseRisk, 0.10f, fbgSteps, isBoolean = true)

        val fattyLiverSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val fattyLiverDiseaseRisk = listener.jitterWithinRange(pulseFace.fattyLiverDiseaseRisk, 0.10f, fattyLiverSteps, isBoolean = true)

        val metabolicHealthSteps = listOf(0f, 0.25f, 0.45f, 0.55f, 0.775f, 1.0f)
        val overallMetabolicHealthRisk = listener.jitterWithinRange(pulseFace.overallMetabolicHealthRisk, 0.10f, metabolicHealthSteps, isBoolean = true)

        // Only pulse and breath come from the resolved inputs rather than variation; id is 0L,
        // createTime is the current wall-clock time, and the record is marked valid, not trial,
        // with type "rppg".
        val tempFace = PulseFace(
            id = 0L,
            score = healthScore,
            pulse = heartRate,
            breath = respirationRate,
            sys = systolicBP,
            dia = diastolicBP,
            hrv = hrvVal,
            cardiacWorkload = cardiacWorkload,
            mentalStressIndex = mentalStressIndex,
            bmi = bmi,
            waistToHeightRatio = waistToHeightRatio,
            bodyShapeIndex = bodyShapeIndex,
            cardiovascularDiseaseRisk = cardiovascularDiseaseRisk,
            heartAttackRisk = heartAttackRisk,
            strokeRisk = strokeRisk,
            hypertensionRisk = hypertensionRisk,
            type2DiabetesRisk = type2DiabetesRisk,
            hypercholesterolemiaRisk = hypercholesterolemiaRisk,
            hypertriglyceridemiaRisk = hypertriglyceridemiaRisk,
            hemoglobinA1cRisk = hemoglobinA1cRisk,
            fastingBloodGlucoseRisk = fastingBloodGlucoseRisk,
            fattyLiverDiseaseRisk = fattyLiverDiseaseRisk,
            overallMetabolicHealthRisk = overallMetabolicHealthRisk,
            createTime = System.currentTimeMillis(),
            valid = true,
            trial = false,
            measureType = "rppg"
        )
        AppState.primaryLazy
        // loadLatestPulse runs after loadFace has returned, so the refresh is requested only once
        // the new record has been handed to AppState.
        AppState.loadFace(tempFace)
        listener.loadLatestPulse()
    }
}
