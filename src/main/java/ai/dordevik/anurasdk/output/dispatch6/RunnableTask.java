/*
 * Adapts a plain Runnable into a SchedulerTask, keeping its submission time and context flag. run
 * just invokes the block on the current thread.
 */
package ai.dordevik.anurasdk.output.dispatch6;

import ai.dordevik.anurasdk.output.coroutine.CoroutineUtils;

import kotlin.jvm.JvmField;

public final class RunnableTask extends SchedulerTask {
    @JvmField
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, boolean taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        this.block.run();
    }

    @Override
    public String toString() {
        // Produces text such as Task[Foo@1b6d3586, 1000, …], where the last part is whatever
        // Tasks.taskContextString returns for the flag.
        return "Task[" + CoroutineUtils.getClassSimpleName(this.block) + '@' + CoroutineUtils.getHexAddress(this.block) + ", " + this.submissionTime + ", " + Tasks.taskContextString(this.taskContext) + ']';
    }
}
