/*
 * Scans a GIF byte stream held in a ByteBuffer and fills a GifHeader with the screen descriptor,
 * the global color table and one GifFrame per image, without decoding any pixels. parseHeader2
 * drives the work: it checks the signature, reads the screen descriptor, then walks the blocks
 * until the trailer, using readByte, readBlock, readColorTable and skipSubBlocks. The buffer and
 * header fields must both be set before parsing. Failed byte reads set header.errorState to 1
 * instead of throwing, and each loop checks hasError to stop.
 */
package ai.dordevik.anurasdk.output.gif;

import android.util.Log;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser {
    public ByteBuffer buffer;
    public GifHeader header;
    /**
     * Holds the payload of the latest sub-block; 256 bytes fits the largest length a single length
     * byte can declare, which is 255.
     */
    public final byte[] block = new byte[256];
    /**
     * Length of the sub-block last read by readBlock; 0 is the block terminator.
     */
    public int blockSize = 0;

    public final boolean hasError() {
        return this.header.errorState != 0;
    }

    public final GifHeader parseHeader2() {
        // Only buffer is checked here, but header must be set too, because hasError reads it.
        if (this.buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // A header that already carries an error is returned as is, without reading further.
        if (hasError()) {
            return this.header;
        }
        StringBuilder sb = new StringBuilder();
        // All 6 signature bytes are consumed, but only the GIF prefix is tested, so any version
        // suffix passes.
        for (int i = 0; i < 6; i++) {
            sb.append((char) readByte());
        }
        if (!sb.toString().startsWith("GIF")) {
            this.header.errorState = 1;
        } else {
            // getShort reads 16 bits in the buffer's byte order, so the buffer needs GIF's
            // little-endian order. On underflow it throws instead of setting errorState, and
            // values above 32767 come out negative.
            this.header.width = this.buffer.getShort();
            this.header.height = this.buffer.getShort();
            int packed = readByte();
            GifHeader gifHeader = this.header;
            gifHeader.hasGlobalColorTable = (packed & 128) != 0;
            // The low three bits give the palette size as 2^(n+1): bits 010 give 8 entries and 111
            // give 256.
            gifHeader.globalColorTableSize = (int) Math.pow(2.0d, (packed & 7) + 1);
            this.header.backgroundIndex = readByte();
            this.header.getClass();
            // Skips the pixel aspect ratio byte.
            readByte();
            if (this.header.hasGlobalColorTable && !hasError()) {
                GifHeader gifHeader2 = this.header;
                gifHeader2.globalColorTable = readColorTable(gifHeader2.globalColorTableSize);
                GifHeader gifHeader3 = this.header;
                if (gifHeader3.globalColorTable != null) {
                    // backgroundIndex is one unsigned byte (0 to 255) and a non-null table always
                    // has 256 slots, so this lookup stays in range; slots past the palette size
                    // read as 0.
                    gifHeader3.backgroundColor = gifHeader3.globalColorTable[this.header.backgroundIndex];
                }
            }
        }
        if (!hasError()) {
            boolean done = false;
            // frameCount <= Integer.MAX_VALUE always holds for an int, so the loop ends only on
            // the trailer or an error, and running off the end sets that error through readByte.
            while (!done && !hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
                int blockCode = readByte();
                // 33 (0x21) starts an extension, 44 (0x2C) an image descriptor and 59 (0x3B) the
                // trailer; any other byte marks the stream as broken.
                if (blockCode != 33) {
                    if (blockCode != 44) {
                        if (blockCode != 59) {
                            this.header.errorState = 1;
                        } else {
                            done = true;
                        }
                    } else {
                        // image descriptor
                        GifHeader gifHeader4 = this.header;
                        // Reuses the frame started by a preceding graphics control extension and
                        // creates one if none came first or the current one was already added.
                        if (gifHeader4.currentFrame == null || gifHeader4.frames.contains(gifHeader4.currentFrame)) {
                            gifHeader4.currentFrame = new GifFrame();
                        }
                        // Frame position and size use the same 16-bit reads as the screen size.
                        this.header.currentFrame.ix = this.buffer.getShort();
                        this.header.currentFrame.iy = this.buffer.getShort();
                        this.header.currentFrame.iw = this.buffer.getShort();
                        this.header.currentFrame.ih = this.buffer.getShort();
                        int framePacked = readByte();
                        boolean hasLocalColorTable = (framePacked & 128) != 0;
                        // Same size rule as the global table: bits 011 give 16 local entries.
                        int localColorTableSize = (int) Math.pow(2.0d, (framePacked & 7) + 1);
                        GifFrame gifFrame = this.header.currentFrame;
                        // Bit 64 marks interlaced row order.
                        gifFrame.interlace = (framePacked & 64) != 0;
                        if (hasLocalColorTable) {
                            gifFrame.lct = readColorTable(localColorTableSize);
                        } else {
                            gifFrame.lct = null;
                        }
                        // Records the offset where the image data starts, at its LZW minimum code
                        // size byte, which the next two calls then step over without decoding.
                        this.header.currentFrame.bufferFrameStart = this.buffer.position();
                        readByte();
                        skipSubBlocks();
                        if (!hasError()) {
                            // A frame whose data ran short is neither counted nor added, and the
                            // error then ends the loop.
                            this.header.frameCount++;
                            this.header.frames.add(this.header.currentFrame);
                        }
                    }
                } else {
                    // extension block
                    int extensionLabel = readByte();
                    // Label 1 is plain text, 249 (0xF9) graphics control, 254 (0xFE) comment and
                    // 255 (0xFF) application; every label except 249 and 255 is skipped whole.
                    if (extensionLabel == 1) {
                        skipSubBlocks();
                    } else if (extensionLabel != 249) {
                        if (extensionLabel != 254) {
                            if (extensionLabel != 255) {
                                skipSubBlocks();
                            } else {
                                // The first sub-block of an application extension holds its
                                // 11-byte identifier.
                                readBlock();
                                StringBuilder sb2 = new StringBuilder();
                                for (int i2 = 0; i2 < 11; i2++) {
                                    sb2.append((char) this.block[i2]);
                                }
                                // Only this identifier is read further, sub-block by sub-block,
                                // until the zero-length terminator or an error.
                                if (sb2.toString().equals("NETSCAPE2.0")) {
                                    do {
                                        readBlock();
                                        byte[] data = this.block;
                                        if (data[0] == 1) {
                                            byte low = data[1];
                                            byte high = data[2];
                                            this.header.getClass();
                                        }
                                        if (this.blockSize <= 0) {
                                            break;
                                        }
                                    } while (!hasError());
                                } else {
                                    skipSubBlocks();
                                }
                            }
                        } else {
                            skipSubBlocks();
                        }
                    } else {
                        // graphics control extension
                        this.header.currentFrame = new GifFrame();
                        // Skips the block size byte.
                        readByte();
                        int controlPacked = readByte();
                        GifFrame gifFrame2 = this.header.currentFrame;
                        // Mask 28 (0b11100) takes bits 2 to 4: a packed byte of 0b00001001 gives
                        // dispose 2 and transparency true.
                        int dispose = (controlPacked & 28) >> 2;
                        gifFrame2.dispose = dispose;
                        // Disposal 0, meaning unspecified, is stored as 1.
                        if (dispose == 0) {
                            gifFrame2.dispose = 1;
                        }
                        gifFrame2.transparency = (controlPacked & 1) != 0;
                        short s = this.buffer.getShort();
                        // Delays under 2 hundredths of a second become 10, and the stored delay is
                        // in milliseconds, so 0 gives 100 and 5 gives 50.
                        if (s < 2) {
                            s = 10;
                        }
                        this.header.currentFrame.delay = s * 10;
                        this.header.currentFrame.transIndex = readByte();
                        // Skips the block terminator.
                        readByte();
                    }
                }
            }
            if (this.header.frameCount < 0) {
                this.header.errorState = 1;
            }
        }
        return this.header;
    }

    /**
     * Returns the next byte as 0 to 255. On an empty buffer or any other exception it sets
     * errorState and returns 0, so callers carry on and check hasError later.
     */
    public final int readByte() {
        try {
            return this.buffer.get() & 255;
        } catch (Exception unused) {
            this.header.errorState = 1;
            return 0;
        }
    }

    /**
     * Reads a length byte into blockSize, then that many bytes into block; if too few bytes remain
     * it sets errorState and returns.
     */
    public final void readBlock() {
        int readByte = readByte();
        this.blockSize = readByte;
        if (readByte > 0) {
            int i = 0;
            int count = 0;
            // A bulk get either copies all count bytes or throws, so this loop ends after one pass
            // or through the catch.
            while (i < this.blockSize) {
                try {
                    count = this.blockSize - i;
                    this.buffer.get(this.block, i, count);
                    i += count;
                } catch (Exception e) {
                    Log.isLoggable("GifHeaderParser", 3);
                    this.header.errorState = 1;
                    return;
                }
            }
        }
    }

    /**
     * Reads i RGB triples into a 256-slot table of opaque ARGB ints. On underflow it sets
     * errorState and returns null, because the table is only created after the read succeeds.
     */
    public final int[] readColorTable(int i) {
        byte[] rgb = new byte[i * 3];
        int[] table = null;
        try {
            this.buffer.get(rgb);
            table = new int[256];
            for (int i2 = 0; i2 < i; i2++) {
                int i3 = i2 * 3;
                int i4 = rgb[i3] & 255;
                int i5 = rgb[i3 + 1] & 255;
                // -16777216 is 0xFF000000, which forces full alpha: bytes 10, 20, 30 give
                // 0xFF0A141E.
                table[i2] = (i5 << 8) | (i4 << 16) | (-16777216) | (rgb[i3 + 2] & 255);
            }
            return table;
        } catch (BufferUnderflowException e) {
            Log.isLoggable("GifHeaderParser", 3);
            this.header.errorState = 1;
            return table;
        }
    }

    /**
     * Skips a chain of sub-blocks. Each length byte moves the position forward that far, clamped
     * to the limit, until a zero length, or a failed read that returns 0, ends the chain.
     */
    public final void skipSubBlocks() {
        int readByte;
        do {
            readByte = readByte();
            ByteBuffer byteBuffer = this.buffer;
            ((Buffer) byteBuffer).position(Math.min(byteBuffer.position() + readByte, this.buffer.limit()));
        } while (readByte > 0);
    }
}
