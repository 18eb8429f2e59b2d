/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * uppercase hexadecimal text, and decrypt reverses this. Both directions get the key from getKey
 * and the IV from getIv, and KeyDerivation produces both. A hex string from encrypt therefore
 * decrypts only while those two stay the same. Any failure in either direction returns null
 * instead of throwing.
 */
package ai.dordevik.anurasdk.output.codec2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesHexCipher {
    public static String encrypt(String str) {
        byte[] bArrDoFinal = null;
        try {
            byte[] key = getKey();
            byte[] bytes = str.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, secretKeySpec, new IvParameterSpec(getIv()));
            bArrDoFinal = cipher.doFinal(bytes);
        } catch (Exception unused) {
        }
        if (bArrDoFinal == null) {
            return null;
        }
        // Each ciphertext byte becomes two hex digits, high nibble first. For example, 0x3A
        // becomes "3A", and byte -1 becomes "FF" because of the & 15 masks.
        StringBuffer stringBuffer = new StringBuffer(bArrDoFinal.length * 2);
        for (int i = 0; i < bArrDoFinal.length; i++) {
            byte b = bArrDoFinal[i];
            stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15));
            stringBuffer.append("0123456789ABCDEF".charAt(b & 15));
        }
        return stringBuffer.toString();
    }

    public static byte[] getKey() {
        byte[] bArr = new byte[0];
        return KeyDerivation.derive(bArr);
    }


    public static byte[] getIv() {
        try {
            String str = "";
            return KeyDerivation.derive(ByteDigest.digest(str.getBytes("UTF-8")));
        } catch (Exception unused) {
            // If hashing or derivation throws, the IV falls back to 16 zero bytes, which is the
            // AES block size.
            return new byte[16];
        }
    }

    public static String decrypt(String str) {
        try {
            byte[] key = getKey();
            // Reads the input as pairs of hex digits. An odd trailing character is dropped, and a
            // non-hex pair throws, which returns null.
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                bArr[i] = Integer.valueOf(str.substring(i2, i2 + 2), 16).byteValue();
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, secretKeySpec, new IvParameterSpec(getIv()));
            return new String(cipher.doFinal(bArr));
        } catch (Exception unused) {
            return null;
        }
    }

}
