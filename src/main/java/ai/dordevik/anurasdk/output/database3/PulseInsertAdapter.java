/*
 * Writes Pulse entities into the pulse table through one prepared insert. It binds the nine fields
 * in the column order of the SQL, and turns the pulse list into comma-separated text.
 */
package ai.dordevik.anurasdk.output.database3;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import ai.dordevik.anurasdk.output.oaid.IntListConverter;

import com.velsaren.monitor.db.model.Pulse;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PulseInsertAdapter extends EntityInsertAdapter<Pulse> {

    public final HealthDaos holder;

    public PulseInsertAdapter(HealthDaos holder) {
        super();
        this.holder = holder;
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL so AUTOINCREMENT assigns a new id, while a nonzero id
        // is stored as given. OR ABORT fails the statement if that id already exists.
        return "INSERT OR ABORT INTO `pulse` (`id`,`pulse`,`hrv`,`sdnn`,`rmssd`,`stress_index`,`pulse_list`,`status`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement statement, Pulse entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPulse());
        statement.bindLong(3, entity.getHrv());
        statement.bindDouble(4, entity.getSdnn());
        statement.bindDouble(5, entity.getRmssd());
        statement.bindDouble(6, entity.getStressIndex());
        final IntListConverter converters = holder.converters;
        final List<Integer> pulseList = entity.getPulseList();
        final String _tmp;
        if (pulseList != null) {
            // Comma-separated pulse values
            _tmp = CollectionsKt.joinToString(pulseList, ",", "", "", -1, "...", null);
        } else {
            _tmp = null;
        }
        // A missing list is bound as SQL NULL.
        if (_tmp == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, _tmp);
        }
        statement.bindText(8, entity.getStatus());
        statement.bindLong(9, entity.getCreateTime());
    }
}
