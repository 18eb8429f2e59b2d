/*
 * Runs one of several small jobs chosen by a fixed integer, so instances of a single Function1
 * class can serve as a retry-delay formula, a JSON builder setup, a list no-op, or a read against
 * a SQLite connection. invoke casts its argument to whatever the chosen branch needs, so a caller
 * must pass a value that matches index, or a ClassCastException is thrown. Each read branch
 * prepares a statement, resolves column positions by name once, steps through the rows into model
 * objects and closes the statement in a finally block. Every index other than 9 and 20 to 28 runs
 * the count of today's valid pulse_face rows. The index is fixed at construction, and calls share
 * no state.
 */
package ai.dordevik.anurasdk.output.json

import ai.dordevik.anurasdk.output.database3.HealthDaos
import ai.dordevik.anurasdk.output.oaid.IntListConverter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace
import kotlinx.serialization.json.JsonBuilder

/**
 * One function object serves many lambda bodies: index picks the branch, and any index outside 0
 * to 28 runs the pulse_face count query. (R8 had merged library lambdas in as indices 0-8 and
 * 10-19 too: the real libraries supply those.)
 */
class QueryDispatcher(@JvmField val index: Int) : Function1<Any?, Any?> {

    constructor(dao: HealthDaos, index: Int) : this(index)

    /**
     * The branch is picked only by index, never by the runtime type of p0. An index that does not
     * match its argument type fails at the first cast rather than returning a default.
     */
    override operator fun invoke(p0: Any?): Any? = when (index) {

        9 -> {
            // Delay in milliseconds: one second, or one second per attempt from the third on
            val retryAttempt = (p0 as Int).toLong()
            // Attempts 0, 1 and 2 (and any negative value) give 1000; attempt 3 gives 3000 and
            // attempt 5 gives 5000. An Int input widened to Long cannot overflow when multiplied
            // by 1000.
            if (retryAttempt >= 3) 1000L * retryAttempt else 1000L
        }

        20 -> {
            // Receives the builder of a kotlinx.serialization Json instance and changes its flags
            // in place; the value returned is only Unit.
            val f = p0 as JsonBuilder
            // Unknown keys in the input are skipped instead of failing decoding, and lenient
            // parsing accepts input that strict JSON would reject.
            f.ignoreUnknownKeys = true
            f.isLenient = true
            // Properties still at their default values are written out when encoding, instead of
            // being left out.
            f.encodeDefaults = true
            Unit
        }
        21 -> {
            // The cast is the only work done here: anything that is not a List throws
            // ClassCastException, and a List of any content returns Unit unchanged.
            p0 as List<*>
            Unit
        }

        22 -> {
            val connection = p0 as SQLiteConnection
            // The single placeholder is bound below, so this query returns at most the newest
            // seven blood_oxygen rows.
            val sql = "SELECT * FROM blood_oxygen ORDER BY create_time DESC LIMIT ?"
            val statement = connection.prepare(sql)
            try {
                // Binding positions start at 1; the limit is fixed at 7 here rather than taken
                // from p0.
                statement.bindLong(1, 7)
                // Column positions are looked up once, before stepping. A missing column throws at
                // this point, before any row is read.
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfValuePercent = getColumnIndexOrThrow(statement, "value_percent")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<BloodOxygen>()
                // step returns false once the rows are exhausted, so an empty table yields an
                // empty list rather than an error.
                while (statement.step()) {
                    // Integer columns are read as Long; valuePercent is narrowed with toInt, which
                    // keeps only the low 32 bits of a larger value.
                    val item = BloodOxygen(
                        id = statement.getLong(columnIndexOfId),
                        valuePercent = statement.getLong(columnIndexOfValuePercent).toInt(),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                // Runs whether the loop completes or a lookup or read throws, so the prepared
                // statement is released on every path.
                statement.close()
            }
        }
        23 -> {
            val connection = p0 as SQLiteConnection
            // Same mapping as the limited blood_oxygen query but with no LIMIT, so every row is
            // returned, newest create_time first.
            val sql = "SELECT * FROM blood_oxygen ORDER BY create_time DESC"
            val statement = connection.prepare(sql)
            try {
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfValuePercent = getColumnIndexOrThrow(statement, "value_percent")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<BloodOxygen>()
                while (statement.step()) {
                    val item = BloodOxygen(
                        id = statement.getLong(columnIndexOfId),
                        valuePercent = statement.getLong(columnIndexOfValuePercent).toInt(),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        24 -> {
            val connection = p0 as SQLiteConnection
            // The newest seven blood_pressure rows, with the limit bound as 7 below.
            val sql = "SELECT * FROM blood_pressure ORDER BY create_time DESC LIMIT ?"
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, 7)
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfSys = getColumnIndexOrThrow(statement, "sys")
                val columnIndexOfDia = getColumnIndexOrThrow(statement, "dia")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<BloodPressure>()
                while (statement.step()) {
                    // sys and dia are stored as integers and narrowed from Long to Int, as
                    // valuePercent is in the blood_oxygen reads.
                    val item = BloodPressure(
                        id = statement.getLong(columnIndexOfId),
                        sys = statement.getLong(columnIndexOfSys).toInt(),
                        dia = statement.getLong(columnIndexOfDia).toInt(),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        25 -> {
            val connection = p0 as SQLiteConnection
            // The unlimited form of the blood_pressure read; the column mapping matches the
            // limited query above.
            val sql = "SELECT * FROM blood_pressure ORDER BY create_time DESC"
            val statement = connection.prepare(sql)
            try {
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfSys = getColumnIndexOrThrow(statement, "sys")
                val columnIndexOfDia = getColumnIndexOrThrow(statement, "dia")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<BloodPressure>()
                while (statement.step()) {
                    val item = BloodPressure(
                        id = statement.getLong(columnIndexOfId),
                        sys = statement.getLong(columnIndexOfSys).toInt(),
                        dia = statement.getLong(columnIndexOfDia).toInt(),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        26 -> {
            val connection = p0 as SQLiteConnection
            // The newest seven pulse rows; this table mixes integer columns (pulse, hrv) with real
            // ones (sdnn, rmssd, stress_index).
            val sql = "SELECT * FROM pulse ORDER BY create_time DESC LIMIT ?"
            val statement = connection.prepare(sql)
            try {
                // As in the other limited reads, the placeholder is fixed at 7.
                statement.bindLong(1, 7)
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfPulse = getColumnIndexOrThrow(statement, "pulse")
                val columnIndexOfHrv = getColumnIndexOrThrow(statement, "hrv")
                val columnIndexOfSdnn = getColumnIndexOrThrow(statement, "sdnn")
                val columnIndexOfRmssd = getColumnIndexOrThrow(statement, "rmssd")
                val columnIndexOfStressIndex = getColumnIndexOrThrow(statement, "stress_index")
                val columnIndexOfPulseList = getColumnIndexOrThrow(statement, "pulse_list")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<Pulse>()
                while (statement.step()) {
                    // Real columns come back as Double and are narrowed to Float. pulse_list is
                    // stored as text and handed to IntListConverter; a NULL column is passed in as
                    // null. If the converter returns null, the row throws IllegalStateException
                    // and the finally block still closes the statement.
                    val item = Pulse(
                        id = statement.getLong(columnIndexOfId),
                        pulse = statement.getLong(columnIndexOfPulse).toInt(),
                        hrv = statement.getLong(columnIndexOfHrv).toInt(),
                        sdnn = statement.getDouble(columnIndexOfSdnn).toFloat(),
                        rmssd = statement.getDouble(columnIndexOfRmssd).toFloat(),
                        stressIndex = statement.getDouble(columnIndexOfStressIndex).toFloat(),
                        pulseList = IntListConverter.parseIntList(
                            if (statement.isNull(columnIndexOfPulseList)) null else statement.getText(
                                columnIndexOfPulseList
                            )
                        ) ?: throw IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.Integer>', but it was NULL."),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        27 -> {
            val connection = p0 as SQLiteConnection
            // The unlimited pulse read; its mapping, including the null handling for pulse_list,
            // is the same as in the limited query.
            val sql = "SELECT * FROM pulse ORDER BY create_time DESC"
            val statement = connection.prepare(sql)
            try {
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfPulse = getColumnIndexOrThrow(statement, "pulse")
                val columnIndexOfHrv = getColumnIndexOrThrow(statement, "hrv")
                val columnIndexOfSdnn = getColumnIndexOrThrow(statement, "sdnn")
                val columnIndexOfRmssd = getColumnIndexOrThrow(statement, "rmssd")
                val columnIndexOfStressIndex = getColumnIndexOrThrow(statement, "stress_index")
                val columnIndexOfPulseList = getColumnIndexOrThrow(statement, "pulse_list")
                val columnIndexOfStatus = getColumnIndexOrThrow(statement, "status")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                val result = mutableListOf<Pulse>()
                while (statement.step()) {
                    val item = Pulse(
                        id = statement.getLong(columnIndexOfId),
                        pulse = statement.getLong(columnIndexOfPulse).toInt(),
                        hrv = statement.getLong(columnIndexOfHrv).toInt(),
                        sdnn = statement.getDouble(columnIndexOfSdnn).toFloat(),
                        rmssd = statement.getDouble(columnIndexOfRmssd).toFloat(),
                        stressIndex = statement.getDouble(columnIndexOfStressIndex).toFloat(),
                        pulseList = IntListConverter.parseIntList(
                            if (statement.isNull(columnIndexOfPulseList)) null else statement.getText(
                                columnIndexOfPulseList
                            )
                        ) ?: throw IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.Integer>', but it was NULL."),
                        status = statement.getText(columnIndexOfStatus),
                        createTime = statement.getLong(columnIndexOfCreateTime)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        28 -> {
            val connection = p0 as SQLiteConnection
            // Reads every pulse_face row, newest first, with no limit; this table has no limited
            // variant in this class.
            val sql = "SELECT * FROM pulse_face ORDER BY create_time DESC"
            val statement = connection.prepare(sql)
            try {
                // Twenty-eight columns are resolved here. Any of them being absent throws before
                // the first row is read, so a schema change in pulse_face has to be matched in
                // this list.
                val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val columnIndexOfScore = getColumnIndexOrThrow(statement, "score")
                val columnIndexOfPulse = getColumnIndexOrThrow(statement, "pulse")
                val columnIndexOfBreath = getColumnIndexOrThrow(statement, "breath")
                val columnIndexOfSys = getColumnIndexOrThrow(statement, "sys")
                val columnIndexOfDia = getColumnIndexOrThrow(statement, "dia")
                val columnIndexOfHrv = getColumnIndexOrThrow(statement, "hrv")
                val columnIndexOfCardiacWorkload =
                    getColumnIndexOrThrow(statement, "cardiac_workload")
                val columnIndexOfMentalStressIndex =
                    getColumnIndexOrThrow(statement, "mental_stress_index")
                val columnIndexOfBmi = getColumnIndexOrThrow(statement, "bmi")
                val columnIndexOfWaistToHeightRatio =
                    getColumnIndexOrThrow(statement, "waist_to_height_ratio")
                val columnIndexOfBodyShapeIndex = getColumnIndexOrThrow(statement, "body_shape_index")
                val columnIndexOfCardiovascularDiseaseRisk =
                    getColumnIndexOrThrow(statement, "cardiovascular_disease_risk")
                val columnIndexOfHeartAttackRisk =
                    getColumnIndexOrThrow(statement, "heart_attack_risk")
                val columnIndexOfStrokeRisk = getColumnIndexOrThrow(statement, "stroke_risk")
                val columnIndexOfHypertensionRisk =
                    getColumnIndexOrThrow(statement, "hypertension_risk")
                val columnIndexOfType2DiabetesRisk =
                    getColumnIndexOrThrow(statement, "type_2_diabetes_risk")
                val columnIndexOfHypercholesterolemiaRisk =
                    getColumnIndexOrThrow(statement, "hypercholesterolemia_risk")
                val columnIndexOfHypertriglyceridemiaRisk =
                    getColumnIndexOrThrow(statement, "hypertriglyceridemia_risk")
                val columnIndexOfHemoglobinA1cRisk =
                    getColumnIndexOrThrow(statement, "hemoglobin_a1c_risk")
                val columnIndexOfFastingBloodGlucoseRisk =
                    getColumnIndexOrThrow(statement, "fasting_blood_glucose_risk")
                val columnIndexOfFattyLiverDiseaseRisk =
                    getColumnIndexOrThrow(statement, "fatty_liver_disease_risk")
                val columnIndexOfOverallMetabolicHealthRisk =
                    getColumnIndexOrThrow(statement, "overall_metabolic_health_risk")
                val columnIndexOfCreateTime = getColumnIndexOrThrow(statement, "create_time")
                // valid and trial are stored as integers and become booleans below: 0 gives false
                // and any other value, such as 1 or 2, gives true.
                val columnIndexOfValid = getColumnIndexOrThrow(statement, "valid")
                val columnIndexOfTrial = getColumnIndexOrThrow(statement, "trial")
                val columnIndexOfMeasureType = getColumnIndexOrThrow(statement, "measure_type")
                val result = mutableListOf<PulseFace>()
                while (statement.step()) {
                    // Every measurement column, even pulse, sys and dia, is read as a Double and
                    // narrowed to Float here, unlike the integer reads of the pulse and
                    // blood_pressure tables.
                    val item = PulseFace(
                        id = statement.getLong(columnIndexOfId),
                        score = statement.getDouble(columnIndexOfScore).toFloat(),
                        pulse = statement.getDouble(columnIndexOfPulse).toFloat(),
                        breath = statement.getDouble(columnIndexOfBreath).toFloat(),
                        sys = statement.getDouble(columnIndexOfSys).toFloat(),
                        dia = statement.getDouble(columnIndexOfDia).toFloat(),
                        hrv = statement.getDouble(columnIndexOfHrv).toFloat(),
                        cardiacWorkload = statement.getDouble(columnIndexOfCardiacWorkload).toFloat(),
                        mentalStressIndex = statement.getDouble(columnIndexOfMentalStressIndex).toFloat(),
                        bmi = statement.getDouble(columnIndexOfBmi).toFloat(),
                        waistToHeightRatio = statement.getDouble(columnIndexOfWaistToHeightRatio).toFloat(),
                        bodyShapeIndex = statement.getDouble(columnIndexOfBodyShapeIndex).toFloat(),
                        cardiovascularDiseaseRisk = statement.getDouble(
                            columnIndexOfCardiovascularDiseaseRisk
                        ).toFloat(),
                        heartAttackRisk = statement.getDouble(columnIndexOfHeartAttackRisk).toFloat(),
                        strokeRisk = statement.getDouble(columnIndexOfStrokeRisk).toFloat(),
                        hypertensionRisk = statement.getDouble(columnIndexOfHypertensionRisk).toFloat(),
                        type2DiabetesRisk = statement.getDouble(
                            columnIndexOfType2DiabetesRisk
                        ).toFloat(),
                        hypercholesterolemiaRisk = statement.getDouble(
                            columnIndexOfHypercholesterolemiaRisk
                        ).toFloat(),
                        hypertriglyceridemiaRisk = statement.getDouble(
                            columnIndexOfHypertriglyceridemiaRisk
                        ).toFloat(),
                        hemoglobinA1cRisk = statement.getDouble(columnIndexOfHemoglobinA1cRisk).toFloat(),
                        fastingBloodGlucoseRisk = statement.getDouble(
                            columnIndexOfFastingBloodGlucoseRisk
                        ).toFloat(),
                        fattyLiverDiseaseRisk = statement.getDouble(
                            columnIndexOfFattyLiverDiseaseRisk
                        ).toFloat(),
                        overallMetabolicHealthRisk = statement.getDouble(
                            columnIndexOfOverallMetabolicHealthRisk
                        ).toFloat(),
                        createTime = statement.getLong(columnIndexOfCreateTime),
                        valid = statement.getLong(columnIndexOfValid).toInt() != 0,
                        trial = statement.getLong(columnIndexOfTrial).toInt() != 0,
                        measureType = statement.getText(columnIndexOfMeasureType)
                    )
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
        else -> {
            // This branch is reached by every index other than 9 and 20 to 28, so p0 must be a
            // SQLiteConnection for all of those.
            val connection = p0 as SQLiteConnection
            // create_time holds milliseconds, and dividing two integers in SQLite truncates, so
            // 1234567 becomes 1234 seconds. Both sides are turned into local calendar dates, so a
            // row counts when it was recorded on the device's current local day and valid is
            // exactly 1.
            val sql =
                "SELECT COUNT(*) FROM pulse_face WHERE valid = 1 AND date(create_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime')"
            val statement = connection.prepare(sql)
            try {
                // COUNT(*) always yields one row, so the 0L fallback applies only if step finds no
                // row at all; the count is returned as a Long.
                if (statement.step()) statement.getLong(0) else 0L
            } finally {
                statement.close()
            }
        }
    }
}
