/*
 * Immutable list reading from a shared array at an offset with a stride of two.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
    public final transient Object[] array;
    public final transient int length;
    public final transient int offset;

    public ImmutableArrayList(Object[] array, int offset) {
        this.array = array;
        this.offset = offset;
        // Length is always 1, whatever the size of the array.
        this.length = 1;
    }

    @Override
    public final Object get(int index) {
        Preconditions.a(index, this.length);
        // Keys and values alternate in the backing array
        Object element = this.array[index + index + this.offset];
        // The slot read is array[2*index + offset], e.g. offset 3 and index 0 give array[3]; a
        // null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
