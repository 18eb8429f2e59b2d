/*
 * Views every other slot of a shared key and value array as a list, starting at slot 0 for keys or
 * at slot 1 for values.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.IndexChecks;

import java.util.Objects;

/**
 * @Class_Name : ImmutableMapValues
 * @Description : ImmutableMapValues
 */
public final class ImmutableMapValues extends ImmutableList {
    public final transient Object[] alternatingKeysAndValues;
    public final transient int offset;
    public final transient int size;

    public ImmutableMapValues(int i, int i2, Object[] objArr) {
        this.alternatingKeysAndValues = objArr;
        this.offset = i;
        this.size = i2;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.size);
        // offset 0 selects the keys, offset 1 the values
        Object obj = this.alternatingKeysAndValues[index + index + this.offset];
        // With offset 1, index 3 reads slot 7; a null slot throws NullPointerException instead of
        // being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
