package ai.dordevik.anurasdk.output.config;

import anet.channel.entity.ENV;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Serializable base class. */
public abstract class ConfigBase implements Serializable {
    /**
     * Always 0.
     */
    public static final int DEFAULT_FLAG;

    // Touches ENV and creates an AtomicBoolean during class initialization.
    static {
        DEFAULT_FLAG = 0;
        // Reading ENV.ONLINE forces ENV to initialize whenever ConfigBase or any subclass
        // initializes.
        ENV env = ENV.ONLINE;
        new AtomicBoolean(false);
    }
}
