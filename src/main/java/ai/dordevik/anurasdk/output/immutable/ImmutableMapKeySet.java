/*
 * Exposes a map's keys as a set: iteration and copying read a key list, and membership asks the
 * map.
 */
package ai.dordevik.anurasdk.output.immutable;

import java.util.Iterator;

/**
 * @Class_Name : ImmutableMapKeySet
 * @Description : ImmutableMapKeySet
 */
public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient RegularImmutableMap map;
    /**
     * RegularImmutableMap.keySet passes an ImmutableMapValues at offset 0, so this list yields the
     * keys.
     */
    public final transient ImmutableMapValues keyList;

    public ImmutableMapKeySet(RegularImmutableMap regularImmutableMap, ImmutableMapValues immutableMapValues) {
        this.map = regularImmutableMap;
        this.keyList = immutableMapValues;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return this.keyList.copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object object) {
        // A key counts as present when the map returns a non-null value for it.
        if (this.map.get(object) != null) {
            return true;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return this.keyList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
