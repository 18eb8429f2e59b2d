package ai.dordevik.anurasdk.output.bytestream;

import java.util.logging.Logger;

/**
 * Holds one shared java.util.logging Logger, created when the class loads.
 */
public abstract class ByteLog {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
