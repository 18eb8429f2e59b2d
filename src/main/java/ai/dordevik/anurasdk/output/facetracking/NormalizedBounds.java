/*
 * Validated value type for a horizontal span; equals, hashCode and toString all include the
 * constant top of 0 and bottom of 1 alongside left and right.
 */
package ai.dordevik.anurasdk.output.facetracking;


// Horizontal bounds in the 0-1 range; top is fixed at 0 and bottom at 1.
public final class NormalizedBounds {
    public final float left;
    public final float right;

    public NormalizedBounds(float left, float right) {
        this.left = left;
        this.right = right;
        // Each edge must lie within 0 to 1 inclusive; the negated checks also reject NaN, because
        // every comparison with NaN is false.
        if (!(0.0f <= left) || !(left <= 1.0f) || !(0.0f <= right) || !(right <= 1.0f)) {
            throw new IllegalArgumentException("Bounds \u5fc5\u987b\u5728 0-1 \u8303\u56f4\u5185");
        }
        // Equal edges throw, so 0.5 and 0.5 fails while 0.2 and 0.6 passes.
        if (!(right > left)) {
            throw new IllegalArgumentException("right/bottom \u5fc5\u987b\u5927\u4e8e left/top");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        NormalizedBounds normalizedBounds;
        if (this == obj) {
            return true;
        }
        // Float.compare counts 0.0 and -0.0 as different, so bounds that differ only in that sign
        // are unequal.
        if (!(obj instanceof NormalizedBounds) || Float.compare(this.left, (normalizedBounds = (NormalizedBounds) obj).left) != 0 || Float.compare(0.0f, 0.0f) != 0 || Float.compare(this.right, normalizedBounds.right) != 0 || Float.compare(1.0f, 1.0f) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(1.0f) + (((Float.hashCode(this.left) * 31 + Float.hashCode(0.0f)) * 31 + Float.hashCode(this.right)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NormalizedBounds(left=").append(this.left).append(", top=0.0, right=");
        return builder.append(this.right).append(", bottom=1.0)").toString();
    }
}
