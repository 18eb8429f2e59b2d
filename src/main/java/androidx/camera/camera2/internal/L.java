/*
 * Comparator over Size objects that delegates ordering to MeteringRepeatingSession.b; a non-Size
 * argument throws ClassCastException.
 */
package androidx.camera.camera2.internal;

import android.util.Size;

import java.util.Comparator;

public final class L implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return MeteringRepeatingSession.b((Size)first, (Size)second);
    }
}
