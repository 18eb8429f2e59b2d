package ai.dordevik.anurasdk.output.database3;

import com.velsaren.monitor.db.HealthDatabase_Impl;

public final class BloodOxygenDao {
    public final HealthDatabase_Impl __db;
    /**
     * Kind 0 selects the blood_oxygen table and binds BloodOxygen entities.
     */
    public final MeasurementInsertAdapter __insertAdapterOfBloodOxygen = new MeasurementInsertAdapter(0);

    public BloodOxygenDao(HealthDatabase_Impl healthDatabase) {
        this.__db = healthDatabase;
    }
}
