/*
 * Implements Executor by routing each submitted Runnable according to an integer mode that is
 * fixed at construction and never changes afterwards.
 */
package ai.dordevik.anurasdk.output.executor;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;

import java.util.concurrent.Executor;

public final class ThreadExecutor implements Executor {

    public final int mode;

    public ThreadExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Modes 0 and 1 hand the runnable to two different ArchTaskExecutor methods. Mode 2 runs
        // it on the calling thread before execute returns. Any other value, negative included,
        // goes to PlaybackVideoGraphWrapper.
        switch (mode) {
            case 0:
                ArchTaskExecutor.a(runnable);
                break;
            case 1:
                ArchTaskExecutor.b(runnable);
                break;
            case 2:
                runnable.run();
                break;
            default:
                PlaybackVideoGraphWrapper.a(runnable);
                break;
        }
    }
}
