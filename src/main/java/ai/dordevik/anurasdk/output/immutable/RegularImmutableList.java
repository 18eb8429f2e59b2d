/*
 * A fixed-length list over the first length slots of an array, which it shares with callers
 * through internalArray. EMPTY is a shared zero-length instance.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.IndexChecks;

import java.util.Objects;

/**
 * @Class_Name : RegularImmutableList
 * @Description : RegularImmutableList
 */
public final class RegularImmutableList extends ImmutableList {

    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] array;
    public final transient int length;

    public RegularImmutableList(Object[] objArr, int i) {
        this.array = objArr;
        this.length = i;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        // Copies to the start of the destination, which must hold at least length slots, and
        // returns the count written.
        System.arraycopy(this.array, 0, objArr, 0, this.length);
        return this.length;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final Object get(int i) {
        // Bounds come from length, not from the array size, so slots past length are never read; a
        // null slot throws.
        IndexChecks.checkElementIndex(i, this.length);
        Object obj = this.array[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
