/*
 * Pairs a VideoUsageControl with a kind, so one of three static VideoUsageControl calls can run
 * later as a Runnable. Kinds 0 and 1 select their own calls, and every other value falls to the
 * third.
 */
package ai.dordevik.anurasdk.output.dispatch;

import androidx.camera.camera2.internal.VideoUsageControl;

public final class VideoUsageTask implements Runnable {
    public final VideoUsageControl control;
    public final int kind;

    public VideoUsageTask(VideoUsageControl videoUsageControl, int i2) {
        this.kind = i2;
        this.control = videoUsageControl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = this.kind;
        VideoUsageControl videoUsageControl = this.control;
        switch (i2) {
            case 0:
                VideoUsageControl.a(videoUsageControl);
                return;
            case 1:
                VideoUsageControl.b(videoUsageControl);
                return;
            default:
                VideoUsageControl.c(videoUsageControl);
                return;
        }
    }
}
