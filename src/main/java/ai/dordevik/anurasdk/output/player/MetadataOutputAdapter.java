/*
 * Forwards every metadata item a player emits to a static DefaultRendererCapabilitiesList.Factory
 * helper and keeps no fields of its own.
 */
package ai.dordevik.anurasdk.output.player;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.metadata.MetadataOutput;

public final class MetadataOutputAdapter implements MetadataOutput {
    @Override
    public final void onMetadata(Metadata metadata) {
        DefaultRendererCapabilitiesList.Factory.a(metadata);
    }
}
