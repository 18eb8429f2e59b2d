@file:JvmName("DFXRequestKt")

package ai.dordevik.anurasdk.network

import kotlin.random.Random

/**
 * Generate a random string with a-z and 0-9
 */
fun getRandomString(length: Int): String {
    // There are 36 symbols, so a length of 7 gives 36^7 = 78,364,164,096 possible strings. A
    // length of 0 returns an empty string.
    val allowedChars = ('a'..'z') + ('0'..'9')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}
