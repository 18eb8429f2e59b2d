/*
 * Defers a single-argument static call on an AudioSource to whatever thread runs this Runnable;
 * action 0 selects one helper and any other value selects the second.
 */
package ai.dordevik.anurasdk.output.audio;

import androidx.camera.video.internal.audio.AudioSource;

public final class AudioSourceTask implements Runnable {
    public final int action;
    public final AudioSource audioSource;

    public AudioSourceTask(AudioSource audioSource, int i) {
        this.action = i;
        this.audioSource = audioSource;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AudioSource.g(this.audioSource);
                return;
            default:
                AudioSource.l(this.audioSource);
                return;
        }
    }
}
