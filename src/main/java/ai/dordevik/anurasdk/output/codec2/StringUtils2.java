package ai.dordevik.anurasdk.output.codec2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class StringUtils2 {

  /**
   * Null-safe variant for {@link String#equals(Object)} method.
   *
   * If {@code first} and {@code second} are both {@code null}, {@code true} is returned.
   *
   * If only one of {@code first} and {@code second} is {@code null}, {@code false} is returned.
   *
   * Otherwise, {@code first.equals(second)} is returned.
   *
   * @param a String.
   * @param b String.
   * @return {@code true} if both {@code a} and {@code b} are null or {@code a.equals(b)}.
   */
  public static boolean equalsNullable(final String a, final String b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Null-safe variant for {@link String#isEmpty()} and {@link String#isBlank()} methods.
   *
   * @param str String to be checked.
   * @return {@code true} if {@code str} is {@code null}, or empty or blank, otherwise {@code false}.
   */
  public static boolean isBlank(final String str) {
    if (str != null) {
      final int len = str.length();

      if (len != 0) {
        for (int i = 0; i < len; i++) {
          if (!Character.isWhitespace(str.charAt(i))) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Null-safe variant for !{@link StringUtils2#isBlank(String)} method.
   *
   * @param str String to be checked.
   * @return {@code true} if {@code str} is not {@code null} and not blank, otherwise {@code false}.
   */
  public static boolean isNotBlank(final String str) {
    return !isBlank(str);
  }

  /**
   * Formats each byte of the SHA-1 digest of a string and joins the results.
   *
   * @param str String to hash.
   * @return The formatted digest, or {@code null} if {@code str} is blank or hashing fails.
   */
  public static String sha1Digest(final String str) {
    try {
      if (isBlank(str)) {
        return null;
      }
      final MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
      mDigest.update(str.getBytes("UTF-8"));
      final byte[] result = mDigest.digest();
      final StringBuilder sb = new StringBuilder();
      for (int i = 0; i < result.length; i++) {
        sb.append(String.format("", result[i]));
      }
      return sb.toString();
    } catch (final Exception e) {
      return null;
    }
  }

  /**
   * Returns base-64 representation of GZIP-ed String.
   *
   * @param str String to encode.
   */
  public static String gzipBase64(final String str) {
    try {
      // Write string length, little-endian
      final byte[] sizeBytes = ByteBuffer.allocate(4)
          .order(ByteOrder.LITTLE_ENDIAN)
          .putInt(str.length())
          .array();
      // Compress string
      final ByteArrayOutputStream byteStream = new ByteArrayOutputStream(str.length());
      final GZIPOutputStream zipStream = new GZIPOutputStream(byteStream);
      zipStream.write(str.getBytes("UTF-8"));
      zipStream.close();
      byteStream.close();
      // Concatenate size bytes with compressed string
      final byte[] result = new byte[sizeBytes.length + byteStream.toByteArray().length];
      System.arraycopy(sizeBytes, 0, result, 0, sizeBytes.length);
      System.arraycopy(byteStream.toByteArray(), 0, result, sizeBytes.length,
          byteStream.toByteArray().length);
      // Encode combined result as base-64
      return Base64.encodeToString(result, Base64.URL_SAFE);
    } catch (final Exception e) {
      return "";
    }
  }

  /**
   * Safely retrieves a value from a nullable map
   *
   * @param labels Map of string/string values
   * @param key    String key to map value
   * @return Safe value to return
   */
  public static String getOrEmpty(final Map<String, String> labels,
      final String key) {
    String value = "";
    if (labels != null) {
      final String temp = labels.get(key);
      if (temp != null) {
        value = temp;
      }
    }
    return value;
  }
}
