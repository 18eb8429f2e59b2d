/*
 * A CameraFilter whose filtering is chosen by the mode given at construction: 0 passes the list to
 * CameraFilters.a, and any other value passes it to CameraFilters.b.
 */
package ai.dordevik.anurasdk.output.camera;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.List;

public final class ModeFilter implements CameraFilter {
    public final int mode;

    public ModeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final List filter(List list) {
        switch (this.mode) {
            case 0:
                return CameraFilters.a(list);
            default:
                return CameraFilters.b(list);
        }
    }
}
