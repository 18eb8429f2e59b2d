/*
 * Runs one deferred action picked by mode. Modes 1 to 3 hand the stored int to a BaseOaidProvider
 * target. When the static BaseOaidProvider.sdkReady flag is set, the value goes straight to
 * recordRetry; otherwise a ReportTask is stored in the provider's pendingTask field to be handled
 * later. The three modes differ only in the ReportTask's middle argument (0, 1 or 2) and in mode 2
 * requiring an AppLogLoader target. Every other mode returns with no effect.
 */
package ai.dordevik.anurasdk.output.callback3;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;
import ai.dordevik.anurasdk.output.report.AppLogLoader;
import ai.dordevik.anurasdk.output.report.ReportTask;

public final class ActionRunnable implements Runnable {
    public final int mode;
    /**
     * Typed as Object and cast in run, so a target that does not match its mode throws
     * ClassCastException only when the runnable runs.
     */
    public final Object target;
    public final int value;

    public ActionRunnable(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes 0 and 4 to 7 were library lambdas R8 merged in: CameraX's TakePictureRequest,
            // BufferedAudioStream and CameraController, Material's SideSheetBehavior and core's
            // ResourcesCompat.FontCallback.
            case 1:
                {
                    // Applies the value right away when ready, otherwise leaves it as a pending task.
                    boolean ready = BaseOaidProvider.sdkReady;
                    // The report SDK's promotion-plan loader, which R8 cast to here, exists nowhere.
                    BaseOaidProvider provider = (BaseOaidProvider) this.target;
                    // sdkReady is read on each run, so readiness is judged when the action
                    // executes, not when it was built.
                    int value = this.value;
                    if (ready) {
                        provider.recordRetry(value);
                    } else {
                        // The assignment replaces any task already pending on this provider, so
                        // only the latest not-ready value survives; the 0 marks the task as queued
                        // by mode 1.
                        provider.pendingTask = new ReportTask(value, 0, provider);
                    }
                    return;
                }
            case 2:
                {
                    boolean ready = BaseOaidProvider.sdkReady;
                    // Assigning an AppLogLoader to a BaseOaidProvider variable means AppLogLoader
                    // extends it; a target of any other BaseOaidProvider subtype fails this cast.
                    BaseOaidProvider provider = (AppLogLoader) this.target;
                    int value = this.value;
                    if (ready) {
                        provider.recordRetry(value);
                    } else {
                        // The 1 tells this task apart from those queued by modes 1 and 3.
                        provider.pendingTask = new ReportTask(value, 1, provider);
                    }
                    return;
                }
            case 3:
                {
                    boolean ready = BaseOaidProvider.sdkReady;
                    BaseOaidProvider provider = (BaseOaidProvider) this.target;
                    int value = this.value;
                    if (ready) {
                        provider.recordRetry(value);
                    } else {
                        // The 2 marks tasks queued by mode 3.
                        provider.pendingTask = new ReportTask(value, 2, provider);
                    }
                    return;
                }
            // Mode 0 and every mode above 3 fall through to here.
            default:
                return;
        }
    }
}
