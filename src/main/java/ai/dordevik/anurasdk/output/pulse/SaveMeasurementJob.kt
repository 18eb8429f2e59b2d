/*
 * Saves a scan result as a new PulseFace and refreshes the view model. The record takes its values
 * from the VideoOcrResult, with the pulse and breath arguments used instead when positive, and
 * percentage risks stored as fractions. Before storing, it looks up a reference record, first
 * through PulseLister and then through BloodOxygenLister. It maps that record back into a
 * VideoOcrResult and logs both as one analytics event. When no reference exists, no event is
 * logged and the save still happens.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodOxygenLister
import ai.dordevik.anurasdk.output.database3.PulseLister

import com.velsaren.monitor.db.model.PulseFace

 class SaveMeasurementJob(
     private val pulse: Float,
     private val model: VideoOcrResult,
     private val breath: Float,
     private val viewModel: PulseViewModel,
     private val objectKey: String
 ) {
     suspend fun run() {
        
         // One timestamp serves as the record's createTime and as the logged CREATE_TIME, so both
         // agree.
         val nowMillis = System.currentTimeMillis()
        
         // Non-positive overrides fall back to the model's own values
         val hrValue = if (pulse > 0f) pulse else model.hrBpm.toFloat()
         val brValue = if (breath > 0f) breath else model.brBpm.toFloat()

        
         // A height of zero or less gives 0f instead of a division by zero; for example, waist
         // 90.0 over height 180.0 gives 0.5.
         val whr = if (model.height > 0.0) {
             (model.waistCircum / model.height).toFloat()
         } else {
             0f
         }

        
         // Risk probabilities arrive as percentages and are stored as fractions, so bpStroke 12.5
         // becomes 0.125; the record is marked valid, non-trial and of type ai_scan.
         val modelPulseFace = PulseFace(
             id = 0L,
             score = model.healthScore.toFloat(),
             pulse = hrValue,
             breath = brValue,
             sys = model.bpSystolic.toFloat(),
             dia = model.bpDiastolic.toFloat(),
             hrv = model.hrvSdnn.toFloat(),
             cardiacWorkload = model.bpRpp.toFloat(),
             mentalStressIndex = model.msi.toFloat(),
             bmi = model.bmiCalc.toFloat(),
             waistToHeightRatio = whr,
             bodyShapeIndex = model.absi.toFloat(),
             overallMetabolicHealthRisk = (model.overallMetabolicRiskProb / 100.0).toFloat(),
             strokeRisk = (model.bpStroke / 100.0).toFloat(),
             heartAttackRisk = (model.bpHeartAttack / 100.0).toFloat(),
             cardiovascularDiseaseRisk = (model.bpCvd / 100.0).toFloat(),
             hypertriglyceridemiaRisk = (model.tgRiskProb / 100.0).toFloat(),
             hypercholesterolemiaRisk = (model.hdltcRiskProb / 100.0).toFloat(),
             fattyLiverDiseaseRisk = (model.fldRiskProb / 100.0).toFloat(),
             type2DiabetesRisk = (model.dbtRiskProb / 100.0).toFloat(),
             fastingBloodGlucoseRisk = (model.mfbgRiskProb / 100.0).toFloat(),
             hemoglobinA1cRisk = (model.hba1cRiskProb / 100.0).toFloat(),
             hypertensionRisk = (model.hptRiskProb / 100.0).toFloat(),
             createTime = nowMillis,
             valid = true,
             trial = false,
             measureType = "ai_scan"
         )
         modelPulseFace.sys
         modelPulseFace.dia
         modelPulseFace.score

        
         // Reference measurement: first source, then the second one if none was found
         val latestPulseFace = withContext(Dispatchers.IO) {
             PulseLister().invoke() as PulseFace?
         } ?: withContext(Dispatchers.IO) {
             BloodOxygenLister().invoke() as PulseFace?
         }

        
         // Inverse mapping of the stored record: fractions are multiplied back by 100, so a stored
         // 0.125 returns as 12.5, and floats widen to doubles so the reference can pass through
         // the same scoresToJson as the model.
         val latestResult = latestPulseFace?.let {
             VideoOcrResult(
                 healthScore = it.score.toDouble(),
                 hrBpm = it.pulse.toDouble(),
                 brBpm = it.breath.toDouble(),
                 bpSystolic = it.sys.toDouble(),
                 bpDiastolic = it.dia.toDouble(),
                 hrvSdnn = it.hrv.toDouble(),
                 msi = it.mentalStressIndex.toDouble(),
                 absi = it.bodyShapeIndex.toDouble(),
                 bmiCalc = it.bmi.toDouble(),
                 waistCircum = it.waistToHeightRatio.toDouble(),
                 bpCvd = it.cardiovascularDiseaseRisk * 100.0,
                 bpStroke = it.strokeRisk * 100.0,
                 bpHeartAttack = it.heartAttackRisk * 100.0,
                 hptRiskProb = it.hypertensionRisk * 100.0,
                 bpRpp = it.cardiacWorkload.toDouble(),
                 dbtRiskProb = it.type2DiabetesRisk * 100.0,
                 tgRiskProb = it.hypertriglyceridemiaRisk * 100.0,
                 hdltcRiskProb = it.hypercholesterolemiaRisk * 100.0,
                 mfbgRiskProb = it.fastingBloodGlucoseRisk * 100.0,
                 fldRiskProb = it.fattyLiverDiseaseRisk * 100.0,
                 hba1cRiskProb = it.hemoglobinA1cRisk * 100.0,
                 overallMetabolicRiskProb = it.overallMetabolicHealthRisk * 100.0
             )
         }

        
         // The analytics event needs a reference, so without one this block is skipped.
         if (latestResult != null) {
             val measurementIdValue = latestResult.measurementId ?: ""
             val latestCreateTime = latestPulseFace?.createTime ?: 0L
            
             // Both payloads come from scoresToJson, so their keys match; the model gets the
             // current time and objectKey, and the reference gets its own createTime and
             // measurement id.
             val modelJson = HealthAnalytics.scoresToJson(model).apply {
                 put("CREATE_TIME", nowMillis.toString())
                 put("OBJECT_KEY", objectKey)
             }
            
             val latestJson = HealthAnalytics.scoresToJson(latestResult).apply {
                 put("CREATE_TIME", latestCreateTime.toString())
                 put("MEASUREMENT_ID", measurementIdValue)
             }
             AnalyticsEvents.logEvent(
                 event = "event_model_measure_result",
                 params = mapOf(
                     "model" to modelJson.toString(),
                     "reference" to latestJson.toString()
                 )
             )
         }

        
         // The record is stored only after the comparison is logged, and the view model reloads
         // only after the store call returns.
         AppState.loadFace(modelPulseFace)
         viewModel.loadLatestPulse()
     }
 }
