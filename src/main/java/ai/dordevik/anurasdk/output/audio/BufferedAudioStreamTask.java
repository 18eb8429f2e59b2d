/*
 * Lets a BufferedAudioStream operation be queued as a Runnable: the constructor fixes the stream
 * and an action code, and run later forwards the stream to one of four static BufferedAudioStream
 * helpers.
 */
package ai.dordevik.anurasdk.output.audio;

import androidx.camera.video.internal.audio.BufferedAudioStream;

public final class BufferedAudioStreamTask implements Runnable {
    public final int action;
    public final BufferedAudioStream bufferedAudioStream;

    public BufferedAudioStreamTask(BufferedAudioStream bufferedAudioStream, int i) {
        this.action = i;
        this.bufferedAudioStream = bufferedAudioStream;
    }

    @Override
    public final void run() {
        // Codes 0, 1 and 2 are matched directly; 3 or any other value, negatives included, reaches
        // the default branch.
        switch (this.action) {
            case 0:
                BufferedAudioStream.a(this.bufferedAudioStream);
                return;
            case 1:
                BufferedAudioStream.b(this.bufferedAudioStream);
                return;
            case 2:
                BufferedAudioStream.f(this.bufferedAudioStream);
                return;
            default:
                BufferedAudioStream.c(this.bufferedAudioStream);
                return;
        }
    }
}
