/*
 * Codec error subtype carrying only a message, catchable apart from other CodecExceptions.
 */
package ai.dordevik.anurasdk.output.codec

class UnexpectedTokenException(message: String) : CodecException(message)
