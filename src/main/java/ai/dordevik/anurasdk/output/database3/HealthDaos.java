/*
 * Holds the Room database handle, a list converter and the pulse insert adapter, passing itself to
 * the adapter so that the adapter reads the already-initialised converter from it.
 */
package ai.dordevik.anurasdk.output.database3;

import ai.dordevik.anurasdk.output.oaid.IntListConverter;

import com.velsaren.monitor.db.HealthDatabase_Impl;

public final class HealthDaos implements PulseTableDao {

    public final IntListConverter converters = new IntListConverter();

    public final PulseInsertAdapter pulseAdapter;

    public final HealthDatabase_Impl database;

    public HealthDaos(HealthDatabase_Impl database) {
        this.database = database;
        this.pulseAdapter = new PulseInsertAdapter(this);
    }

    public HealthDatabase_Impl getDb() {
        return database;
    }
}
