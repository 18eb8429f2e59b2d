/*
 * Walks an ImmutableList forward and backward with one cursor that sits between elements, and
 * rejects add and set. The cursor ranges from 0 to the size captured at construction; next reads
 * the element after the cursor and advances, while previous steps back and reads the element it
 * passes.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.IndexChecks;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * @Class_Name : ImmutableListIterator
 * @Description : ImmutableListIterator
 */
public final class ImmutableListIterator extends UnmodifiableIterator implements ListIterator {

    /**
     * Captured once and never asked of the list again, so hasNext relies on the list keeping its
     * length.
     */
    public final int size;
    public final ImmutableList list;
    public int position;

    public ImmutableListIterator(ImmutableList immutableList, int index) {
        super(0);
        this.list = immutableList;
        int size = immutableList.size();
        // A start equal to size is allowed and leaves the cursor past the last element; for size
        // 3, index 3 gives hasNext false and hasPrevious true.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(IndexChecks.outOfBoundsMessage(index, size, "index"));
        }
        this.position = index;
        this.size = size;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.position;
        this.position = i + 1;
        return elementAt(i);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Moves back before reading, so after next has returned element 2 the cursor is 3, and
        // previous returns element 2 again.
        int i = this.position - 1;
        this.position = i;
        return elementAt(i);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
