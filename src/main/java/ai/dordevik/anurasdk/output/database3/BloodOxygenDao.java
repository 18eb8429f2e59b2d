/*
 * Writes blood-oxygen rows through Room. It holds the generated database and an insert adapter of
 * kind 0, which binds BloodOxygen fields.
 */
package ai.dordevik.anurasdk.output.database3;

import ai.dordevik.anurasdk.output.dao.DaoCall;

import androidx.room.util.DBUtil;

import com.velsaren.monitor.db.HealthDatabase_Impl;
import com.velsaren.monitor.db.model.BloodOxygen;

public final class BloodOxygenDao implements BloodOxygenTableDao {
    public final HealthDatabase_Impl __db;
    public final MeasurementInsertAdapter __insertAdapterOfBloodOxygen = new MeasurementInsertAdapter(0);

    public BloodOxygenDao(HealthDatabase_Impl healthDatabase) {
        this.__db = healthDatabase;
    }

    public HealthDatabase_Impl getDb() {
        return __db;
    }

    @Override
    public void insert(BloodOxygen oxygen) {
        // The false/true arguments are Room's read-only and in-transaction flags, so the write
        // runs in a transaction and this call blocks until it finishes.
        DBUtil.performBlocking(__db, false, true, new DaoCall(12, this, oxygen));
    }
}
