/*
 * Walks a ByteString byte by byte, or a SizedCollection element by element, by index. The kind
 * field chooses which cast next uses. The limit is the source size read once in the constructor,
 * so growth or shrinkage of the source afterwards is not seen. Removal is unsupported for both
 * sources.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.container.SizedCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DetectionIterator implements Iterator {
    public int position;
    public final Object source;
    public final int limit;
    /**
     * Set to 0 for a ByteString and 1 for a SizedCollection; only case 0 is matched, every other
     * value takes the collection path.
     */
    public final int kind;

    public DetectionIterator(ByteString source) {
        this.kind = 0;
        this.source = source;
        this.position = 0;
        this.limit = source.size();
    }

    public DetectionIterator(SizedCollection source) {
        this.kind = 1;
        this.source = source;
        this.position = 0;
        this.limit = source.size();
    }

    public boolean hasNext() {
        switch (kind) {
            case 0:
                // Both branches test the same bound, since position changes only in next.
                return this.position < this.limit;
            default:
                return this.position < this.limit;
        }
    }

    public Object next() {
        switch (kind) {
            case 0:
                if (this.position >= this.limit) {
                    throw new NoSuchElementException();
                } else {
                    // Post-increment reads the current index and then advances, so a source of
                    // size 3 yields indices 0, 1 and 2 before hasNext turns false.
                    return ((ByteString)this.source).byteAt(this.position++);
                }
            default:
                if (this.position >= this.limit) {
                    throw new NoSuchElementException();
                } else {
                    return ((SizedCollection)this.source).elementAt(this.position++);
                }
        }
    }

    public void remove() {
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

}
