/*
 * Presents the entries of an ImmutableMapEntrySet as a list by reading key and value pairs out of
 * that set's shared array.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.IndexChecks;

import java.util.AbstractMap;
import java.util.Objects;

/**
 * @Class_Name : ImmutableMapEntryList
 * @Description : ImmutableMapEntryList
 */
public final class ImmutableMapEntryList extends ImmutableList {
    public final ImmutableMapEntrySet entrySet;

    public ImmutableMapEntryList(ImmutableMapEntrySet entrySet) {
        super();
        this.entrySet = entrySet;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.entrySet.size);
        // keys and values alternate in the backing array
        int i = index + index;
        // Entry 2 reads slots 4 and 5. Each call builds a new entry object, and a null in either
        // slot throws NullPointerException.
        Object k = Objects.requireNonNull(this.entrySet.alternatingKeysAndValues[i]);
        Object v = Objects.requireNonNull(this.entrySet.alternatingKeysAndValues[i + 1]);
        return new AbstractMap.SimpleImmutableEntry(k, v);
    }

    @Override
    public final int size() {
        return this.entrySet.size;
    }
}
