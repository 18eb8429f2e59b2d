/*
 * Immutable list backed by an array, where only the first length slots are elements. EMPTY is one
 * shared zero-length instance.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {

    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(Object[] objArr, int i) {
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i = this.length;

        System.arraycopy(objArr2, 0, objArr, 0, i);

        return i;
    }

    /**
     * Together with internalArrayStart, this bounds the valid part of elements as [0, length).
     */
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
        return this.elements;
    }

    @Override
    public final Object get(int i) {
        // Rejects any index outside 0 to length - 1 before reading. A null in a stored slot throws
        // NullPointerException.
        AppLovinBridge.checkElementIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
