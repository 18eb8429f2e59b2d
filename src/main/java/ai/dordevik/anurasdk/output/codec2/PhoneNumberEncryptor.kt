/*
 * Encrypts a phone number with AES in ECB mode with PKCS5 padding under a key built from a string
 * literal, returning single-line Base64 or null after printing the exception.
 */
package ai.dordevik.anurasdk.output.codec2

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal fun encrypt(phoneNum: String): String? {
    return try {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val key = "AES_KEY_16_BYTES".toByteArray()
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        // Padding rounds up to whole 16-byte blocks: an 11-byte number becomes 16 bytes, which is
        // 24 Base64 characters.
        Base64.encodeToString(
            cipher.doFinal(phoneNum.toByteArray(charset("UTF-8"))),
            Base64.NO_WRAP
        )
    } catch (ex: Exception) {
        println("Error encode: $ex")
        null
    }
}
