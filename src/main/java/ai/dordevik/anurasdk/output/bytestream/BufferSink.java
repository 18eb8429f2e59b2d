package ai.dordevik.anurasdk.output.bytestream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Contract for a byte destination that takes a byte count from a Buffer2, exposes its Timeout, and
 * can be flushed and closed.
 */
public interface BufferSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer2 source, long byteCount);
}
