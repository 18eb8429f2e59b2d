/*
 * Open base for codec errors, passing only a message to BaseCodecException.
 */
package ai.dordevik.anurasdk.output.codec

import ai.dordevik.anurasdk.output.xb.BaseCodecException

open class CodecException(
    message: String,
) : BaseCodecException(message)
