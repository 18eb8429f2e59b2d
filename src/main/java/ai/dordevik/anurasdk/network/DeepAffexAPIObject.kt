/*
 * Shared JSON codec for API messages: toByteArray encodes any subclass, and fromByteArray decodes
 * bytes into a given class, both through one Json configuration.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

@Serializable
@Keep
sealed class DeepAffexAPIObject {

  companion object {
    private val json = Json {
      coerceInputValues = true
      encodeDefaults = true
      ignoreUnknownKeys = true
      prettyPrint = false
      isLenient = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromByteArray(jsonByteArray: ByteArray, targetClass: Class<T>): T {
      return json.decodeFromString(serializer(targetClass) as KSerializer<T>, String(jsonByteArray))
    }
  }

  fun toByteArray(): ByteArray {
    // Encoding through the sealed base type adds a class discriminator key to the JSON.
    return json.encodeToString<DeepAffexAPIObject>(this).toByteArray()
  }
}
