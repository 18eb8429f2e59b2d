/*
 * Immutable value holding one span size; equality, hashing and text all derive from that single
 * int.
 */
package ai.dordevik.anurasdk.output.layout;

public final class LayoutCell {

    public final int spanSize;

    public LayoutCell(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (other instanceof LayoutCell) {
            LayoutCell that = (LayoutCell) other;
            if (this.spanSize == that.spanSize) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(spanSize);
    }

    @Override
    public final String toString() {
        return "Cell(spanSize=" + spanSize + ")";
    }

}
