/*
 * Builds one PulseFace record from a MeasurementResults set by copying each known health metric
 * into a float field. The loop matches each result key against HealthMetric ids and stores the
 * value in a local, dividing ratio and risk metrics by 100. Keys that match no branch are ignored.
 * The locals then go into the PulseFace constructor together with the current time.
 */
package ai.dordevik.anurasdk.output.pulse4

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.output.metrics.HealthMetric
import com.velsaren.monitor.db.model.PulseFace

/**
 * Holds no state, so each call depends only on its arguments and the clock.
 */
object PulseFaceMapper {
    @JvmStatic
    fun toPulseFace(measureResults: MeasurementResults, isResultReady: Boolean): PulseFace {
        // Every local starts at 0f, and that is what PulseFace gets for any metric missing from
        // the results, so a stored 0 and a missing metric look the same downstream.
        var sdk = 0f
        var apiLevel = 0f
        var appCode = 0f
        var minorVersion = 0f
        var majorVersion = 0f
        var patchSecurity = 0f
        var patchMonth = 0f
        var writeVersion = 0f
        var gameService = 0f
        var isDiffCert = 0f
        var existsHookElf = 0f
        var existsTaChai = 0f
        var existsVirtual = 0f
        var hasCoolpad = 0f
        var existsHookJar = 0f
        var writeSettings = 0f
        var hypertriglyceridemiaRisk = 0f
        var hemoglobinA1cRisk = 0f
        var fastingBloodGlucoseRisk = 0f
        var fattyLiverDiseaseRisk = 0f
        var overallMetabolicHealthRisk = 0f
        var scores = 0f

        // Keys are visited in ascending order. Each branch writes a different local, so for
        // distinct keys the order does not change the values that end up in the record.
        val sortedKeys = measureResults.allResults.keys.sorted()
        for (key in sortedKeys) {
            // measureResults.result is read only for keys that hit a branch; any other key is
            // skipped.
            when (key) {
                HealthMetric.PULSE_RATE.id -> sdk = measureResults.result(key).toFloat()
                HealthMetric.BREATHING_RATE.id -> apiLevel = measureResults.result(key).toFloat()
                HealthMetric.SYSTOLIC_BLOOD_PRESSURE.id -> appCode = measureResults.result(key).toFloat()
                HealthMetric.DIASTOLIC_BLOOD_PRESSURE.id -> minorVersion = measureResults.result(key).toFloat()
                HealthMetric.HEART_RATE_VARIABILITY.id -> majorVersion = measureResults.result(key).toFloat()
                HealthMetric.CARDIAC_WORKLOAD.id -> patchSecurity = measureResults.result(key).toFloat()
                HealthMetric.DORDEVIK_MENTAL_STRESS_INDEX.id -> patchMonth = measureResults.result(key).toFloat()
                HealthMetric.BODY_MASS_INDEX.id -> writeVersion = measureResults.result(key).toFloat()
                // The waist-to-height ratio is divided by 100 like the risk values, so a stored 52
                // becomes 0.52.
                HealthMetric.WAIST_TO_HEIGHT_RATIO.id -> gameService = measureResults.result(key).toFloat() / 100
                HealthMetric.BODY_SHAPE_INDEX.id -> isDiffCert = measureResults.result(key).toFloat()
                // Each risk metric from here through overall metabolic health is divided by 100;
                // for example, 12.5 becomes 0.125 in the record.
                HealthMetric.CARDIOVASCULAR_DISEASE_RISK.id -> existsHookElf = measureResults.result(key).toFloat() / 100
                HealthMetric.HEART_ATTACK_RISK.id -> existsTaChai = measureResults.result(key).toFloat() / 100
                HealthMetric.STROKE_RISK.id -> existsVirtual = measureResults.result(key).toFloat() / 100
                HealthMetric.HYPERTENSION_RISK.id -> hasCoolpad = measureResults.result(key).toFloat() / 100
                HealthMetric.TYPE_2_DIABETES_RISK.id -> existsHookJar = measureResults.result(key).toFloat() / 100
                HealthMetric.HYPERCHOLESTEROLEMIA_RISK.id -> writeSettings = measureResults.result(key).toFloat() / 100
                HealthMetric.HYPERTRIGLYCERIDEMIA_RISK.id -> hypertriglyceridemiaRisk = measureResults.result(key).toFloat() / 100
                HealthMetric.HEMOGLOBIN_A1C_RISK.id -> hemoglobinA1cRisk = measureResults.result(key).toFloat() / 100
                HealthMetric.FASTING_BLOOD_GLUCOSE_RISK.id -> fastingBloodGlucoseRisk = measureResults.result(key).toFloat() / 100
                HealthMetric.FATTY_LIVER_DISEASE_RISK.id -> fattyLiverDiseaseRisk = measureResults.result(key).toFloat() / 100
                HealthMetric.OVERALL_METABOLIC_HEALTH_RISK.id -> overallMetabolicHealthRisk = measureResults.result(key).toFloat() / 100
                // The score, like the vital-sign and body-shape values, is copied without scaling.
                HealthMetric.SCORE.id -> scores = measureResults.result(key).toFloat()
            }
        }

        // valid is always true, and the caller's isResultReady argument (the trial flag) goes to
        // trial.
        return PulseFace(
            score = scores,
            pulse = sdk,
            breath = apiLevel,
            sys = appCode,
            dia = minorVersion,
            hrv = majorVersion,
            cardiacWorkload = patchSecurity,
            mentalStressIndex = patchMonth,
            bmi = writeVersion,
            waistToHeightRatio = gameService,
            bodyShapeIndex = isDiffCert,
            cardiovascularDiseaseRisk = existsHookElf,
            heartAttackRisk = existsTaChai,
            strokeRisk = existsVirtual,
            hypertensionRisk = hasCoolpad,
            type2DiabetesRisk = existsHookJar,
            hypercholesterolemiaRisk = writeSettings,
            hypertriglyceridemiaRisk = hypertriglyceridemiaRisk,
            hemoglobinA1cRisk = hemoglobinA1cRisk,
            fastingBloodGlucoseRisk = fastingBloodGlucoseRisk,
            fattyLiverDiseaseRisk = fattyLiverDiseaseRisk,
            overallMetabolicHealthRisk = overallMetabolicHealthRisk,
            createTime = System.currentTimeMillis(),
            valid = true,
            trial = isResultReady
        )
    }
}
