package ai.dordevik.anurasdk.output.bytestream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Declares a BufferSource that exposes its Buffer2 and offers typed reads of bytes, numbers, lines
 * and strings. Lookahead goes through request, require, peek, peekByteString, rangeEquals and
 * indexOfByteString, and select matches against a SegmentedByteString2 of options. Bulk transfers
 * go into a Buffer2 or a byte array. Several readers declare EOFException for input that ends too
 * early. It doubles as a ReadableByteChannel and can be wrapped as an InputStream.
 */
public interface BufferedSource extends BufferSource, ReadableByteChannel {
    boolean request(long byteCount);

    void readFullyTo(Buffer2 destination, long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    void require(long byteCount);

    long readDecimalLong() throws EOFException;

    InputStream inputStream();

    ByteString peekByteString(long byteCount);

    Buffer2 getBuffer();

    boolean rangeEquals(long offset, ByteString bytes);

    byte[] readAllBytes();

    boolean exhausted();

    long readHexLong() throws EOFException;

    PeekSource peek();

    String readUtf8(long byteCount) throws EOFException;

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount) throws EOFException;

    String readString(Charset charset);

    long indexOfByteString(ByteString bytes);

    ByteString readByteString();

    long readAllTo(Buffer2 destination);

    int select(SegmentedByteString2 options);
}
