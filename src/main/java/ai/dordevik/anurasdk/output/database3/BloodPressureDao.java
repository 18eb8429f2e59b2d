/*
 * Holds the generated database and an insert adapter of kind 1, which binds BloodPressure fields.
 * getDb exposes the database to callers.
 */
package ai.dordevik.anurasdk.output.database3;

import com.velsaren.monitor.db.HealthDatabase_Impl;

public final class BloodPressureDao implements BloodPressureTableDao {
    public final HealthDatabase_Impl __db;
    public final MeasurementInsertAdapter __insertAdapterOfBloodPressure = new MeasurementInsertAdapter(1);

    public BloodPressureDao(HealthDatabase_Impl healthDatabase) {
        this.__db = healthDatabase;
    }

    public HealthDatabase_Impl getDb() {
        return __db;
    }
}
