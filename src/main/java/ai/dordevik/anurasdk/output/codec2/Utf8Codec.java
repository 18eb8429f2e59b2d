/*
 * Counts, writes and checks UTF-8 for Java strings and byte arrays. encodedUtf8Length returns the
 * byte count encodeUtf8 writes for the same string, so a buffer can be sized first; both throw
 * UnpairedSurrogateException on a lone surrogate. isWellFormedUtf8 validates a byte range and
 * hands sequences cut short by the limit to partialCodePoint.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class Utf8Codec {
    /**
     * Assigned in the static block, so it is not a compile-time constant and is not inlined into
     * other classes.
     */
    public static final int DEFAULT_FLAGS;

    public static int encodedUtf8Length(final String sequence) {
        int utf16Length = sequence.length();

        int index;
        char c;
        for(index = 0; index < utf16Length; ++index) {
            if (sequence.charAt(index) >= 128) {
                break;
            }
        }

        // Starts at one byte per char; the loops below add only the extra bytes each non-ASCII
        // char needs.
        int utf8Length = utf16Length;

        while(index < utf16Length) {
            final char inputLength = sequence.charAt(index);
            if (inputLength < 2048) {
                // (127 - c) >>> 31 is 1 only when c exceeds 127: for é (233), 127 - 233 = -106,
                // whose sign bit gives 1, so it costs 2 bytes.
                utf8Length += 127 - inputLength >>> 31;
                ++index;
            } else {
                // From the first char at 2048 or above, this inner loop finishes the string and
                // the outer loop then breaks.
                int inputLength1 = sequence.length();

                for(int i = index; i < inputLength1; ++i) {
                    c = sequence.charAt(i);
                    if (c < 2048) {
                        utf8Length += 127 - c >>> 31;
                    } else {
                        // Chars from 2048 upward take three bytes, two beyond the base; a
                        // surrogate pair totals 1 + 1 + 2 = 4 because the ++i below skips its low
                        // half. codePointAt returns a value below 65536 only for a lone surrogate.
                        utf8Length += 2;
                        if (c >= '\ud800' && c <= '\udfff') {
                            int cp = Character.codePointAt(sequence, i);
                            if (cp < 65536) {
                                throw new UnpairedSurrogateException(i, inputLength1);
                            }

                            ++i;
                        }
                    }
                }

                break;
            }
        }

        // The count only grows from utf16Length, so a smaller value means the int sum wrapped;
        // adding 2^32 restores the real count for the message.
        if (utf8Length < utf16Length) {
            long encodedUtf8Length = 4294967296L + (long)utf8Length;
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + encodedUtf8Length);
        }

        return utf8Length;
    }

    /**
     * Writes in into out from offset, using at most length bytes, and returns the index just past
     * the last byte written. If the text does not fit it throws ArrayIndexOutOfBoundsException, or
     * UnpairedSurrogateException when the char that failed is a lone surrogate.
     */
    public static int encodeUtf8(final String in, final byte[] out, final int offset, final int length) {
        int utf16Length = in.length();
        int j = offset;
        int i = 0;
        int limit = offset + length;

        char c;
        // ASCII fast path: char i goes to offset + i, stopping at the first non-ASCII char or when
        // the next write would reach limit.
        for(c = 0; i < utf16Length && i + j < limit; ++i) {
            c = in.charAt(i);
            if (c >= 128) {
                break;
            }

            out[j + i] = (byte)c;
        }

        if (i == utf16Length) {
            return j + utf16Length;
        } else {
            j += i;

            while(true) {
                int cp;
                while(i < utf16Length) {
                    c = in.charAt(i);
                    if (c < 128 && j < limit) {
                        out[j++] = (byte)c;
                    } else if (c < 2048 && j <= limit - 2) {
                        // Two-byte form; the cast keeps the low eight bits, so é (U+00E9) becomes
                        // 0xC3 then 0xA9.
                        out[j++] = (byte)(960 | c >>> 6);
                        out[j++] = (byte)(128 | 63 & c);
                    } else if ((c < '\ud800' || '\udfff' < c) && j <= limit - 3) {
                        // Three-byte form for non-surrogate chars: € (U+20AC) gives 0xE2, 0x82,
                        // 0xAC.
                        out[j++] = (byte)(480 | c >>> 12);
                        out[j++] = (byte)(128 | 63 & c >>> 6);
                        out[j++] = (byte)(128 | 63 & c);
                    } else {
                        // Reached by surrogates and by any char whose bytes no longer fit; with
                        // four bytes free, a surrogate must pair with the char after it.
                        if (j <= limit - 4) {
                            if (i + 1 != in.length()) {
                                ++i;
                                char low = in.charAt(i);
                                if (!Character.isSurrogatePair(c, low)) {
                                    --i;
                                    throw new UnpairedSurrogateException(i, utf16Length);
                                }

                                // Four-byte form; i has moved past both halves here, so continue
                                // skips the shared ++i.
                                cp = Character.toCodePoint(c, low);
                                out[j++] = (byte)(240 | cp >>> 18);
                                out[j++] = (byte)(128 | 63 & cp >>> 12);
                                out[j++] = (byte)(128 | 63 & cp >>> 6);
                                out[j++] = (byte)(128 | 63 & cp);
                                ++i;
                                continue;
                            }

                            --i;
                            throw new UnpairedSurrogateException(i, utf16Length);
                        }

                        // Out of room: a lone surrogate is still reported as unpaired, any other
                        // char as a failed write at j.
                        if ('\ud800' <= c && c <= '\udfff' && (i + 1 == in.length() || !Character.isSurrogatePair(c, in.charAt(i + 1)))) {
                            throw new UnpairedSurrogateException(i, utf16Length);
                        }

                        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + j);
                    }

                    ++i;
                }

                return j;
            }
        }
    }

    /**
     * Reads the lead byte at index - 1 and the zero to two bytes left before limit. Returns -1
     * unless the lead is at most 0xF4 and the rest are continuation bytes, otherwise packs them by
     * XOR and shifts. The lead's low eight bits are never zero and survive unchanged, so the
     * result is never 0.
     */
    public static int partialCodePoint(final byte[] bytes, final int index, final int limit) {
        byte byte1 = bytes[index - 1];
        byte byte2;
        switch(limit - index) {
            case 0:
                if (byte1 <= -12) {
                    return byte1;
                }

                return -1;
            case 1:
                byte2 = bytes[index];
                if (byte1 <= -12 && byte2 <= -65) {
                    return byte1 ^ byte2 << 8;
                }

                return -1;
            case 2:
                byte2 = bytes[index];
                byte byte3 = bytes[index + 1];
                if (byte1 <= -12 && byte2 <= -65 && byte3 <= -65) {
                    return byte1 ^ byte2 << 8 ^ byte3 << 16;
                }

                return -1;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Returns true for an empty range. The outer loop skips ASCII; from the first negative byte
     * the inner loop consumes the rest of the range and returns.
     */
    public static boolean isWellFormedUtf8(final byte[] bytes, int index, final int limit) {
        while(index < limit) {
            if (bytes[index] >= 0) {
                ++index;
            } else {
                if (index < limit) {
                    while(index < limit) {
                        int partialCp = bytes[index++];
                        if (partialCp < 0) {
                            // Two-byte lead: values below -62 (0xC2) are rejected, covering stray
                            // continuation bytes and the overlong leads 0xC0 and 0xC1.
                            if (partialCp < -32) {
                                if (index >= limit) {
                                    return false;
                                }

                                if (partialCp < -62 || bytes[index++] > -65) {
                                    return false;
                                }
                            } else if (partialCp < -16) {
                                // A sequence cut off by limit; since partialCodePoint never
                                // returns 0, this yields false.
                                if (index >= limit - 1) {
                                    return partialCodePoint(bytes, index, limit) == 0;
                                }

                                byte byte1 = bytes[index++];
                                byte byte2 = bytes[index++];
                                // After 0xE0 the next byte must be at least 0xA0 (-96) to rule out
                                // overlong forms; after 0xED it must be below 0xA0 to rule out
                                // encoded surrogates.
                                if (byte1 <= -65 && (partialCp != -32 || byte1 >= -96) && (partialCp != -19 || byte1 < -96) && byte2 <= -65) {
                                    continue;
                                }

                                return false;
                            } else {
                                if (index >= limit - 2) {
                                    return partialCodePoint(bytes, index, limit) == 0;
                                }

                                byte byte1 = bytes[index++];
                                byte byte2 = bytes[index++];
                                byte byte3 = bytes[index++];
                                // One shift test covers the lead and first byte: F0 80 gives (0 +
                                // -16) >> 30 = -1 and fails as overlong, F4 90 gives (0x40000000 +
                                // 0) >> 30 = 1 and fails as too large, while F0 90 and F4 8F give
                                // 0 and pass.
                                if (byte1 > -65 || (partialCp << 28) + (byte1 + 112) >> 30 != 0 || byte2 > -65 || byte3 > -65) {
                                    return false;
                                }
                            }
                        }
                    }
                }

                return true;
            }
        }

        return true;
    }

    static {
        DEFAULT_FLAGS = 0;
        if (RuntimeSupport.hasArrayAccess && RuntimeSupport.hasBufferAccess) {
            // Only reads the field, which initializes PlatformInfo
            int version = PlatformInfo.version;
        }
    }

}
