/*
 * Tells Room how to create, drop, open, prepare for migration and validate the schema of a health
 * database with four tables: pulse, blood_pressure, pulse_face and blood_oxygen. Room calls
 * createAllTables on a fresh file and onValidateSchema after a migration. The expected layout is
 * written twice, once as CREATE TABLE text and once as TableInfo column maps. Both copies must
 * agree column by column, or a freshly created database fails its own validation. The identity
 * hash passed to the superclass must also equal the one stored in room_master_table.
 */
package ai.dordevik.anurasdk.output.database3;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.velsaren.monitor.db.HealthDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class HealthOpenDelegate extends RoomOpenDelegate {

    public final HealthDatabase_Impl database;

    public HealthOpenDelegate(HealthDatabase_Impl database) {
        // Schema version 5, then the identity hash and the legacy hash. The first must match the
        // value written into room_master_table by createAllTables, because Room compares the
        // stored hash with this one on open.
        super(5, "e10f0b07c25f4556fb3975ce95172e09", "678fe38a96f9a2bc19c0241473afc83a");
        this.database = database;
    }

    @Override
    public void createAllTables(SQLiteConnection _connection) {
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `pulse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pulse` INTEGER NOT NULL, `hrv` INTEGER NOT NULL, `sdnn` REAL NOT NULL DEFAULT 0, `rmssd` REAL NOT NULL DEFAULT 0, `stress_index` REAL NOT NULL DEFAULT 0, `pulse_list` TEXT NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `blood_pressure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
        // The widest table is pulse_face, with 27 columns: the id, 21 REAL measures and risk
        // scores, create_time, valid, plus trial and measure_type, which carry defaults.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `pulse_face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` REAL NOT NULL, `pulse` REAL NOT NULL, `breath` REAL NOT NULL, `sys` REAL NOT NULL, `dia` REAL NOT NULL, `hrv` REAL NOT NULL, `cardiac_workload` REAL NOT NULL, `mental_stress_index` REAL NOT NULL, `bmi` REAL NOT NULL, `waist_to_height_ratio` REAL NOT NULL, `body_shape_index` REAL NOT NULL, `cardiovascular_disease_risk` REAL NOT NULL, `heart_attack_risk` REAL NOT NULL, `stroke_risk` REAL NOT NULL, `hypertension_risk` REAL NOT NULL, `type_2_diabetes_risk` REAL NOT NULL, `hypercholesterolemia_risk` REAL NOT NULL, `hypertriglyceridemia_risk` REAL NOT NULL, `hemoglobin_a1c_risk` REAL NOT NULL, `fasting_blood_glucose_risk` REAL NOT NULL, `fatty_liver_disease_risk` REAL NOT NULL, `overall_metabolic_health_risk` REAL NOT NULL, `create_time` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `trial` INTEGER NOT NULL DEFAULT false, `measure_type` TEXT NOT NULL DEFAULT 'server')");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `blood_oxygen` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value_percent` INTEGER NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
        // Room's bookkeeping table. The single row with id 42 stores the identity hash, and INSERT
        // OR REPLACE overwrites any earlier hash instead of adding a second row.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(_connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e10f0b07c25f4556fb3975ce95172e09')");
    }

    @Override
    public void dropAllTables(SQLiteConnection _connection) {
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `pulse`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `blood_pressure`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `pulse_face`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `blood_oxygen`");
    }

    @Override
    public void onCreate(SQLiteConnection _connection) {
    }

    @Override
    public void onOpen(SQLiteConnection _connection) {
        int i = HealthDatabase_Impl.initToken;
        database.initInvalidationTracker(_connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public ValidationResult onValidateSchema(SQLiteConnection _connection) {
        // The initial capacity equals the number of columns put into the map, 9 here, matching the
        // nine columns of the CREATE statement for pulse.
        final HashMap<String, TableInfo.Column> _columnsPulse = new HashMap<String, TableInfo.Column>(9);
        // Arguments are the name, the SQL type affinity, NOT NULL, the position within the primary
        // key and the default value text. Position 1 marks id as the sole key column, and 0 marks
        // every other column as outside the key.
        _columnsPulse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("hrv", new TableInfo.Column("hrv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as the literal text "0" to match DEFAULT 0 in the CREATE statement.
        // Dropping it here while the DDL keeps it would make validation fail.
        _columnsPulse.put("sdnn", new TableInfo.Column("sdnn", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("rmssd", new TableInfo.Column("rmssd", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("stress_index", new TableInfo.Column("stress_index", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("pulse_list", new TableInfo.Column("pulse_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulse.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table declares no foreign keys and no indices, matching the CREATE
        // statement, which declares none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulse = new TableInfo("pulse", _columnsPulse, _foreignKeysPulse, _indicesPulse);
        // Reads the real column, key and index layout of the named table through the open
        // connection.
        final TableInfo _existingPulse = TableInfo.read(_connection, "pulse");
        // On mismatch, the message names the table and its entity class and prints both layouts,
        // so the differing column can be spotted by comparing the Expected and Found blocks.
        if (!_infoPulse.equals(_existingPulse)) {
            return new RoomOpenDelegate.ValidationResult(false, "pulse(com.velsaren.monitor.db.model.Pulse).\n"
                    + " Expected:\n" + _infoPulse + "\n"
                    + " Found:\n" + _existingPulse);
        }
        // Same pattern for blood_pressure, with five columns and id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsBloodPressure = new HashMap<String, TableInfo.Column>(5);
        _columnsBloodPressure.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodPressure.put("sys", new TableInfo.Column("sys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodPressure.put("dia", new TableInfo.Column("dia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodPressure.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodPressure.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBloodPressure = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBloodPressure = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBloodPressure = new TableInfo("blood_pressure", _columnsBloodPressure, _foreignKeysBloodPressure, _indicesBloodPressure);
        final TableInfo _existingBloodPressure = TableInfo.read(_connection, "blood_pressure");
        if (!_infoBloodPressure.equals(_existingBloodPressure)) {
            return new RoomOpenDelegate.ValidationResult(false, "blood_pressure(com.velsaren.monitor.db.model.BloodPressure).\n"
                    + " Expected:\n" + _infoBloodPressure + "\n"
                    + " Found:\n" + _existingBloodPressure);
        }
        // Capacity 27 matches the 27 columns listed below and in the pulse_face CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPulseFace = new HashMap<String, TableInfo.Column>(27);
        _columnsPulseFace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("pulse", new TableInfo.Column("pulse", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("breath", new TableInfo.Column("breath", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("sys", new TableInfo.Column("sys", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("dia", new TableInfo.Column("dia", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("hrv", new TableInfo.Column("hrv", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("cardiac_workload", new TableInfo.Column("cardiac_workload", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("mental_stress_index", new TableInfo.Column("mental_stress_index", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("bmi", new TableInfo.Column("bmi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("waist_to_height_ratio", new TableInfo.Column("waist_to_height_ratio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("body_shape_index", new TableInfo.Column("body_shape_index", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("cardiovascular_disease_risk", new TableInfo.Column("cardiovascular_disease_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("heart_attack_risk", new TableInfo.Column("heart_attack_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("stroke_risk", new TableInfo.Column("stroke_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("hypertension_risk", new TableInfo.Column("hypertension_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("type_2_diabetes_risk", new TableInfo.Column("type_2_diabetes_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("hypercholesterolemia_risk", new TableInfo.Column("hypercholesterolemia_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("hypertriglyceridemia_risk", new TableInfo.Column("hypertriglyceridemia_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("hemoglobin_a1c_risk", new TableInfo.Column("hemoglobin_a1c_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("fasting_blood_glucose_risk", new TableInfo.Column("fasting_blood_glucose_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("fatty_liver_disease_risk", new TableInfo.Column("fatty_liver_disease_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("overall_metabolic_health_risk", new TableInfo.Column("overall_metabolic_health_risk", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text "false" and the quoted "'server'" below mirror DEFAULT false and
        // DEFAULT 'server' in the DDL exactly, quotes included.
        _columnsPulseFace.put("trial", new TableInfo.Column("trial", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsPulseFace.put("measure_type", new TableInfo.Column("measure_type", "TEXT", true, 0, "'server'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulseFace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulseFace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulseFace = new TableInfo("pulse_face", _columnsPulseFace, _foreignKeysPulseFace, _indicesPulseFace);
        final TableInfo _existingPulseFace = TableInfo.read(_connection, "pulse_face");
        if (!_infoPulseFace.equals(_existingPulseFace)) {
            return new RoomOpenDelegate.ValidationResult(false, "pulse_face(com.velsaren.monitor.db.model.PulseFace).\n"
                    + " Expected:\n" + _infoPulseFace + "\n"
                    + " Found:\n" + _existingPulseFace);
        }
        // Same pattern for blood_oxygen, with four columns.
        final HashMap<String, TableInfo.Column> _columnsBloodOxygen = new HashMap<String, TableInfo.Column>(4);
        _columnsBloodOxygen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodOxygen.put("value_percent", new TableInfo.Column("value_percent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodOxygen.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBloodOxygen.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBloodOxygen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBloodOxygen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBloodOxygen = new TableInfo("blood_oxygen", _columnsBloodOxygen, _foreignKeysBloodOxygen, _indicesBloodOxygen);
        final TableInfo _existingBloodOxygen = TableInfo.read(_connection, "blood_oxygen");
        if (!_infoBloodOxygen.equals(_existingBloodOxygen)) {
            return new RoomOpenDelegate.ValidationResult(false, "blood_oxygen(com.velsaren.monitor.db.model.BloodOxygen).\n"
                    + " Expected:\n" + _infoBloodOxygen + "\n"
                    + " Found:\n" + _existingBloodOxygen);
        }
        // Reached only when all four tables matched, so no message is attached.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
