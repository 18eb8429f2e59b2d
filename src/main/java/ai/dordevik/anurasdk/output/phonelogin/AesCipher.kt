/*
 * Encrypts and decrypts UTF-8 text with AES under one key taken from KHelper.INSTANCE.s1, and
 * carries the ciphertext as single-line Base64. decrypt is the inverse of encrypt and accepts what
 * encrypt returns. Both return null for null or blank input and for any thrown error, so a caller
 * cannot tell a failure from empty input.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Build
import com.jy.khelper.utils.KHelper
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {
  
  private const val TRANSFORM = "AES/ECB/PKCS5Padding"
  
  fun encrypt(plainText: String?): String? {
    if (plainText.isNullOrBlank()) return null
    return try {
      val cipher = Cipher.getInstance(TRANSFORM)
      // The key bytes are the UTF-8 encoding of s1. AES takes only 16, 24 or 32 bytes, so any
      // other length makes init throw and the method returns null.
      val key = SecretKeySpec(KHelper.INSTANCE.s1.toByteArray(Charsets.UTF_8), "AES")
      cipher.init(Cipher.ENCRYPT_MODE, key)
      val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
      // java.util.Base64 exists only from API 26 (O). Older devices use android.util.Base64 with
      // NO_WRAP, so both paths give the same unwrapped text.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Base64.getEncoder().encodeToString(encrypted)
      } else {
        android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)
      }
    } catch (e: Throwable) {
      null
    }
  }
  
  fun decrypt(cipherText: String?): String? {
    if (cipherText.isNullOrBlank()) return null
    return try {
      val cipher = Cipher.getInstance(TRANSFORM)
      val key = SecretKeySpec(KHelper.INSTANCE.s1.toByteArray(Charsets.UTF_8), "AES")
      cipher.init(Cipher.DECRYPT_MODE, key)
      val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Base64.getDecoder().decode(cipherText)
      } else {
        android.util.Base64.decode(cipherText, android.util.Base64.NO_WRAP)
      }
      val decrypted = cipher.doFinal(bytes)
      String(decrypted, Charsets.UTF_8)
    } catch (e: Throwable) {
      null
    }
  }
}
