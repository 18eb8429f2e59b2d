package ai.dordevik.anurasdk.utils

object Helpers {
    /** The bytes of [first] followed by those of [second]. */
    @JvmStatic
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first + second
}
