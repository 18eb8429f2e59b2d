/*
 * Reads an InputStream to its end into a single byte array. toByteArray fills a queue of growing
 * chunks. joinBuffers then merges the chunks into an array holding exactly the bytes read, or
 * returns the first chunk unchanged when it alone holds them all.
 */
package ai.dordevik.anurasdk.output.io;

import ai.dordevik.anurasdk.output.codec2.IntUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
    static {
        new NullOutputStream();
    }

    public static byte[] joinBuffers(ArrayDeque<byte[]> buffers, int i) {
        int min;
        if (buffers.isEmpty()) {
            return new byte[0];
        }
        byte[] first = buffers.remove();
        if (first.length == i) {
            return first;
        }
        int remaining = i - first.length;
        // copyOf truncates or zero-pads the first chunk to the total. Example: with chunks of 128
        // and 512 bytes and a total of 200, remaining is 72, and 72 bytes from the second chunk
        // land at offset 128. With a total of 50, the chunk is truncated, remaining goes negative
        // and the loop is skipped.
        byte[] result = Arrays.copyOf(first, i);
        while (remaining > 0) {
            byte[] next = buffers.remove();
            min = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, i - remaining, min);
            remaining -= min;
        }
        return result;
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // Throws NullPointerException at once for a null stream.
        inputStream.getClass();
        ArrayDeque<byte[]> buffers = new ArrayDeque<>(20);
        int i = 0;
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int min = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        // 2147483639 is the largest array size this reads into
        while (i < 2147483639) {
            // The last chunk is clipped so the total never passes the cap.
            int chunkSize = Math.min(min, 2147483639 - i);
            byte[] buffer = new byte[chunkSize];
            buffers.add(buffer);
            int offset = 0;
            while (offset < buffer.length) {
                int read = inputStream.read(buffer, offset, buffer.length - offset);
                if (read == -1) {
                    // The unread tail of the last chunk is dropped by joinBuffers, which copies
                    // only i bytes.
                    return joinBuffers(buffers, i);
                }
                offset += read;
                i += read;
            }
            // Buffers grow fourfold while small, then double
            min = IntUtils.saturatedCast((long) min * (min < 4096 ? 4 : 2));
        }
        // A stream exactly at the cap is accepted, and any single further byte fails.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinBuffers(buffers, 2147483639);
    }
}
