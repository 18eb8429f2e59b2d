/*
 * Asks a list of header parsers, in list order, for an image's orientation or type, returning the
 * first answer other than -1 or UNKNOWN. The stream variants make the stream markable, mark it
 * once, and reset it after every parser attempt, so each parser reads from the same starting point
 * and the caller gets the stream back at the mark. The buffer variant rewinds to position 0
 * instead. A parser exception propagates after the reset, and later parsers are not tried.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.buffer.BufferUtils;
import ai.dordevik.anurasdk.output.parser.HeaderParser;
import ai.dordevik.anurasdk.output.pool.ArrayPool;
import ai.dordevik.anurasdk.output.stream.MarkableInputStream;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ImageHeaderUtils {
    /**
     * A null stream gives -1, as does an empty parser list or one where every parser returns -1.
     */
    public static int getOrientation(ArrayList arrayList, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            // Streams without mark support are wrapped, passing the pool along, so that the mark
            // and reset calls below work.
            inputStream = new MarkableInputStream(inputStream, arrayPool);
        }
        // Marked once before the loop; each reset returns here as long as a parser reads no more
        // than 5242880 bytes, the read limit given to mark.
        inputStream.mark(5242880);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            try {
                int orientation = ((HeaderParser) arrayList.get(i)).getOrientation(inputStream, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs on success, on early return and on exception, so even the winning parser's
                // reads are undone before its value is returned.
                inputStream.reset();
            }
        }
        return -1;
    }

    /**
     * Same flow as getOrientation, but a parser's answer counts unless it is UNKNOWN, and getType
     * receives no pool.
     */
    public static ImageHeaderParser$ImageType getTypeFromStream(ArrayList arrayList, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            try {
                ImageHeaderParser$ImageType type = ((HeaderParser) arrayList.get(i)).getType(inputStream);
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    /**
     * A null buffer gives UNKNOWN. No mark is taken, so the rewind after each parser goes to
     * absolute position 0, not to the position the buffer had on entry. Calling position through
     * Buffer binds to Buffer.position(int) rather than the covariant ByteBuffer override, which
     * older runtimes lack.
     */
    public static ImageHeaderParser$ImageType getTypeFromBuffer(ArrayList arrayList, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            try {
                ImageHeaderParser$ImageType type = ((HeaderParser) arrayList.get(i)).getType(byteBuffer);
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Rewind the buffer for the next parser
                AtomicReference bufferRef = BufferUtils.bufferRef;
                ((Buffer) byteBuffer).position(0);
            }
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
