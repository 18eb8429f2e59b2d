/*
 * Decodes GIF data arriving as an InputStream. It first checks an animation option and the header
 * type, then reads the whole stream into memory and passes it to a GifDecoder as a ByteBuffer. The
 * parser list and array pool serve only header detection.
 */
package ai.dordevik.anurasdk.output.gif2;

import ai.dordevik.anurasdk.output.codec2.ImageHeaderUtils;
import ai.dordevik.anurasdk.output.load.LoadOptions;
import ai.dordevik.anurasdk.output.load.StreamDecoder;
import ai.dordevik.anurasdk.output.engine.BitmapResource;
import ai.dordevik.anurasdk.output.pool.ArrayPool;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements StreamDecoder {
    public final ArrayList parsers;
    public final GifDecoder decoder;
    public final ArrayPool byteArrayPool;

    public StreamGifDecoder(ArrayList list, GifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = list;
        this.decoder = gifDecoder;
        this.byteArrayPool = arrayPool;
    }

    @Override
    public final boolean canDecode(Object obj, LoadOptions loadOptions) throws IOException {
        InputStream inputStream = (InputStream) obj;
        // Returns false without reading the stream when the animation-disabling option is true;
        // otherwise the detected header type must be GIF.
        return !((Boolean) loadOptions.get(WxApiHolder.disableAnimation)) && ImageHeaderUtils.getTypeFromStream(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final BitmapResource decode(Object obj, int i, int i9, LoadOptions loadOptions) {
        byte[] byteArray;
        InputStream inputStream = (InputStream) obj;
        // Copies in 16 KiB chunks into a growable buffer, so the full stream is held in memory
        // before decoding starts.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024 * 16);
        try {
            byte[] bArr = new byte[1024 * 16];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e5) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e5);
            }
            // A read failure is logged at warning level (5 in android.util.Log) when that tag
            // allows it, and decode then returns null instead of throwing.
            byteArray = null;
        }
        if (byteArray == null) {
            return null;
        }
        return this.decoder.decode(ByteBuffer.wrap(byteArray), i, i9, loadOptions);
    }
}
