/*
 * Reads the newest row of the pulse_face table into a PulseFace on the connection passed to
 * invoke, using one of two queries chosen by caseId. Case 0 looks only at valid rows whose
 * measure_type is 'server' and whose creation time falls on the current local calendar day. Every
 * other caseId takes the newest row with no filter. Both branches prepare the statement, resolve
 * every column index by name, read at most one row, and close the statement in a finally block.
 * The result is null when no row matches.
 */
package ai.dordevik.anurasdk.output.database3;

import static androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.velsaren.monitor.db.model.PulseFace;

import kotlin.jvm.functions.Function1;

/**
 * Room's pulse_face query callbacks packed into one Function1, chosen by caseId; the argument is
 * the connection. (R8 had merged kotlinx-serialization lambdas in too: the real library supplies
 * those.)
 */
public final class PulseFaceQuery implements Function1 {
    // Selects which of the functions below this instance performs.
    public final int caseId;

    /**
     * Any int is accepted here; only 0 selects the filtered query, and every other value, negative
     * ones included, falls through to the unfiltered one.
     */
    public PulseFaceQuery(int i) {
        this.caseId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to SQLiteConnection in both branches, so any other argument type
        // fails with ClassCastException before a statement is prepared.
        switch (this.caseId) {
            case 0:
                // create_time is read as epoch milliseconds, so it is divided by 1000 before
                // SQLite's 'unixepoch' modifier. For example, 90,061,000 ms becomes 90,061 s. Both
                // sides are then turned into a local date, so a row from late the previous evening
                // does not count as today. ORDER BY create_time DESC with LIMIT 1 returns the
                // latest qualifying row. If two rows share the same create_time, the query does
                // not decide which of them is returned.
                final String sql = "SELECT * FROM pulse_face WHERE valid = 1 AND measure_type = 'server' AND date(create_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY create_time DESC LIMIT 1";
                // This stays null if no row qualifies. If a column lookup throws, the exception
                // propagates and nothing is returned.
                PulseFace todayFace = null;
                // The prepared statement belongs to this branch, and the finally below releases it
                // whatever happens between.
                final SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(sql);
                try {
                    // Looking each index up by name keeps the mapping correct even if SELECT *
                    // returns the columns in a different order. getColumnIndexOrThrow fails at
                    // once when a column is missing. These lookups run before step(), so a schema
                    // mismatch is reported even when the table is empty.
                    final int _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id");
                    final int _columnIndexOfScore = getColumnIndexOrThrow(_stmt, "score");
                    final int _columnIndexOfPulse = getColumnIndexOrThrow(_stmt, "pulse");
                    final int _columnIndexOfBreath = getColumnIndexOrThrow(_stmt, "breath");
                    final int _columnIndexOfSys = getColumnIndexOrThrow(_stmt, "sys");
                    final int _columnIndexOfDia = getColumnIndexOrThrow(_stmt, "dia");
                    final int _columnIndexOfHrv = getColumnIndexOrThrow(_stmt, "hrv");
                    final int _columnIndexOfCardiacWorkload = getColumnIndexOrThrow(_stmt, "cardiac_workload");
                    final int _columnIndexOfMentalStressIndex = getColumnIndexOrThrow(_stmt, "mental_stress_index");
                    final int _columnIndexOfBmi = getColumnIndexOrThrow(_stmt, "bmi");
                    final int _columnIndexOfWaistToHeightRatio = getColumnIndexOrThrow(_stmt, "waist_to_height_ratio");
                    final int _columnIndexOfBodyShapeIndex = getColumnIndexOrThrow(_stmt, "body_shape_index");
                    final int _columnIndexOfCardiovascularDiseaseRisk = getColumnIndexOrThrow(_stmt, "cardiovascular_disease_risk");
                    final int _columnIndexOfHeartAttackRisk = getColumnIndexOrThrow(_stmt, "heart_attack_risk");
                    final int _columnIndexOfStrokeRisk = getColumnIndexOrThrow(_stmt, "stroke_risk");
                    final int _columnIndexOfHypertensionRisk = getColumnIndexOrThrow(_stmt, "hypertension_risk");
                    final int _columnIndexOfType2DiabetesRisk = getColumnIndexOrThrow(_stmt, "type_2_diabetes_risk");
                    final int _columnIndexOfHypercholesterolemiaRisk = getColumnIndexOrThrow(_stmt, "hypercholesterolemia_risk");
                    final int _columnIndexOfHypertriglyceridemiaRisk = getColumnIndexOrThrow(_stmt, "hypertriglyceridemia_risk");
                    final int _columnIndexOfHemoglobinA1cRisk = getColumnIndexOrThrow(_stmt, "hemoglobin_a1c_risk");
                    final int _columnIndexOfFastingBloodGlucoseRisk = getColumnIndexOrThrow(_stmt, "fasting_blood_glucose_risk");
                    final int _columnIndexOfFattyLiverDiseaseRisk = getColumnIndexOrThrow(_stmt, "fatty_liver_disease_risk");
                    final int _columnIndexOfOverallMetabolicHealthRisk = getColumnIndexOrThrow(_stmt, "overall_metabolic_health_risk");
                    final int _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time");
                    final int _columnIndexOfValid = getColumnIndexOrThrow(_stmt, "valid");
                    final int _columnIndexOfTrial = getColumnIndexOrThrow(_stmt, "trial");
                    final int _columnIndexOfMeasureType = getColumnIndexOrThrow(_stmt, "measure_type");
                    final PulseFace _result;
                    // step() is true only when a row exists. Because of LIMIT 1, at most this one
                    // row is ever read.
                    if (_stmt.step()) {
                        final long _tmpId;
                        _tmpId = _stmt.getLong(_columnIndexOfId);
                        final float _tmpScore;
                        // Each REAL column comes back as a double and is narrowed to float, which
                        // keeps about seven significant digits. For example, 72.123456789 reads as
                        // roughly 72.12346.
                        _tmpScore = (float) (_stmt.getDouble(_columnIndexOfScore));
                        final float _tmpPulse;
                        _tmpPulse = (float) (_stmt.getDouble(_columnIndexOfPulse));
                        final float _tmpBreath;
                        _tmpBreath = (float) (_stmt.getDouble(_columnIndexOfBreath));
                        final float _tmpSys;
                        _tmpSys = (float) (_stmt.getDouble(_columnIndexOfSys));
                        final float _tmpDia;
                        _tmpDia = (float) (_stmt.getDouble(_columnIndexOfDia));
                        final float _tmpHrv;
                        _tmpHrv = (float) (_stmt.getDouble(_columnIndexOfHrv));
                        final float _tmpCardiacWorkload;
                        _tmpCardiacWorkload = (float) (_stmt.getDouble(_columnIndexOfCardiacWorkload));
                        final float _tmpMentalStressIndex;
                        _tmpMentalStressIndex = (float) (_stmt.getDouble(_columnIndexOfMentalStressIndex));
                        final float _tmpBmi;
                        _tmpBmi = (float) (_stmt.getDouble(_columnIndexOfBmi));
                        final float _tmpWaistToHeightRatio;
                        _tmpWaistToHeightRatio = (float) (_stmt.getDouble(_columnIndexOfWaistToHeightRatio));
                        final float _tmpBodyShapeIndex;
                        _tmpBodyShapeIndex = (float) (_stmt.getDouble(_columnIndexOfBodyShapeIndex));
                        final float _tmpCardiovascularDiseaseRisk;
                        _tmpCardiovascularDiseaseRisk = (float) (_stmt.getDouble(_columnIndexOfCardiovascularDiseaseRisk));
                        final float _tmpHeartAttackRisk;
                        _tmpHeartAttackRisk = (float) (_stmt.getDouble(_columnIndexOfHeartAttackRisk));
                        final float _tmpStrokeRisk;
                        _tmpStrokeRisk = (float) (_stmt.getDouble(_columnIndexOfStrokeRisk));
                        final float _tmpHypertensionRisk;
                        _tmpHypertensionRisk = (float) (_stmt.getDouble(_columnIndexOfHypertensionRisk));
                        final float _tmpType2DiabetesRisk;
                        _tmpType2DiabetesRisk = (float) (_stmt.getDouble(_columnIndexOfType2DiabetesRisk));
                        final float _tmpHypercholesterolemiaRisk;
                        _tmpHypercholesterolemiaRisk = (float) (_stmt.getDouble(_columnIndexOfHypercholesterolemiaRisk));
                        final float _tmpHypertriglyceridemiaRisk;
                        _tmpHypertriglyceridemiaRisk = (float) (_stmt.getDouble(_columnIndexOfHypertriglyceridemiaRisk));
                        final float _tmpHemoglobinA1cRisk;
                        _tmpHemoglobinA1cRisk = (float) (_stmt.getDouble(_columnIndexOfHemoglobinA1cRisk));
                        final float _tmpFastingBloodGlucoseRisk;
                        _tmpFastingBloodGlucoseRisk = (float) (_stmt.getDouble(_columnIndexOfFastingBloodGlucoseRisk));
                        final float _tmpFattyLiverDiseaseRisk;
                        _tmpFattyLiverDiseaseRisk = (float) (_stmt.getDouble(_columnIndexOfFattyLiverDiseaseRisk));
                        final float _tmpOverallMetabolicHealthRisk;
                        _tmpOverallMetabolicHealthRisk = (float) (_stmt.getDouble(_columnIndexOfOverallMetabolicHealthRisk));
                        final long _tmpCreateTime;
                        // The timestamp stays in milliseconds as a long, in the same unit the
                        // WHERE clause divides by 1000.
                        _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
                        final boolean _tmpValid;
                        final int _tmp;
                        // SQLite has no boolean type, so the flag is stored as an integer and any
                        // non-zero value means true. For example, 1 or 2 gives true and 0 gives
                        // false.
                        _tmp = (int) (_stmt.getLong(_columnIndexOfValid));
                        _tmpValid = _tmp != 0;
                        final boolean _tmpTrial;
                        final int _tmp_1;
                        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfTrial));
                        _tmpTrial = _tmp_1 != 0;
                        final String _tmpMeasureType;
                        // The WHERE clause guarantees that this text is 'server' in this branch.
                        _tmpMeasureType = _stmt.getText(_columnIndexOfMeasureType);
                        // The arguments are positional. Most are floats, so swapping two of them
                        // still compiles, and the order must follow PulseFace's constructor
                        // exactly.
                        _result = new PulseFace(_tmpId,_tmpScore,_tmpPulse,_tmpBreath,_tmpSys,_tmpDia,_tmpHrv,_tmpCardiacWorkload,_tmpMentalStressIndex,_tmpBmi,_tmpWaistToHeightRatio,_tmpBodyShapeIndex,_tmpCardiovascularDiseaseRisk,_tmpHeartAttackRisk,_tmpStrokeRisk,_tmpHypertensionRisk,_tmpType2DiabetesRisk,_tmpHypercholesterolemiaRisk,_tmpHypertriglyceridemiaRisk,_tmpHemoglobinA1cRisk,_tmpFastingBloodGlucoseRisk,_tmpFattyLiverDiseaseRisk,_tmpOverallMetabolicHealthRisk,_tmpCreateTime,_tmpValid,_tmpTrial,_tmpMeasureType);
                    } else {
                        // When no row was recorded today, the method reports null instead of
                        // throwing.
                        _result = null;
                    }
                    todayFace = _result;
                } finally {
                    // Closing in finally releases the statement after a successful read, after an
                    // empty result, and after a failed column lookup.
                    _stmt.close();
                }
                // Reached only when the try block completed without throwing. The value is a
                // PulseFace or null.
                return todayFace;
            // The default branch handles every caseId other than 0.
            default:
                // There is no filter on valid, trial or measure_type here. Invalid rows, trial
                // rows and rows of any measure type can be returned, provided they are the newest.
                String sql2 = "SELECT * FROM pulse_face ORDER BY create_time DESC LIMIT 1";
                // This statement is separate from the one in case 0 and is closed by its own
                // finally.
                SQLiteStatement stmt = ((SQLiteConnection) obj).prepare(sql2);
                try {
                    // These are the same name-based lookups as in case 0, with the same early
                    // failure when a column is absent.
                    int _columnIndexOfId2 = getColumnIndexOrThrow(stmt, "id");
                    int _columnIndexOfScore2 = getColumnIndexOrThrow(stmt, "score");
                    int _columnIndexOfPulse2 = getColumnIndexOrThrow(stmt, "pulse");
                    int _columnIndexOfBreath2 = getColumnIndexOrThrow(stmt, "breath");
                    int _columnIndexOfSys2 = getColumnIndexOrThrow(stmt, "sys");
                    int _columnIndexOfDia2 = getColumnIndexOrThrow(stmt, "dia");
                    int _columnIndexOfHrv2 = getColumnIndexOrThrow(stmt, "hrv");
                    int _columnIndexOfCardiacWorkload2 = getColumnIndexOrThrow(stmt, "cardiac_workload");
                    int _columnIndexOfMentalStressIndex2 = getColumnIndexOrThrow(stmt, "mental_stress_index");
                    int _columnIndexOfBmi2 = getColumnIndexOrThrow(stmt, "bmi");
                    int _columnIndexOfWaistToHeightRatio2 = getColumnIndexOrThrow(stmt, "waist_to_height_ratio");
                    int _columnIndexOfBodyShapeIndex2 = getColumnIndexOrThrow(stmt, "body_shape_index");
                    int _columnIndexOfCardiovascularDiseaseRisk2 = getColumnIndexOrThrow(stmt, "cardiovascular_disease_risk");
                    int _columnIndexOfHeartAttackRisk2 = getColumnIndexOrThrow(stmt, "heart_attack_risk");
                    int _columnIndexOfStrokeRisk2 = getColumnIndexOrThrow(stmt, "stroke_risk");
                    int _columnIndexOfHypertensionRisk2 = getColumnIndexOrThrow(stmt, "hypertension_risk");
                    int _columnIndexOfType2DiabetesRisk2 = getColumnIndexOrThrow(stmt, "type_2_diabetes_risk");
                    int _columnIndexOfHypercholesterolemiaRisk2 = getColumnIndexOrThrow(stmt, "hypercholesterolemia_risk");
                    int _columnIndexOfHypertriglyceridemiaRisk2 = getColumnIndexOrThrow(stmt, "hypertriglyceridemia_risk");
                    int _columnIndexOfHemoglobinA1cRisk2 = getColumnIndexOrThrow(stmt, "hemoglobin_a1c_risk");
                    int _columnIndexOfFastingBloodGlucoseRisk2 = getColumnIndexOrThrow(stmt, "fasting_blood_glucose_risk");
                    int _columnIndexOfFattyLiverDiseaseRisk2 = getColumnIndexOrThrow(stmt, "fatty_liver_disease_risk");
                    int _columnIndexOfOverallMetabolicHealthRisk2 = getColumnIndexOrThrow(stmt, "overall_metabolic_health_risk");
                    int _columnIndexOfCreateTime2 = getColumnIndexOrThrow(stmt, "create_time");
                    int _columnIndexOfValid2 = getColumnIndexOrThrow(stmt, "valid");
                    int _columnIndexOfTrial2 = getColumnIndexOrThrow(stmt, "trial");
                    int _columnIndexOfMeasureType2 = getColumnIndexOrThrow(stmt, "measure_type");
                    PulseFace latestFace;
                    // As above, an empty table skips the mapping and leads to a null result.
                    if (stmt.step()) {
                        // This builds the same PulseFace as case 0, but inline: the same float
                        // narrowing, the non-zero-means-true flags, and the same positional
                        // argument order. The two branches must be kept in step if PulseFace's
                        // constructor changes.
                        latestFace = new PulseFace(stmt.getLong(_columnIndexOfId2), (float) stmt.getDouble(_columnIndexOfScore2), (float) stmt.getDouble(_columnIndexOfPulse2), (float) stmt.getDouble(_columnIndexOfBreath2), (float) stmt.getDouble(_columnIndexOfSys2), (float) stmt.getDouble(_columnIndexOfDia2), (float) stmt.getDouble(_columnIndexOfHrv2), (float) stmt.getDouble(_columnIndexOfCardiacWorkload2), (float) stmt.getDouble(_columnIndexOfMentalStressIndex2), (float) stmt.getDouble(_columnIndexOfBmi2), (float) stmt.getDouble(_columnIndexOfWaistToHeightRatio2), (float) stmt.getDouble(_columnIndexOfBodyShapeIndex2), (float) stmt.getDouble(_columnIndexOfCardiovascularDiseaseRisk2), (float) stmt.getDouble(_columnIndexOfHeartAttackRisk2), (float) stmt.getDouble(_columnIndexOfStrokeRisk2), (float) stmt.getDouble(_columnIndexOfHypertensionRisk2), (float) stmt.getDouble(_columnIndexOfType2DiabetesRisk2), (float) stmt.getDouble(_columnIndexOfHypercholesterolemiaRisk2), (float) stmt.getDouble(_columnIndexOfHypertriglyceridemiaRisk2), (float) stmt.getDouble(_columnIndexOfHemoglobinA1cRisk2), (float) stmt.getDouble(_columnIndexOfFastingBloodGlucoseRisk2), (float) stmt.getDouble(_columnIndexOfFattyLiverDiseaseRisk2), (float) stmt.getDouble(_columnIndexOfOverallMetabolicHealthRisk2), stmt.getLong(_columnIndexOfCreateTime2), ((int) stmt.getLong(_columnIndexOfValid2)) != 0, ((int) stmt.getLong(_columnIndexOfTrial2)) != 0, stmt.getText(_columnIndexOfMeasureType2));
                    } else {
                        // null here means the table has no rows at all.
                        latestFace = null;
                    }
                    // Returning from inside try still runs the finally, so the statement is closed
                    // before the caller receives the value.
                    return latestFace;
                } finally {
                    // This close runs on every exit path of the default branch, including
                    // exceptions from the column lookups or from the PulseFace constructor.
                    stmt.close();
                }
        }
    }
}
