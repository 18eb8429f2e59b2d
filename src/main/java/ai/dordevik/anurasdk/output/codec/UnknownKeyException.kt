/*
 * Another message-only CodecException subtype, so callers can catch this case on its own.
 */
package ai.dordevik.anurasdk.output.codec

class UnknownKeyException(message: String) : CodecException(message)
