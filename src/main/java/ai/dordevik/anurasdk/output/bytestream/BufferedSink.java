package ai.dordevik.anurasdk.output.bytestream;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * Declares a BufferSink that exposes its Buffer2 through getBuffer and adds typed writers: raw
 * bytes, UTF-8, decimal and hex longs, and little-endian ints and shorts. Each writer returns the
 * sink so calls can be chained. It also serves as an NIO WritableByteChannel.
 */
public interface BufferedSink extends BufferSink, WritableByteChannel {
    BufferedSink writeByteArray(byte[] source);

    BufferedSink writeDecimalLong(long v);

    @Override
    void flush() throws IOException;

    Buffer2 getBuffer();

    BufferedSink emitCompleteSegments();

    BufferedSink writeIntLe(int i);

    BufferedSink writeShortLe(int i);

    BufferedSink writeByte(int b);

    BufferedSink emit();

    long writeAll(BufferSource source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeHexLong(long v);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeByteString(ByteString byteString);
}
