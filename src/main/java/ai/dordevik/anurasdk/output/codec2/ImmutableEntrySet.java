/*
 * Immutable entry-set view over an ImmutableMap whose entries sit in a flat array. Iteration and b
 * go through an EntryList built on first use and kept on the set. Membership is answered by
 * looking the key up in the map, not by scanning the array.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient Object[] entries;
    public final transient int length;

    public ImmutableEntrySet(ImmutableMap map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        // Size is fixed at 1 whatever the array holds.
        this.length = 1;
    }

    @Override
    public final int b(Object[] dst) {
        // The list view is created lazily and cached
        ImmutableList list = this.b;
        if (list == null) {
            list = new EntryList(this);
            this.b = list;
        }
        return list.b(dst);
    }

    @Override
    public final Iterator iterator() {
        ImmutableList list = this.b;
        if (list == null) {
            list = new EntryList(this);
            this.b = list;
        }
        // Iteration starts at index 0 of the cached EntryList.
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final boolean contains(Object target) {
        // Only a Map.Entry counts, and only when its value is non-null and equals the map's value
        // for its key; an entry with a null value is never contained.
        if (!(target instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) target;
        Object mapped = this.map.get(entry.getKey());
        Object value = entry.getValue();
        return value != null && value.equals(mapped);
    }
}
