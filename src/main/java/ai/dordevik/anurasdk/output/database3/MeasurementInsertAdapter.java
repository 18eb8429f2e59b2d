/*
 * One Room insert adapter serves three tables, and the kind chosen at construction decides which
 * table it targets. createQuery supplies the INSERT text and bind fills its placeholders from the
 * entity, so both switches must stay in step. Column order in the query must match the 1-based
 * indices used in bind. Each table's id is sent through nullif(?, 0), so an id of 0 lets SQLite
 * assign a new one.
 */
package ai.dordevik.anurasdk.output.database3;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.velsaren.monitor.db.model.BloodOxygen;
import com.velsaren.monitor.db.model.BloodPressure;
import com.velsaren.monitor.db.model.PulseFace;

// kind: 0 = blood oxygen, 1 = blood pressure, otherwise pulse face
public final class MeasurementInsertAdapter extends EntityInsertAdapter<Object> {
    /**
     * Fixed per instance. Any value other than 0 or 1 (for example 2) falls to the pulse-face
     * branch in both switches.
     */
    public final int kind;

    public MeasurementInsertAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The entity is cast to the class for this kind, so passing a different model type throws
     * ClassCastException. Indices start at 1 and follow the createQuery column list.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        switch (this.kind) {
            // Four placeholders: id, value_percent, status, create_time.
            case 0:
                BloodOxygen bloodOxygen = (BloodOxygen) entity;
                statement.bindLong(1, bloodOxygen.getId());
                statement.bindLong(2, bloodOxygen.getValuePercent());
                statement.bindText(3, bloodOxygen.getStatus());
                statement.bindLong(4, bloodOxygen.getCreateTime());
                return;
            // Five placeholders: id, sys, dia, status, create_time.
            case 1:
                BloodPressure bloodPressure = (BloodPressure) entity;
                statement.bindLong(1, bloodPressure.getId());
                statement.bindLong(2, bloodPressure.getSys());
                statement.bindLong(3, bloodPressure.getDia());
                statement.bindText(4, bloodPressure.getStatus());
                statement.bindLong(5, bloodPressure.getCreateTime());
                return;
            // Twenty-seven placeholders: id, then 22 REAL metrics at 2 through 23, create_time at
            // 24, the two flags at 25 and 26, and measure_type at 27.
            default:
                PulseFace pulseFace = (PulseFace) entity;
                statement.bindLong(1, pulseFace.getId());
                statement.bindDouble(2, pulseFace.getScore());
                statement.bindDouble(3, pulseFace.getPulse());
                statement.bindDouble(4, pulseFace.getBreath());
                statement.bindDouble(5, pulseFace.getSys());
                statement.bindDouble(6, pulseFace.getDia());
                statement.bindDouble(7, pulseFace.getHrv());
                statement.bindDouble(8, pulseFace.getCardiacWorkload());
                statement.bindDouble(9, pulseFace.getMentalStressIndex());
                statement.bindDouble(10, pulseFace.getBmi());
                statement.bindDouble(11, pulseFace.getWaistToHeightRatio());
                statement.bindDouble(12, pulseFace.getBodyShapeIndex());
                statement.bindDouble(13, pulseFace.getCardiovascularDiseaseRisk());
                statement.bindDouble(14, pulseFace.getHeartAttackRisk());
                statement.bindDouble(15, pulseFace.getStrokeRisk());
                statement.bindDouble(16, pulseFace.getHypertensionRisk());
                statement.bindDouble(17, pulseFace.getType2DiabetesRisk());
                statement.bindDouble(18, pulseFace.getHypercholesterolemiaRisk());
                statement.bindDouble(19, pulseFace.getHypertriglyceridemiaRisk());
                statement.bindDouble(20, pulseFace.getHemoglobinA1cRisk());
                statement.bindDouble(21, pulseFace.getFastingBloodGlucoseRisk());
                statement.bindDouble(22, pulseFace.getFattyLiverDiseaseRisk());
                statement.bindDouble(23, pulseFace.getOverallMetabolicHealthRisk());
                statement.bindLong(24, pulseFace.getCreateTime());
                // SQLite has no boolean type, so the flags are stored as INTEGER 1 or 0.
                statement.bindLong(25, pulseFace.getValid() ? 1L : 0L);
                statement.bindLong(26, pulseFace.getTrial() ? 1L : 0L);
                statement.bindText(27, pulseFace.getMeasureType());
                return;
        }
    }

    /**
     * nullif(?, 0) turns a bound id of 0 into NULL, and the AUTOINCREMENT key then picks the next
     * id. A nonzero id is kept, and if it already exists INSERT OR ABORT fails the statement.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "INSERT OR ABORT INTO `blood_oxygen` (`id`,`value_percent`,`status`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `blood_pressure` (`id`,`sys`,`dia`,`status`,`create_time`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `pulse_face` (`id`,`score`,`pulse`,`breath`,`sys`,`dia`,`hrv`,`cardiac_workload`,`mental_stress_index`,`bmi`,`waist_to_height_ratio`,`body_shape_index`,`cardiovascular_disease_risk`,`heart_attack_risk`,`stroke_risk`,`hypertension_risk`,`type_2_diabetes_risk`,`hypercholesterolemia_risk`,`hypertriglyceridemia_risk`,`hemoglobin_a1c_risk`,`fasting_blood_glucose_risk`,`fatty_liver_disease_risk`,`overall_metabolic_health_risk`,`create_time`,`valid`,`trial`,`measure_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
