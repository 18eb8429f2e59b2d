package ai.dordevik.anurasdk.output.bytestream;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

/**
 * Presents an array of ByteString segments as a read-only Kotlin list. Size and positional access
 * read straight from segments. Membership and index searches first reject anything that is not a
 * ByteString, then fall back to AbstractList's search. The directory array is stored alongside the
 * segments but is never read here.
 */
public final class SegmentedByteString2 extends AbstractList implements RandomAccess {
    public final ByteString[] segments;
    public final int[] directory;

    public static final int DEFAULT_OFFSET;

    static {
        DEFAULT_OFFSET = 0;
    }

    public SegmentedByteString2(ByteString[] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public final boolean contains(Object obj) {
        // Arguments of any other type return false without reaching the superclass search. For
        // example, contains("a") is false even when a segment holds those bytes.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final Object get(int i) {
        return this.segments[i];
    }

    @Override
    public final int getSize() {
        return this.segments.length;
    }

    @Override
    public final int indexOf(Object obj) {
        // A non-ByteString gets -1, matching the "not found" result of the superclass search.
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }
}
