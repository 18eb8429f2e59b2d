/*
 * Two-value axis flag. Each constant answers isHorizontal and isVertical, and exactly one of the
 * two is true.
 */
package ai.dordevik.anurasdk.output.layout;

public enum Orientation {
    VERTICAL,
    HORIZONTAL;

    Orientation() {
    }

    public final boolean isHorizontal() {
        return this == HORIZONTAL;
    }

    public final boolean isVertical() {
        return this == VERTICAL;
    }
}
