/*
 * Finds the APK signing block that sits just before a zip's central directory and splits it into
 * id-value entries. findSigningBlock locates the central directory through centralDirectoryOffset,
 * checks the 24-byte footer's magic, then checks that the size at the block's start matches.
 * readIdValues walks the returned block. Every read goes through read, which moves the channel's
 * position and fills a little-endian buffer.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.apk.ApkBlockException;

import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/** The APK signing block of an APK file and its id-value entries (ChannelIdReader's channel ids). */
public abstract class HttpClient2 {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /** The signing block (with both size fields) and its offset in the file. */
    public static Pair findSigningBlock(FileChannel channel) throws IOException, ApkBlockException {
        long centralDirOffset = centralDirectoryOffset(channel);
        // There must be room for the 24-byte footer plus the block's 8-byte leading size field.
        if (centralDirOffset < 32) {
            throw new ApkBlockException("No room for an APK signing block before the central directory");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ApkBlockException("No APK signing block before the central directory");
        }
        // Neither size field counts the leading 8-byte size itself. A footer size of 4096 with the
        // central directory at 10000 gives total 4104 and start 5896.
        long total = sizeInFooter + 8;
        long start = centralDirOffset - total;
        // A block under 24 bytes can't hold its own footer, and one over Integer.MAX_VALUE can't
        // fit in one buffer.
        if (sizeInFooter < 24 || total > Integer.MAX_VALUE || start < 0) {
            throw new ApkBlockException("APK signing block size out of range: " + sizeInFooter);
        }
        ByteBuffer block = read(channel, start, (int) total);
        // The leading size must equal the footer's size.
        if (block.getLong(0) != sizeInFooter) {
            throw new ApkBlockException("APK signing block sizes differ");
        }
        return Pair.create(block, start);
    }

    /** The block's entries by id; each value is a view of the block's bytes. */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer block) throws ApkBlockException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // The duplicate leaves the block's own position and limit unchanged.
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Entries lie between the leading size field and the 24-byte footer.
        pairs.position(8);
        pairs.limit(block.capacity() - 24);
        // Fewer than 8 trailing bytes are passed over without error.
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            // An entry needs at least 4 bytes for its id and can't run past the footer.
            if (length < 4 || length > pairs.remaining()) {
                throw new ApkBlockException("APK signing block entry size out of range: " + length);
            }
            // The next entry's start is taken before the id read moves the position.
            int next = pairs.position() + (int) length;
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            // A repeated id replaces the earlier value but keeps its first place in the map's
            // order.
            values.put(id, value);
            pairs.position(next);
        }
        return values;
    }

    private static long centralDirectoryOffset(FileChannel channel) throws IOException, ApkBlockException {
        long size = channel.size();
        // 22 bytes is the smallest end record, and up to 0xffff comment bytes may follow it.
        int tail = (int) Math.min(size, 22 + 0xffff);
        ByteBuffer end = read(channel, size - tail, tail);
        // The scan runs backwards from the last place a record fits. A match counts only when its
        // comment-length field equals the bytes after it, so a signature inside a comment is
        // skipped.
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                // The offset is read as unsigned.
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new ApkBlockException("Not a zip file: no end of central directory record");
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(position);
        int read;
        do {
            read = channel.read(buffer);
        } while (read >= 0 && buffer.hasRemaining());
        buffer.flip();
        return buffer;
    }
}
