package ai.dordevik.anurasdk.output.codec2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FileUtils2 {
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Reads a short directly from bytes. Assumes an inflexible 2-byte little endian value.
     *
     * @param reader File reader
     * @return Read short value
     * @throws IOException Thrown if unable to read from file
     */
    public static short readShortLittleEndian(final RandomAccessFile reader) throws IOException {
        final byte[] shortBytes = new byte[2];
        reader.readFully(shortBytes);
        final ByteBuffer buffer = ByteBuffer.wrap(shortBytes);
        // Data should always be little endian
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(0);
    }

    /**
     * Determines if an 8-byte signature matches the expected signature bytes
     *
     * @param signature Bytes of the signature to check
     * @return True if signature matches
     */
    public static boolean matchesSignature(final byte[] signature) {
        boolean matches = false;
        if (signature.length == 8 && EMPTY_BYTES.length == 8) {
            matches = true;
            for (int i = 0; i < 8; i++) {
                if (signature[i] != EMPTY_BYTES[i]) {
                    matches = false;
                    break;
                }
            }
        }
        return matches;
    }
}
