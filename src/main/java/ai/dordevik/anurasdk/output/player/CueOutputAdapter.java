/*
 * Forwards each group of text cues a player delivers to a static
 * DefaultRendererCapabilitiesList.Factory helper, with no state of its own.
 */
package ai.dordevik.anurasdk.output.player;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

public final class CueOutputAdapter implements TextOutput {
    @Override
    public final void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.b(cueGroup);
    }
}
