package ai.dordevik.anurasdk.output.device;

/** The processors the runtime may use. */
public final class ProcessorInfo {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    private ProcessorInfo() {
    }
}
