/*
 * Presents a window of length elements of a parent ImmutableList, starting at offset, without
 * copying. Reads, sub-windows and the position in the internal array are all translated into the
 * parent's coordinates.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.codec2.IndexChecks;

/**
 * @Class_Name : ImmutableSubList
 * @Description : ImmutableSubList
 */
public final class ImmutableSubList extends ImmutableList {

    public final ImmutableList list;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableList list, int offset, int length) {
        super();
        this.list = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int internalArrayEnd() {
        // Adds the parent's own start as well, so a window of a window still points into the right
        // part of the shared array.
        return this.list.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.list.internalArrayStart() + this.offset;
    }

    @Override
    public final Object[] internalArray() {
        return this.list.internalArray();
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        IndexChecks.checkPositionIndexes(i, i2, this.length);
        ImmutableList immutableList = this.list;
        int i3 = this.offset;
        // Rebases the request onto the parent instead of nesting: with offset 2, subList(1, 3)
        // becomes parent.subList(3, 5).
        return immutableList.subList(i + i3, i2 + i3);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        return this.list.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
