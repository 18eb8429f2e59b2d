package ai.dordevik.anurasdk.output.task;

/** A value worked out once by execute, on the first check, and kept for later checks. */
public abstract class CheckTask {
    private volatile boolean done;
    private Object value;

    public abstract Object execute(Object[] args);

    public final Object check(Object... args) {
        if (!done) {
            synchronized (this) {
                if (!done) {
                    value = execute(args);
                    done = true;
                }
            }
        }
        return value;
    }
}
