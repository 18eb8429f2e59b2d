/*
 * Walks a Cursor to its end, collecting the string pair from columns 1 and 2 under each row's long
 * key from column 0. apply returns null, so callers read results from rowsByKey.
 */
package ai.dordevik.anurasdk.output.cursor;

import ai.dordevik.anurasdk.output.logging.Logger2;
import ai.dordevik.anurasdk.output.store.ColumnPair;
import ai.dordevik.anurasdk.output.store.CursorFunction;
import ai.dordevik.anurasdk.output.store.Defaults;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Groups the rows of a {@link Cursor} into sets of {@link ColumnPair} keyed by the row's first column.
 */
public final class CursorMapper implements CursorFunction {
    /**
     * Maps Long keys to HashSet<ColumnPair>; a map passed to the constructor keeps collecting
     * entries across apply calls.
     */
    public final HashMap rowsByKey;

    public CursorMapper( HashMap rowsByKey) {
        this.rowsByKey = rowsByKey;
    }

    public CursorMapper( Set<Binding> bindings) {
        rowsByKey = new HashMap<>();
        for (Binding binding :
                bindings) {
            
            rowsByKey.put(RowBase.class, binding.record);
        }
    }

    @Override
    public Object apply( Object o) {
        Cursor c = (Cursor) o;
        final Logger2 logger = Defaults.LOGGER;
        // moveToNext starts from the cursor's current position, so rows already passed are not
        // read.
        while (c.moveToNext()) {
            long key = c.getLong(0);
            Set<ColumnPair> columns = (Set<ColumnPair>) this.rowsByKey.get(key);
            if (columns == null) {
                columns = new HashSet<>();
                this.rowsByKey.put(key, columns);
            }
            columns.add(new ColumnPair(c.getString(1), c.getString(2)));
        }
        return null;
    }
}
