/*
 * Wraps one deferred call on an AudioSource callback as a Runnable, so it can be handed to an
 * executor; the action code fixed at construction picks which of two static AudioSource helpers
 * receives the callback and the stored flag.
 */
package ai.dordevik.anurasdk.output.audio;

import androidx.camera.video.internal.audio.AudioSource;

public final class AudioSourceCallbackTask implements Runnable {
    public final int action;
    public final AudioSource.AudioSourceCallback audioSourceCallback;
    public final boolean enabled;

    public AudioSourceCallbackTask(AudioSource.AudioSourceCallback audioSourceCallback, boolean z, int i) {
        this.action = i;
        this.audioSourceCallback = audioSourceCallback;
        this.enabled = z;
    }

    @Override
    public final void run() {
        // Only 0 is matched directly, so every other action value takes the default branch.
        switch (this.action) {
            case 0:
                AudioSource.h(this.audioSourceCallback, this.enabled);
                return;
            default:
                AudioSource.j(this.audioSourceCallback, this.enabled);
                return;
        }
    }
}
