/*
 * Forwards a spatialization behavior value unchanged to an AudioAttributes.Builder.
 */
package ai.dordevik.anurasdk.output.compat2;

import android.media.AudioAttributes;

public abstract class AudioCompat {
    public static void setSpatializationBehavior(AudioAttributes.Builder b, int behavior) {
        b.setSpatializationBehavior(behavior);
    }
}
