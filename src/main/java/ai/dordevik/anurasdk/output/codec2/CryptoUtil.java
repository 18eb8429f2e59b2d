/*
 * Encrypts and decrypts strings with AES in CBC mode under a key derived from a password, and
 * passes the ciphertext around as upper-case hex. encryptHex gets a random 16-byte salt from
 * createKeySpec, derives the key through SecretKeyFactory in encryptAes and writes the salt in
 * front of the ciphertext. decryptHex turns the hex back into bytes, and decryptAes reads the
 * first 16 bytes back as the salt to derive the same key again. Both directions take the IV from
 * buildIv, so they must agree on it, and the public hex methods turn exceptions into null.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import ai.dordevik.anurasdk.output.strings.StringHelper;

public abstract class CryptoUtil {
    /**
     * Builds a name from the characters at positions 0, 4, 8 and so on up to 56 of the embedded
     * string, which is 15 characters in all, appended one at a time.
     */
    public static String buildKeyName() {
        String k = "";
        String t = new String();
        int x = 0;
        while (x < 58) {
            t = (StringHelper.builderOf(t)).append(k.charAt(x)).toString();
            x += 4;
        }
        return t;
    }

    /**
     * Returns "" if encryptAes gives null and null on any exception, so callers must handle both
     * results.
     */
    public static String encryptHex(String pass, String data) {
        try {
            byte[] encyBytes = encryptAes(createKeySpec(pass), data.getBytes(), buildIv());
            if (encyBytes == null) {
                return "";
            }
            StringBuffer sb = new StringBuffer(encyBytes.length * 2);
            for (int i = 0; i < encyBytes.length; i++) {
                // Masking with 255 maps a negative byte into 0–255; for example, -3 becomes 253,
                // whose high nibble 15 gives 'F' and low nibble 13 gives 'D', so the output is
                // "FD".
                int v = encyBytes[i] & 255;
                sb.append("0123456789ABCDEF".charAt(v >> 4));
                sb.append("0123456789ABCDEF".charAt(v & 15));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The output is the salt of pbeKeySpec followed by the ciphertext, which is how decryptAes
     * finds the salt again.
     */
    public static byte[] encryptAes(PBEKeySpec pbeKeySpec, byte[] data, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] encoded = SecretKeyFactory.getInstance("").generateSecret(pbeKeySpec).getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secretKeySpec, new IvParameterSpec(iv));
        byte[] salt = pbeKeySpec.getSalt();
        // With PKCS5 padding the output size is the input rounded up to the next full 16-byte
        // block, so 5 data bytes take 16 bytes and the buffer is 16 + 16 = 32 bytes.
        ByteBuffer localByteBuffer = ByteBuffer.allocate(salt.length + cipher.getOutputSize(data.length));
        localByteBuffer.put(salt);
        cipher.doFinal(ByteBuffer.wrap(data), localByteBuffer);
        return localByteBuffer.array();
    }

    public static String decryptHex(String pass, String data) {
        try {
            PBEKeySpec pbeKeySpec = createKeySpec(pass);
            // Each pair of hex characters becomes one byte, and an odd trailing character is
            // dropped; for example, "FD" parses to 253 and byteValue turns it into -3.
            int len = data.length() / 2;
            byte[] encyBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                encyBytes[i] = Integer.valueOf(data.substring(i * 2, (i * 2) + 2), 16).byteValue();
            }
            byte[] byteMi = decryptAes(pbeKeySpec, encyBytes, buildIv());
            if (byteMi == null) {
                throw new Exception();
            }
            String result = new String(byteMi);
            byte[] byteArr = result.getBytes();
            // Rejects the decrypted text if any byte is 0–31 or 127, which treats a wrong key or
            // corrupted input as failure; bytes with the high bit set are negative and pass this
            // check.
            for (byte b : byteArr) {
                if ((b >= 0 && b <= 31) || b >= Byte.MAX_VALUE) {
                    return null;
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the class named by the decoded string, creates it with its no-argument constructor and
     * calls its nextBytes(byte[]) through reflection to fill a 16-byte salt. The spec asks for 10
     * iterations and a 128-bit key.
     */
    public static PBEKeySpec createKeySpec(String pass) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(new String(HexCodec.decode("")));
        Object rand = cls.newInstance();
        byte[] salt = new byte[16];
        Object[] objArr = {salt};
        Method declaredMethod = cls.getMethod("nextBytes", new Class[]{salt.getClass()});
        declaredMethod.setAccessible(true);
        declaredMethod.invoke(rand, objArr);
        return new PBEKeySpec(pass.toCharArray(), salt, 10, 128);
    }

    public static byte[] buildIv() {
        try {
            StringBuilder key = new StringBuilder();
            String ss = "";
            // Takes the characters at even positions 0 to 46, which is 24 characters, and hands
            // them to HexCodec to decode.
            for (int i = 0; i < 48; i += 2) {
                key.append(ss.charAt(i));
            }
            return HexCodec.decode(key.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptAes(PBEKeySpec pbeKeySpec, byte[] data, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Input of 16 bytes or fewer holds at most the salt and no ciphertext, so it returns null,
        // which decryptHex turns into a failure.
        if (data.length <= 16) {
            return null;
        }
        // The first 16 bytes are the salt that encryptAes wrote, and the key is derived from them
        // with the same 10 iterations and 128-bit length.
        byte[] iv2 = Arrays.copyOf(data, 16);
        PBEKeySpec pbeKeySpec2 = new PBEKeySpec(pbeKeySpec.getPassword(), iv2, 10, 128);
        byte[] decoded = SecretKeyFactory.getInstance("").generateSecret(pbeKeySpec2).getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(decoded, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; doFinal below starts after the 16-byte salt.
        cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
