package ai.dordevik.anurasdk.output.codec2;

public abstract class AppConstants {
    public static final Logger2 LIMITER = new Logger2(5);

    // Loads the shared registry so that its class is initialized.
    static {
        DefaultRegistry registry = DefaultRegistry.INSTANCE;
    }
}
