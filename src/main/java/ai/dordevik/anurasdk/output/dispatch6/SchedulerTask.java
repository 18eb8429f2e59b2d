/*
 * The base for tasks the scheduler runs, carrying a submission time and a context flag in public
 * non-final fields.
 */
package ai.dordevik.anurasdk.output.dispatch6;

import kotlin.jvm.JvmField;

public abstract class SchedulerTask implements Runnable {
    @JvmField
    public long submissionTime;
    @JvmField
    public boolean taskContext;

    public SchedulerTask(long submissionTime, boolean taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to time 0 and flag false, so the fields can be filled in later.
     */
    public SchedulerTask() {
        this(0L, false);
    }
}
