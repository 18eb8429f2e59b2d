/*
 * Implements a read-only Map over one flat array in which entry i keeps its key at slot 2i and its
 * value at slot 2i+1. Lookups use an open-addressing table of key slots whose element type (byte,
 * short or int) is fixed by whoever builds the map; a one-entry map skips the table. The entry,
 * key and value views share the array and are created on first use and cached in fields. equals,
 * hashCode and toString all work through the entry view, and clear, put, putAll and remove throw
 * UnsupportedOperationException.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.HashSpreader;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * @Class_Name : RegularImmutableMap
 * @Description : RegularImmutableMap
 */
public final class RegularImmutableMap implements Map, Serializable {

    /**
     * Only the first 2 * size slots are read as entries.
     */
    public final transient Object[] alternatingKeysAndValues;
    public transient ImmutableMapEntrySet entrySet;
    /**
     * Null, byte[], short[] or int[]; each used slot holds the array slot of a key, and an
     * all-ones value marks the slot empty.
     */
    public final transient Object hashTable;
    public transient ImmutableMapKeySet keySet;
    public final transient int size;
    public transient ImmutableMapValues values;

    /**
     * Stores the array and the table as given, so the table must already agree with the array;
     * nothing here checks that.
     */
    public RegularImmutableMap(Object[] objArr, int i, Object obj) {
        this.hashTable = obj;
        this.alternatingKeysAndValues = objArr;
        this.size = i;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object object) {
        // Relies on get returning null for a missing key or a null key.
        return get(object) != null;
    }

    @Override
    public final boolean containsValue(Object object) {
        // Builds the values view at offset 1 if needed, caches it in the field that values() also
        // returns, and then scans it.
        ImmutableMapValues immutableMapValues = this.values;
        if (immutableMapValues == null) {
            Object[] objArr = this.alternatingKeysAndValues;
            int i = this.size;
            ImmutableMapValues immutableMapValues2 = new ImmutableMapValues(1, i, objArr);
            immutableMapValues = immutableMapValues2;
            this.values = immutableMapValues2;
        }
        return immutableMapValues.contains(object);
    }

    @Override
    public final Set entrySet() {
        ImmutableMapEntrySet immutableMapEntrySet = this.entrySet;
        if (immutableMapEntrySet != null) {
            return immutableMapEntrySet;
        }
        ImmutableMapEntrySet immutableMapEntrySet2 = new ImmutableMapEntrySet(this, this.alternatingKeysAndValues, this.size);
        this.entrySet = immutableMapEntrySet2;
        return immutableMapEntrySet2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        // Compares entry sets through ImmutableSet.equals, so the map equals any Map with the same
        // mappings.
        return entrySet().equals(((Map) object).entrySet());
    }

    @Override
    public final Object get(Object object) {
        Object obj = null;
        // A null key finds nothing instead of throwing.
        if (object != null) {
            Object[] objArr = this.alternatingKeysAndValues;
            int i = this.size;
            // One entry needs no table: compare with slot 0 and return slot 1. With no table and
            // any other size, every lookup returns null.
            if (i == 1) {
                Object requireNonNull = Objects.requireNonNull(objArr[0]);
                if (requireNonNull.equals(object)) {
                    obj = Objects.requireNonNull(this.alternatingKeysAndValues[1]);
                }
            } else if (this.hashTable != null) {
                // open-addressing table of key indexes; its element width depends on the map size
                if (this.hashTable instanceof byte[]) {
                    byte[] bArr = (byte[]) this.hashTable;
                    // Length minus one is the probe mask, which reaches every slot only when the
                    // length is a power of two.
                    int length = bArr.length - 1;
                    int a = HashSpreader.spread(object.hashCode());
                    while (true) {
                        int i2 = a & length;
                        // Reads the byte as unsigned; 255 marks an empty slot, so byte tables can
                        // name key slots 0 to 254.
                        int i3 = bArr[i2] & 255;
                        // An empty slot ends the search for a missing key, so the table must keep
                        // at least one empty slot.
                        if (i3 == 255) {
                            break;
                        } else if (object.equals(this.alternatingKeysAndValues[i3])) {
                            // Key slots are even, so flipping the low bit gives the value slot:
                            // key slot 6 pairs with value slot 7.
                            obj = this.alternatingKeysAndValues[i3 ^ 1];
                            break;
                        } else {
                            // Linear probing tries the next slot and wraps through the mask; with
                            // 8 slots, slot 7 moves on to 8 & 7 = 0.
                            a = i2 + 1;
                        }
                    }
                } else if (this.hashTable instanceof short[]) {
                    short[] sArr = (short[]) this.hashTable;
                    int length2 = sArr.length - 1;
                    int a2 = HashSpreader.spread(object.hashCode());
                    while (true) {
                        int i4 = a2 & length2;
                        // Same scheme with unsigned shorts, where 65535 marks an empty slot.
                        int i5 = sArr[i4] & 65535;
                        if (i5 == 65535) {
                            break;
                        } else if (object.equals(this.alternatingKeysAndValues[i5])) {
                            obj = this.alternatingKeysAndValues[i5 ^ 1];
                            break;
                        } else {
                            a2 = i4 + 1;
                        }
                    }
                } else {
                    int[] iArr = (int[]) this.hashTable;
                    int length3 = iArr.length - 1;
                    int a3 = HashSpreader.spread(object.hashCode());
                    while (true) {
                        int i6 = a3 & length3;
                        // Int tables store indexes directly and use -1 for an empty slot.
                        int i7 = iArr[i6];
                        if (i7 == -1) {
                            break;
                        } else if (object.equals(this.alternatingKeysAndValues[i7])) {
                            obj = this.alternatingKeysAndValues[i7 ^ 1];
                            break;
                        } else {
                            a3 = i6 + 1;
                        }
                    }
                }
            }
        }
        if (obj == null) {
            return null;
        }
        return obj;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        // A null from get is treated as absent, so the default is returned.
        Object obj3 = get(obj);
        return obj3 != null ? obj3 : obj2;
    }

    @Override
    public final int hashCode() {
        // Builds and caches the entry view as entrySet does, then sums the entry hashes. For
        // AbstractMap.SimpleImmutableEntry each hash is the key hash XOR the value hash, which
        // follows the Map hashCode rule.
        int i = 0;
        ImmutableMapEntrySet immutableMapEntrySet = this.entrySet;
        if (immutableMapEntrySet == null) {
            ImmutableMapEntrySet immutableMapEntrySet2 = new ImmutableMapEntrySet(this, this.alternatingKeysAndValues, this.size);
            immutableMapEntrySet = immutableMapEntrySet2;
            this.entrySet = immutableMapEntrySet2;
        }
        Iterator it = immutableMapEntrySet.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            i += obj != null ? obj.hashCode() : 0;
        }
        return i;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Set keySet() {
        ImmutableMapKeySet immutableMapKeySet = this.keySet;
        if (immutableMapKeySet == null) {
            // Keys are the offset-0 view of the array, wrapped so that membership goes through
            // get.
            ImmutableMapKeySet immutableMapKeySet2 = new ImmutableMapKeySet(this, new ImmutableMapValues(0, this.size, this.alternatingKeysAndValues));
            this.keySet = immutableMapKeySet2;
            return immutableMapKeySet2;
        }
        return immutableMapKeySet;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i >= 0) {
            // Reserves 8 characters per entry, capped at 1073741824, so size 3 reserves 24; long
            // arithmetic keeps a large size from overflowing.
            StringBuilder sb = new StringBuilder((int) Math.min(((long) i) * 8, 1073741824L));
            sb.append('{');
            boolean z = true;
            Iterator it = entrySet().iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                // Writes ", " before every entry except the first, giving {a=1, b=2}.
                if (!z) {
                    sb.append(", ");
                }
                z = false;
                Map.Entry entry = (Map.Entry) obj;
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            sb.append('}');
            return sb.toString();
        }
        // Only a negative size reaches this point, and it is rejected.
        throw new IllegalArgumentException(InlineHelpers.concat("size cannot be negative but was: ", i));
    }

    @Override
    public final Collection values() {
        ImmutableMapValues immutableMapValues = this.values;
        if (immutableMapValues != null) {
            return immutableMapValues;
        }
        // Values are the offset-1 view, cached in the same field that containsValue uses.
        ImmutableMapValues immutableMapValues2 = new ImmutableMapValues(1, this.size, this.alternatingKeysAndValues);
        this.values = immutableMapValues2;
        return immutableMapValues2;
    }
}
