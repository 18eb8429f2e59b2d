/*
 * Reads up to three channel strings for the installed app once and caches them in a static array.
 * The APK at the application's sourceDir is opened, its signing block is parsed into a map from
 * entry ID to bytes, and three fixed IDs are decoded as UTF-8. When the first two values come back
 * empty, a trailer at the end of the file is tried for the first slot instead. getChannelId
 * returns the first non-empty of slots 0 and 1, while all three values stay in the public
 * channelInfo array.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.apk.ApkBlockException;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public abstract class ChannelIdReader {
    /**
     * Set after the first load even if every read failed, so later calls reuse channelInfo instead
     * of reopening the APK.
     */
    public static volatile boolean dataLoaded;
    /**
     * Every array the code assigns here has three slots, so indexes 0 to 2 are always valid; slots
     * stay null until a load fills them.
     */
    public static String[] channelInfo = new String[3];

    public static String getChannelId(Context context) {
        if (!dataLoaded) {
            // IDs of the entries looked up in the APK signing block
            int[] blockIds = {-1721342362, 1903654775, 1903654776};
            // A null or empty path, from missing ApplicationInfo or any error, gives three empty
            // strings without touching the file.
            String apkPath = getApkPath(context);
            if (TextUtils.isEmpty(apkPath)) {
                channelInfo = new String[]{"", "", ""};
            } else {
                File apkFile = new File(apkPath);
                Map<Integer, ByteBuffer> map = null;
                RandomAccessFile randomAccessFile = null;
                FileChannel channel = null;
                try {
                    randomAccessFile = new RandomAccessFile(apkFile, "r");
                    channel = randomAccessFile.getChannel();
                    // The first element of the pair from findSigningBlock is parsed by
                    // readIdValues into an ID-to-buffer map; any block or I/O failure leaves map
                    // null.
                    map = HttpClient2.readIdValues((ByteBuffer) HttpClient2.findSigningBlock(channel).first);
                } catch (ApkBlockException e) {
                    map = null;
                } catch (IOException e) {
                    map = null;
                } finally {
                    // The channel and the file are closed whether or not parsing succeeded, and
                    // close errors are ignored because map is already set or null by then.
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
                byte[][] apkV2Block = null;
                if (map != null) {
                    apkV2Block = new byte[3][];
                    for (int i = 0; i < 3; i++) {
                        ByteBuffer byteBuffer = (ByteBuffer) map.get(blockIds[i]);
                        if (byteBuffer != null) {
                            byte[] array = byteBuffer.array();
                            int arrayOffset = byteBuffer.arrayOffset();
                            // Copies only the readable bytes, from arrayOffset+position to
                            // arrayOffset+limit in the backing array; for example, offset 10,
                            // position 0 and limit 5 copy array[10..15). A missing ID leaves its
                            // slot null, which getApkChannelId turns into an empty string.
                            apkV2Block[i] = Arrays.copyOfRange(array, byteBuffer.position() + arrayOffset, arrayOffset + byteBuffer.limit());
                        }
                    }
                }
                channelInfo = getApkChannelId(apkV2Block);
                // The tail fallback runs only when slots 0 and 1 are both null or empty; slot 2
                // plays no part in this choice.
                if (channelInfo.length >= 2 && TextUtils.isEmpty(channelInfo[0]) && TextUtils.isEmpty(channelInfo[1])) {
                    // Fall back to the channel written at the end of the APK file
                    String comment = null;
                    RandomAccessFile commentFile = null;
                    try {
                        commentFile = new RandomAccessFile(apkFile, "r");
                        long length = commentFile.length();
                        byte[] magic = new byte[8];
                        // Read backwards from the end, the layout is comment, then a 2-byte
                        // little-endian length, then an 8-byte signature checked by FileUtils2. In
                        // a 1000-byte file whose length field says 20, the signature is bytes 992
                        // to 999, the length is bytes 990 and 991, and the comment is bytes 970 to
                        // 989.
                        long magicOffset = length - 8;
                        commentFile.seek(magicOffset);
                        commentFile.readFully(magic);
                        if (FileUtils2.matchesSignature(magic)) {
                            long lengthOffset = magicOffset - 2L;
                            commentFile.seek(lengthOffset);
                            short commentLength = FileUtils2.readShortLittleEndian(commentFile);
                            // A zero length, or a raw length above 32767 that reads as a negative
                            // short, skips the read and leaves the comment empty.
                            if (commentLength > 0) {
                                commentFile.seek(lengthOffset - commentLength);
                                byte[] bytes = new byte[commentLength];
                                commentFile.readFully(bytes);
                                comment = new String(bytes, "UTF-8");
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (commentFile != null) {
                            try {
                                commentFile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (comment == null) {
                        comment = "";
                    }
                    // Only slot 0 is replaced, and any failure on the way ends here as an empty
                    // string, so slot 0 is never null after the fallback.
                    channelInfo[0] = comment;
                }
                if (channelInfo.length >= 3 && !TextUtils.isEmpty(channelInfo[2])) {
                    int length = channelInfo[2].length();
                    if (length > 4) {
                        // Drops two characters from each end, so "ab1234cd" becomes "1234"; a
                        // value of four characters or fewer becomes empty.
                        channelInfo[2] = channelInfo[2].substring(2, length - 2);
                    } else {
                        channelInfo[2] = "";
                    }
                }
            }
            dataLoaded = true;
        }
        String[] info = channelInfo;
        // Prefers slot 0, then slot 1; null and empty both count as missing, and the result is
        // never null.
        return !TextUtils.isEmpty(info[0]) ? info[0] : !TextUtils.isEmpty(info[1]) ? info[1] : "";
    }

    /**
     * Returns null when ApplicationInfo is missing or any Throwable is raised, and the caller
     * treats that like an empty path.
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo != null ? applicationInfo.sourceDir : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Decodes each of the three byte arrays as UTF-8, and a null entry gives an empty string. With
     * no blocks at all, because the signing block could not be read, the current static array is
     * returned unchanged, so on a first load its null slots stay null.
     */
    private static String[] getApkChannelId(byte[][] blocks) {
        String[] values = null;
        if (blocks != null) {
            values = new String[3];
            try {
                int i = 0;
                while (i < 3) {
                    byte[] block = blocks[i];
                    if (block != null) {
                        values[i] = new String(block, "UTF-8");
                    } else {
                        values[i] = "";
                    }
                    i++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return values == null ? channelInfo : values;
    }
}
