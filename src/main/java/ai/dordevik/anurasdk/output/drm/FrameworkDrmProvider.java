/*
 * Supplies ExoMediaDrm instances on demand by passing the requested scheme UUID straight to a
 * static FrameworkMediaDrm factory, and keeps no state of its own.
 */
package ai.dordevik.anurasdk.output.drm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.UUID;

public final class FrameworkDrmProvider implements ExoMediaDrm.Provider {
    @Override
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm.b(uuid);
    }
}
