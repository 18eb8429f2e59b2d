package ai.dordevik.anurasdk.output.executor2;

import android.os.Handler;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

/**
 * Executor that routes each Runnable by kind. Kind 0 posts it to an Android Handler, 1 hands it
 * with the SimpleBasePlayer target to SimpleBasePlayer.m, and 2 runs it via
 * BackgroundThreadStateHandler.runInBackground. Any other kind posts through a media3
 * HandlerWrapper. The target must match the type its kind expects, otherwise the cast throws
 * ClassCastException.
 */
public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Object target;

    public HandlerExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                Handler handler = (Handler) target;
                handler.post(runnable);
                return;
            case 1:
                SimpleBasePlayer.m((SimpleBasePlayer) target, runnable);
                return;
            case 2:
                ((BackgroundThreadStateHandler) target).runInBackground(runnable);
                return;
            default:
                HandlerWrapper wrapper = (HandlerWrapper) target;
                wrapper.post(runnable);
        }
    }
}
