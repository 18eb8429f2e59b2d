/*
 * Read-only list view over an ImmutableEntrySet. It builds each key-value entry on demand from the
 * set's flat array, where entry i occupies slots 2i and 2i+1.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableMapEntryList extends ImmutableList {

    public final ImmutableEntrySet map;

    public ImmutableMapEntryList(ImmutableEntrySet immutableEntrySet) {
        this.map = immutableEntrySet;
    }

    @Override
    public final Object get(int i) {
        ImmutableEntrySet entrySet = this.map;
        // The index is checked against the entry count, not the array size. For example, entry 2
        // reads slots 4 and 5.
        AppLovinBridge.checkElementIndex(i, entrySet.length);
        // Keys and values alternate in the backing array
        int i2 = i + i;
        Object obj = entrySet.entries[i2];
        // A null key or value throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(obj);
        Object obj2 = entrySet.entries[i2 + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return map.length;
    }
}
