/*
 * Keeps the state of pulse measurements for the UI and runs the saving and loading of measurements
 * in background coroutines. On creation it reads the last measurement from PulsePrefs. When there
 * is none, it generates and stores a random default plus summary counts. It then assigns its
 * LiveData, StateFlow and channel fields, starts two observer jobs and runs one load. Each save
 * entry point hands its inputs, together with this view model, to a separate job or builder class.
 * The companion object flattens one PulseFace into indicator items, vitals first and risks after.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.database3.PulseFaceReader
import ai.dordevik.anurasdk.output.metrics.HealthMetric
import ai.dordevik.anurasdk.output.metrics.PulseIndexItem
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs.PulsePrefs

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.db.model.PulseFace
import com.tools.pay.PaySdk

import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.core.result.MeasurementResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.random.Random

class PulseViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Starts as the stored measurement or the generated default; loadLatestPulse replaces it from
     * background threads through postValue.
     */
    val latestPulse: MutableLiveData<PulseFace?>
    /**
     * Stays empty until loadLatestPulse finds rows it is allowed to show.
     */
    val pulseHistory: MutableLiveData<List<PulseFace>>
    val flagState: MutableStateFlow<Boolean>
    /**
     * Conflated: an event sent before the previous one is received replaces it, so only the newest
     * undelivered event is kept.
     */
    val eventChannel: Channel<Any>
    /**
     * receiveAsFlow delivers each event to just one collector, even when several collect.
     */
    val eventFlow: Flow<Any>
    val toggleState: MutableLiveData<Boolean>
    val primaryList: MutableLiveData<List<Any>>
    val secondaryList: MutableLiveData<List<Any>>

    fun refreshData() {
        // Runs the load job on the IO dispatcher and passes the launched coroutine's own scope as
        // its argument.
        viewModelScope.launch(Dispatchers.IO) { LoadPulseFacesJob(this@PulseViewModel).run(this) }
    }

    init {
        var face = PulsePrefs.loadLastPulse()
        // A null from loadLastPulse means no stored measurement. nextInt's upper bound is
        // exclusive, so the first generated value falls in 60 to 64.
        if (face == null) {
            // 没有上次测量结果时生成一份默认数据并保存
            face = PulseFace(
                0L,
                Random.nextInt(60, 65).toFloat(),
                Random.nextInt(60, 100).toFloat(),
                Random.nextInt(12, 25).toFloat(),
                Random.nextInt(90, 130).toFloat(),
                Random.nextInt(60, 80).toFloat(),
                Random.nextInt(10, 35).toFloat(),
                3.9f,
                4f,
                21f,
                0.46f,
                7.57f,
                0f,
                0f,
                0f,
                0.02f,
                0.07f,
                0.13f,
                0.16f,
                0.11f,
                0.17f,
                0.13f,
                0.1f,
                System.currentTimeMillis(),
            )
            // Serializing or writing may throw; the exception is printed and the in-memory default
            // is still used.
            try {
                val pf = PulsePrefs.gson.toJson(face)
                PulsePrefs.preferences().edit().putString("key_last_measured_pulse", pf).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // ex is 6 to 8 and ri is 13 or 14 because the upper bounds are exclusive. The normal
            // count is the rest of 32: ex 7 and ri 13 give 12, so the three counts always sum to
            // 32.
            val ex = Random.nextInt(6, 9)
            val ri = Random.nextInt(13, 15)
            PulsePrefs.editor.putInt("key_last_measured_pulse_exception_count", ex).apply()
            PulsePrefs.editor.putInt("key_last_measured_pulse_risk_count", ri).apply()
            PulsePrefs.editor.putInt("key_last_measured_pulse_normal_count", 32 - ex - ri).apply()
        }
        // Fields are assigned before any job below is launched, because the jobs receive this view
        // model and could otherwise read unassigned properties.
        latestPulse = MutableLiveData(face)
        pulseHistory = MutableLiveData(emptyList())
        flagState = MutableStateFlow(false)
        eventChannel = Channel(Channel.CONFLATED)
        eventFlow = eventChannel.receiveAsFlow()
        toggleState = MutableLiveData(true)
        primaryList = MutableLiveData(emptyList())
        secondaryList = MutableLiveData(emptyList())
        // Both observers and the refresh run concurrently on IO, so their relative order is not
        // fixed.
        viewModelScope.launch(Dispatchers.IO) { ObserveResultsJob(this@PulseViewModel).run() }
        viewModelScope.launch(Dispatchers.IO) { ObservePulseFaceJob(this@PulseViewModel).run() }
        refreshData()

    }

    fun loadLatestPulse() {
        viewModelScope.launch(Dispatchers.IO) {
            // Element 0 is taken as the newest measurement.
            val pulseList = withContext(Dispatchers.IO) { PulseFaceReader().invoke() as List<PulseFace> }
            // A trial row at the head is shown regardless of VIP status.
            if (pulseList.isNotEmpty() && pulseList[0].trial) {
                latestPulse.postValue(pulseList[0])
                pulseHistory.postValue(pulseList)
            } else {
                UserSession.userFlow
                // Non-trial rows are shown only to VIP users. Non-VIP users, and VIP users with no
                // rows, see the stored last pulse, while pulseHistory keeps its previous value.
                if (PaySdk.isVip()) {
                    if (pulseList.isNotEmpty()) {
                        latestPulse.postValue(pulseList[0])
                        pulseHistory.postValue(pulseList)
                    } else latestPulse.postValue(PulsePrefs.loadLastPulse())
                } else latestPulse.postValue(PulsePrefs.loadLastPulse())

            }
        }
    }

    /** Saves a measurement of the app's own face analysis (heart and respiration rate) as a pulse_face row. */
    suspend fun saveMeasureResult(heartRate: Float, respirationRate: Float) = RppgResultBuilder(heartRate, respirationRate, this).build()

    /** Saves the AI-scan provider's result of a measurement as a pulse_face row. */
    fun saveMeasurement(heartRate: Float, result: VideoOcrResult, respirationRate: Float, objectKey: String) {
        // Fire-and-forget: the caller is not told when the save finishes or fails.
        viewModelScope.launch(Dispatchers.IO) { SaveMeasurementJob(heartRate, result, respirationRate, this@PulseViewModel, objectKey).run() }
    }

    /** Saves the measurement SDK's final results as a pulse_face row. */
    suspend fun saveMeasurementData(results: MeasurementResults) = MeasurementSaver(results, this).save()

    /** Saves the SDK's final results of a trial measurement, marked as a trial row. */
    suspend fun performAsyncTrialSave(results: MeasurementResults) = InsertMeasurementJob(results, this).run()

    /** Saves a result of the app's own analysis when the AI scan gave none. */
    fun generateRppgResult(heartRate: Float, respirationRate: Float) {
        // Launches the suspend save on IO, so callers need not be inside a coroutine.
        viewModelScope.launch(Dispatchers.IO) { saveMeasureResult(heartRate, respirationRate) }
    }

    /**
     * 将“实时波动”值约束到相邻图例区间内，避免跨级。
     * isBoolean 为 true 时在原值 ±0.03 内随机波动，先限制在 [0,1] 内再限制到区间内。
     */
    fun jitterWithinRange(value: Float, ratio: Float, references: List<Float>, isBoolean: Boolean): Float {
        // 找到相邻区间 (lower, upper)
        val range: ClosedFloatingPointRange<Float> =
            if (references.isEmpty()) {
                // With no references the range collapses to the value itself, so the result always
                // equals the input.
                value..value
            } else {
                when {
                    // Values at or below the lowest reference use the first band; with a single
                    // reference that band is one point.
                    value <= references.first() -> {
                        val upper = references.getOrNull(1) ?: references.first()
                        references.first()..upper
                    }

                    else -> {
                        var found: ClosedFloatingPointRange<Float>? = null
                        // Scans adjacent pairs with a half-open test, so a value equal to a
                        // reference falls into the band above it. For example, references 0, 10,
                        // 20 and value 10 give 10..20.
                        for (i in 0 until references.size - 1) {
                            val lower = references[i]
                            val upper = references[i + 1]
                            if (value >= lower && value < upper) {
                                found = lower..upper; break
                            }
                        }
                        // When no band matches, as for a value at or above the last reference, the
                        // top band is used: 25 with references 0, 10, 20 gives 10..20. References
                        // are expected in ascending order, since coerceIn requires start not above
                        // end.
                        found ?: (references.getOrNull(references.size - 2) ?: references.last())..references.last()
                    }
                }
            }

        if (isBoolean) {
            // 在原值上做 ±0.03 微扰动并在 [0,1] 内夹紧
            val minBool = 0f
            val maxBool = 1f
            // The offset is drawn from [-0.03, 0.03). For example, 0.99 is capped at 1 by the
            // first clamp and then clamped again to the band.
            val jittered = (value + Random.nextDouble(-0.03, 0.03).toFloat())
                .coerceIn(minBool, maxBool)
            return jittered.coerceIn(range.start, range.endInclusive)
        }

        // Non-positive values or ratios are returned as they are, without clamping to the band.
        if (value <= 0f || ratio <= 0f) return value
        val amplitude = value * ratio
        // Value 80 with ratio 0.05 gives amplitude 4, so the result lies in [76, 84) before
        // clamping; with references 60 and 100 it passes unchanged. The zero check covers a
        // product that underflows to 0, where nextDouble would reject the empty interval.
        val deltaAbs = if (amplitude == 0f) 0f else Random.nextDouble(-amplitude.toDouble(), amplitude.toDouble()).toFloat()
        val withDelta = value + deltaAbs
        return withDelta.coerceIn(range.start, range.endInclusive)
    }

    companion object {
        /**
         * Builds ten vital entries in a fixed order, each pairing a PulseFace field with an
         * integer code and false as the third argument.
         */
        fun buildVitalList(pulse: PulseFace): ArrayList<PulseIndexItem> {
            val vitalList = ArrayList<PulseIndexItem>()
            HealthMetric.PULSE_RATE
            vitalList.add(PulseIndexItem(pulse.pulse, 16, false))
            vitalList.add(PulseIndexItem(pulse.breath, 2, false))
            vitalList.add(PulseIndexItem(pulse.sys, 18, false))
            vitalList.add(PulseIndexItem(pulse.dia, 5, false))
            vitalList.add(PulseIndexItem(pulse.hrv, 9, false))
            vitalList.add(PulseIndexItem(pulse.cardiacWorkload, 3, false))
            vitalList.add(PulseIndexItem(pulse.mentalStressIndex, 14, false))
            vitalList.add(PulseIndexItem(pulse.bmi, 0, false))
            vitalList.add(PulseIndexItem(pulse.waistToHeightRatio, 20, false))
            vitalList.add(PulseIndexItem(pulse.bodyShapeIndex, 1, false))
            return vitalList
        }

        /**
         * Builds eleven risk entries; the ones built with two arguments take the constructor's
         * default third value.
         */
        fun buildRiskList(pulse: PulseFace): ArrayList<PulseIndexItem> {
            val riskList = ArrayList<PulseIndexItem>()
            riskList.add(PulseIndexItem(pulse.cardiovascularDiseaseRisk, 4))
            riskList.add(PulseIndexItem(pulse.heartAttackRisk, 8))
            riskList.add(PulseIndexItem(pulse.strokeRisk, 17))
            riskList.add(PulseIndexItem(pulse.hypertensionRisk, 12))
            riskList.add(PulseIndexItem(pulse.type2DiabetesRisk, 19))
            HealthMetric.PULSE_RATE
            riskList.add(PulseIndexItem(pulse.hypercholesterolemiaRisk, 11, false))
            riskList.add(PulseIndexItem(pulse.hypertriglyceridemiaRisk, 13, false))
            riskList.add(PulseIndexItem(pulse.hemoglobinA1cRisk, 10, false))
            riskList.add(PulseIndexItem(pulse.fastingBloodGlucoseRisk, 6, false))
            riskList.add(PulseIndexItem(pulse.fattyLiverDiseaseRisk, 7))
            riskList.add(PulseIndexItem(pulse.overallMetabolicHealthRisk, 15, false))
            return riskList
        }

        /**
         * Concatenates vitals and then risks, giving 21 items with the vitals at indices 0 to 9.
         */
        fun buildIndicatorList(pulse: PulseFace): ArrayList<PulseIndexItem> {
            val indicatorList = ArrayList<PulseIndexItem>()
            val vitalList = buildVitalList(pulse)
            indicatorList.addAll(vitalList)
            val riskList = buildRiskList(pulse)
            indicatorList.addAll(riskList)
            return indicatorList
        }
    }
}
