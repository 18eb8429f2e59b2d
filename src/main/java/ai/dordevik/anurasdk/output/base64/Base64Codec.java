/*
 * Converts between byte arrays and Base64 text using two lookup tables that the static initializer
 * builds once when the class loads. encode takes the input three bytes (24 bits) at a time, writes
 * four 6-bit characters for each group, and pads a trailing one or two bytes with '=' signs.
 * decode first strips spaces, tabs and line breaks, then reverses the mapping four characters at a
 * time, allowing '=' only in the final quad and returning null for text it rejects. Both
 * directions read the shared DECODE_TABLE and ENCODE_TABLE, which hold inverse mappings of each
 * other.
 */
package ai.dordevik.anurasdk.output.base64;

/** Base64 encoding and decoding with the standard alphabet and '=' padding. */
public abstract class Base64Codec {
    /**
     * Indexed by ASCII code: each of the 64 alphabet characters maps to its 6-bit value, and every
     * other entry, including '=', holds -1.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps a 6-bit value 0..63 to its character, in the order A-Z, a-z, 0-9, '+', '/'.
     */
    public static final char[] ENCODE_TABLE = new char[64];

    /**
     * Returns null for null input and an empty string for an empty array. The output length is
     * always a multiple of four, with four characters for each full or partial three-byte group.
     */
    public static String encode(byte[] data) {
        char[] ent;
        if (data == null) {
            return null;
        }
        int dataLen = data.length * 8;
        if (dataLen == 0) {
            return "";
        }
        // Bits left over after the whole 24-bit groups: 0, 8 (one byte) or 16 (two bytes).
        // Example: 4 bytes is 32 bits, which leaves 8, so the array gets (1+1)*4 = 8 characters.
        int addedCharNum = dataLen % 24;
        if (addedCharNum != 0) {
            ent = new char[(dataLen / 24 + 1) * 4];
        } else {
            ent = new char[(dataLen / 24) * 4];
        }
        int ind = 0;
        int dataPos = 0;
        int pos = 0;
        while (true) {
            // Each pass consumes three bytes and writes four characters. The loop runs dataLen/24
            // times and leaves any one or two trailing bytes for the branches below.
            if (pos >= dataLen / 24) {
                break;
            }
            int byte0pos = dataPos + 1;
            byte byte0 = data[dataPos];
            int byte1pos = byte0pos + 1;
            byte byte1 = data[byte0pos];
            dataPos = byte1pos + 1;
            byte byte2 = data[byte1pos];
            // These are the low bits of byte0 and byte1 that spill into the next character.
            // Example: "Man" (77, 97, 110) splits into 19, 22, 5 and 46, which gives "TWFu".
            byte ent1 = (byte) (byte1 & 15);
            byte ent0 = (byte) (byte0 & 3);
            // unsigned right shifts of the (possibly negative) bytes
            byte ent22 = (byte) ((byte0 & Byte.MIN_VALUE) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 192);
            byte ent12 = (byte) ((byte1 & Byte.MIN_VALUE) == 0 ? byte1 >> 4 : (byte1 >> 4) ^ 240);
            byte ent23 = (byte) ((byte2 & Byte.MIN_VALUE) == 0 ? byte2 >> 6 : (byte2 >> 6) ^ 252);
            char[] cArr = ENCODE_TABLE;
            char c = cArr[ent22];
            int ind2 = ind + 1;
            ent[ind] = c;
            ind = ind2 + 1;
            // The second character puts the 2 low bits of byte0 above the 4 high bits of byte1;
            // for "Man" that is 1<<4 | 6 = 22.
            ent[ind2] = cArr[ent0 << 4 | ent12];
            ent[ind] = cArr[ent23 | (ent1 << 2)];
            ent[ind + 1] = cArr[byte2 & 63];
            pos++;
            ind += 2;
        }
        // One trailing byte yields two characters, the second holding its low 2 bits shifted up
        // with zero fill, followed by two '='. Example: 77 gives 19 and 16, so the output is
        // "TQ==".
        if (addedCharNum == 8) {
            byte byte02 = data[dataPos];
            byte ent02 = (byte) (byte02 & 3);
            byte ent24 = (byte) ((byte02 & Byte.MIN_VALUE) == 0 ? byte02 >> 2 : (byte02 >> 2) ^ 192);
            char[] cArr2 = ENCODE_TABLE;
            ent[ind] = cArr2[ent24];
            int ind3 = ind + 1;
            ent[ind3] = cArr2[ent02 << 4];
            int ind4 = ind3 + 1;
            ent[ind4] = '=';
            ent[ind4 + 1] = '=';
        } else if (addedCharNum == 16) {
            byte byte03 = data[dataPos];
            int byte1pos2 = dataPos + 1;
            byte byte12 = data[byte1pos2];
            byte ent13 = (byte) (byte12 & 15);
            byte ent03 = (byte) (byte03 & 3);
            byte ent25 = (byte) ((byte03 & Byte.MIN_VALUE) == 0 ? byte03 >> 2 : (byte03 >> 2) ^ 192);
            byte ent14 = (byte) ((byte12 & Byte.MIN_VALUE) == 0 ? byte12 >> 4 : (byte12 >> 4) ^ 240);
            char[] cArr3 = ENCODE_TABLE;
            char c2 = cArr3[ent25];
            int ind5 = ind + 1;
            ent[ind] = c2;
            ent[ind5] = cArr3[ent03 << 4 | ent14];
            ent[ind5 + 1] = cArr3[ent13 << 2];
            ent[ind5 + 2] = '=';
        }
        return new String(ent);
    }

    /**
     * The ch < 128 test keeps the table lookup in range; '=' and whitespace both fail this check.
     */
    public static boolean isBase64Char(char ch) {
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    /** Decodes Base64 text, skipping whitespace; returns null for malformed input. */
    public static byte[] decode(String str) {
        byte ent2;
        byte ent3;
        byte ent0;
        byte ent1;
        if (str == null) {
            return null;
        }
        // Whitespace is removed by moving the other characters to the front of the same array.
        // tail ends up as the count kept, and later reads never go past it.
        char[] base64Data = str.toCharArray();
        int tail;
        if (base64Data != null) {
            tail = 0;
            for (char ch : base64Data) {
                if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t') {
                    base64Data[tail] = ch;
                    tail++;
                }
            }
        } else {
            tail = 0;
        }
        // After whitespace removal the length must be a multiple of four; otherwise the result is
        // null.
        if (tail % 4 != 0) {
            return null;
        }
        int tail2 = tail / 4;
        // Empty or whitespace-only text decodes to an empty array.
        if (tail2 == 0) {
            return new byte[0];
        }
        // Sized for full quads; when the last quad is padded, the result is copied into a shorter
        // array.
        byte[] data = new byte[tail2 * 3];
        int ind = 0;
        int pos = 0;
        // Every quad except the last must hold four alphabet characters; a '=' here fails
        // isBase64Char and yields null.
        for (int i = 0; i < tail2 - 1; i++) {
            int pos2 = pos + 1;
            char one = base64Data[pos];
            if (!isBase64Char(one)) {
                return null;
            }
            int pos3 = pos2 + 1;
            char two = base64Data[pos2];
            if (!isBase64Char(two)) {
                return null;
            }
            ent0 = DECODE_TABLE[one];
            ent1 = DECODE_TABLE[two];
            int pos4 = pos3 + 1;
            char three = base64Data[pos3];
            if (!isBase64Char(three)) {
                return null;
            }
            pos = pos4 + 1;
            char four = base64Data[pos4];
            if (!isBase64Char(four)) {
                return null;
            }
            byte ent22 = DECODE_TABLE[three];
            byte ent32 = DECODE_TABLE[four];
            int ind2 = ind + 1;
            // Rebuilds three bytes from four 6-bit values as 6+2, 4+4 and 2+6 bits. Table values
            // are 0..63, so the right shifts never bring in sign bits.
            data[ind] = (byte) ((ent0 << 2) | (ent1 >> 4));
            ind = ind2 + 1;
            data[ind2] = (byte) (((ent1 & 15) << 4) | ((ent22 >> 2) & 15));
            data[ind] = (byte) ((ent22 << 6) | ent32);
            ind++;
        }
        // the last quad may carry '=' padding
        int pos5 = pos + 1;
        char one2 = base64Data[pos];
        if (!isBase64Char(one2)) {
            return null;
        }
        pos = pos5 + 1;
        char two2 = base64Data[pos5];
        if (!isBase64Char(two2)) {
            return null;
        }
        ent0 = DECODE_TABLE[one2];
        ent1 = DECODE_TABLE[two2];
        int pos6 = pos + 1;
        char three2 = base64Data[pos];
        char four2 = base64Data[pos6];
        // An unpadded last quad decodes to three bytes, and the full-size array is returned as it
        // is.
        if (isBase64Char(three2) && isBase64Char(four2)) {
            byte ent23 = DECODE_TABLE[three2];
            ent3 = DECODE_TABLE[four2];
            ent2 = ent23;
            int ind3 = ind + 1;
            data[ind] = (byte) ((ent0 << 2) | (ent1 >> 4));
            data[ind3] = (byte) (((ent1 & 15) << 4) | ((ent2 >> 2) & 15));
            data[ind3 + 1] = (byte) ((ent2 << 6) | ent3);
            return data;
        }
        // '==' means one byte, and the low 4 bits of the second value must be zero. Example:
        // "QQ==" has values 16 and 16, giving (16<<2)|(16>>4) = 65 in a one-byte result.
        if (three2 == '=' && four2 == '=') {
            if ((ent1 & 15) != 0) {
                return null;
            }
            byte[] tmp = new byte[(tail2 - 1) * 3 + 1];
            System.arraycopy(data, 0, tmp, 0, (tail2 - 1) * 3);
            tmp[ind] = (byte) ((ent0 << 2) | (ent1 >> 4));
            return tmp;
        }
        // A '=' followed by a character other than '=' is rejected.
        if (three2 == '=' && four2 != '=') {
            return null;
        }
        // One '=' means two bytes. The low 2 bits of the third value must be zero because they lie
        // beyond the last byte.
        if (isBase64Char(three2) && four2 == '=') {
            byte ent24 = DECODE_TABLE[three2];
            if ((ent24 & 3) != 0) {
                return null;
            }
            byte[] tmp2 = new byte[((tail2 - 1) * 3) + 2];
            System.arraycopy(data, 0, tmp2, 0, (tail2 - 1) * 3);
            tmp2[ind] = (byte) ((ent0 << 2) | (ent1 >> 4));
            tmp2[ind + 1] = (byte) (((ent24 >> 2) & 15) | ((ent1 & 15) << 4));
            return tmp2;
        }
        // Reached when the third or fourth character is neither in the alphabet nor part of a
        // valid '=' pattern.
        return null;
    }

    static {
        // Fills DECODE_TABLE with -1 first, then assigns 0..25 to 'A'-'Z', 26..51 to 'a'-'z' (i4 +
        // 71 turns 26..51 into codes 97..122), 52..61 to '0'-'9', 62 to '+' and 63 to '/'.
        // ENCODE_TABLE gets the inverse mapping.
        int i = 0;
        outer:
        while (true) {
            byte[] bArr = DECODE_TABLE;
            if (i < bArr.length) {
                bArr[i] = -1;
                i++;
            } else {
                int i2 = 0;
                for (int i3 = 65; i3 <= 90; i3++) {
                    DECODE_TABLE[i3] = (byte) (i2 + 0);
                    i2++;
                }
                int i4 = 26;
                while (true) {
                    if (i4 <= 51) {
                        DECODE_TABLE[i4 + 71] = (byte) (i4 + 0);
                        i4++;
                    } else {
                        int i5 = 52;
                        for (int i6 = 48; i6 <= 57; i6++) {
                            DECODE_TABLE[i6] = (byte) (i5 + 0);
                            i5++;
                        }
                        byte[] bArr2 = DECODE_TABLE;
                        bArr2[43] = 62;
                        bArr2[47] = 63;
                        int i7 = 0;
                        while (i7 <= 25) {
                            ENCODE_TABLE[i7] = (char) (i7 + 65);
                            i7++;
                        }
                        int i8 = 26;
                        for (int i10 = 97; i10 <= 122; i10++) {
                            ENCODE_TABLE[i8] = (char) (i10 + 0);
                            i8++;
                        }
                        int i11 = 52;
                        for (int i13 = 48; i13 <= 57; i13++) {
                            ENCODE_TABLE[i11] = (char) (i13 + 0);
                            i11++;
                        }
                        char[] cArr = ENCODE_TABLE;
                        cArr[62] = '+';
                        cArr[63] = '/';
                        break outer;
                    }
                }
            }
        }
    }
}
