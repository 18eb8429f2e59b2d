/*
 * Holds a HealthDatabase_Impl together with a MeasurementInsertAdapter built with the case number
 * 2, and exposes the database both as a public field and through getDb.
 */
package ai.dordevik.anurasdk.output.database3;

import com.velsaren.monitor.db.HealthDatabase_Impl;

public final class HealthDatabaseHolder implements PulseFaceTableDao {
    public final HealthDatabase_Impl database;
    public final MeasurementInsertAdapter pulseFaceDao;

    public HealthDatabaseHolder(HealthDatabase_Impl db) {
        this.database = db;
        this.pulseFaceDao = new MeasurementInsertAdapter(2);
    }

    public HealthDatabase_Impl getDb() {
        return database;
    }
}
