/*
 * Passes each task a ThreadPoolExecutor rejects, together with that executor, to CameraExecutor.a.
 * It keeps no state, so one instance can serve several pools.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.CameraExecutor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorRejectionHandler implements RejectedExecutionHandler {
    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        CameraExecutor.a(r, e);
    }
}
