/*
 * Serves a map's entries as a set backed by the map's key and value array. Iteration and copying
 * go through an entry list that is built on first use and kept in the inherited asList field.
 * Membership asks the map instead of scanning.
 */
package ai.dordevik.anurasdk.output.immutable;

import java.util.Iterator;
import java.util.Map;

/**
 * @Class_Name : ImmutableMapEntrySet
 * @Description : ImmutableMapEntrySet
 */
public final class ImmutableMapEntrySet extends ImmutableSet {
    public final transient Object[] alternatingKeysAndValues;
    public final transient RegularImmutableMap map;
    public final transient int size;

    public ImmutableMapEntrySet(RegularImmutableMap map, Object[] objArr, int i) {
        this.map = map;
        this.alternatingKeysAndValues = objArr;
        this.size = i;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        ImmutableList asList = this.asList;
        // Built on the first call; later calls here or in iterator reuse the stored list.
        if (asList == null) {
            ImmutableList immutableList = new ImmutableMapEntryList(this);
            asList = immutableList;
            this.asList = immutableList;
        }
        return asList.copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key, so an entry with a null value is never contained.
            if (value == null || !value.equals(this.map.get(key))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        ImmutableList asList = this.asList;
        if (asList == null) {
            ImmutableList immutableList = new ImmutableMapEntryList(this);
            asList = immutableList;
            this.asList = immutableList;
        }
        return asList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
