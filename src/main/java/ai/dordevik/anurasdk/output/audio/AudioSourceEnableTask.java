/*
 * Packages an AudioSource and a boolean into a Runnable, so whichever thread later runs it makes
 * one of two static AudioSource calls, chosen by the action code given at construction.
 */
package ai.dordevik.anurasdk.output.audio;

import androidx.camera.video.internal.audio.AudioSource;

public final class AudioSourceEnableTask implements Runnable {
    public final int action;
    public final AudioSource audioSource;
    public final boolean enabled;

    public AudioSourceEnableTask(AudioSource audioSource, boolean z, int i) {
        this.action = i;
        this.audioSource = audioSource;
        this.enabled = z;
    }

    @Override
    public final void run() {
        // Any action other than 0 takes the default call.
        switch (this.action) {
            case 0:
                AudioSource.e(this.audioSource, this.enabled);
                return;
            default:
                AudioSource.k(this.audioSource, this.enabled);
                return;
        }
    }
}
