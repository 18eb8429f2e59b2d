/*
 * Packages a CameraX initialization step and its six arguments into a Runnable so that an executor
 * can run it later. The caller never passes mode directly. The constructor taking cameraX,
 * context, executor, flags, completer and timeout sets it to 1, and the one taking cameraX,
 * executor, timeout, flags, context and completer sets it to 0. run passes the same six fields to
 * CameraX.e for mode 0 and to CameraX.a otherwise.
 */
package ai.dordevik.anurasdk.output.camera5;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

/**
 * Runs one of two CameraX initialization steps; the constructor used selects {@code mode}.
 */
public final class CameraXInitTask implements Runnable {
    public final int mode;
    public final CameraX cameraX;
    public final Context context;
    public final Executor executor;
    public final int flags;
    public final CallbackToFutureAdapter.Completer completer;
    public final long timeout;

    public CameraXInitTask(CameraX cameraX, Context context, Executor executor, int flags, CallbackToFutureAdapter.Completer completer, long timeout) {
        this.mode = 1;
        this.cameraX = cameraX;
        this.context = context;
        this.executor = executor;
        this.flags = flags;
        this.completer = completer;
        this.timeout = timeout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CameraX.e(this.cameraX, this.context, this.executor, this.flags, this.completer, this.timeout);
                return;
            default:
                CameraX.a(this.cameraX, this.context, this.executor, this.flags, this.completer, this.timeout);
                return;
        }
    }

    /**
     * Argument order alone selects mode 0 here. Both constructors fill every field, so the two
     * modes differ only in which CameraX method run calls.
     */
    public CameraXInitTask(CameraX cameraX, Executor executor, long timeout, int flags, Context context, CallbackToFutureAdapter.Completer completer) {
        this.mode = 0;
        this.cameraX = cameraX;
        this.executor = executor;
        this.timeout = timeout;
        this.flags = flags;
        this.context = context;
        this.completer = completer;
    }
}
