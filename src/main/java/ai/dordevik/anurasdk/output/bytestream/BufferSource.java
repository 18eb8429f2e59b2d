package ai.dordevik.anurasdk.output.bytestream;

import java.io.Closeable;

/**
 * Contract for a byte origin that reads into a Buffer2 and exposes its Timeout.
 */
public interface BufferSource extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
