/*
 * Runnable that runs one of two Recorder actions, picked by kind and the recorder given at
 * construction.
 */
package ai.dordevik.anurasdk.output.callback2;

import androidx.camera.video.Recorder;

public final class RecorderTask implements Runnable {
    public final int kind;
    public final Recorder recorder;

    public RecorderTask(Recorder recorder, int i) {
        this.kind = i;
        this.recorder = recorder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls tryServicePendingRecording; every other value, negatives included, passes
        // the recorder to Recorder.k.
        switch (this.kind) {
            case 0:
                this.recorder.tryServicePendingRecording();
                return;
            default:
                Recorder.k(this.recorder);
                return;
        }
    }
}
