/*
 * A Room schema migration whose step number selects which SQL runs. Room calls migrate for the
 * version range given to the constructor. Step 0 creates pulse_face without trial or measure_type.
 * Steps 1 and 2 add those two columns, which the pulse-face insert in MeasurementInsertAdapter
 * binds, so a database must pass through all three steps before that insert matches. The remaining
 * step extends the pulse table and creates blood_oxygen.
 */
package ai.dordevik.anurasdk.output.database3;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class MeasurementMigration extends Migration {
    /**
     * 0, 1 and 2 pick a pulse_face change. Any other value runs the pulse/blood_oxygen step.
     */
    public final int step;

    public MeasurementMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        switch (this.step) {
            case 0:
                // IF NOT EXISTS lets this run without error when the table is already present.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pulse_face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` REAL NOT NULL, `pulse` REAL NOT NULL, `breath` REAL NOT NULL, `sys` REAL NOT NULL, `dia` REAL NOT NULL, `hrv` REAL NOT NULL, `cardiac_workload` REAL NOT NULL, `mental_stress_index` REAL NOT NULL, `bmi` REAL NOT NULL, `waist_to_height_ratio` REAL NOT NULL, `body_shape_index` REAL NOT NULL, `cardiovascular_disease_risk` REAL NOT NULL, `heart_attack_risk` REAL NOT NULL, `stroke_risk` REAL NOT NULL, `hypertension_risk` REAL NOT NULL, `type_2_diabetes_risk` REAL NOT NULL, `hypercholesterolemia_risk` REAL NOT NULL, `hypertriglyceridemia_risk` REAL NOT NULL, `hemoglobin_a1c_risk` REAL NOT NULL, `fasting_blood_glucose_risk` REAL NOT NULL, `fatty_liver_disease_risk` REAL NOT NULL, `overall_metabolic_health_risk` REAL NOT NULL, `create_time` INTEGER NOT NULL, `valid` INTEGER NOT NULL)");
                return;
            case 1:
                // SQLite only lets ADD COLUMN add a NOT NULL column when it has a non-null
                // default, and existing rows receive that default.
                SQLite.execSQL(connection, "ALTER TABLE `pulse_face` ADD COLUMN `trial` INTEGER NOT NULL DEFAULT false");
                return;
            case 2:
                SQLite.execSQL(connection, "ALTER TABLE `pulse_face` ADD COLUMN `measure_type` TEXT NOT NULL DEFAULT 'server'");
                return;
            default:
                // Existing pulse rows get 0 in each new column. The pulse table must already exist
                // or this statement fails.
                SQLite.execSQL(connection, "ALTER TABLE `pulse` ADD COLUMN `sdnn` REAL NOT NULL DEFAULT 0");
                SQLite.execSQL(connection, "ALTER TABLE `pulse` ADD COLUMN `rmssd` REAL NOT NULL DEFAULT 0");
                SQLite.execSQL(connection, "ALTER TABLE `pulse` ADD COLUMN `stress_index` REAL NOT NULL DEFAULT 0");
                // The columns match the blood-oxygen INSERT in MeasurementInsertAdapter.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `blood_oxygen` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value_percent` INTEGER NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
                return;
        }
    }
}
