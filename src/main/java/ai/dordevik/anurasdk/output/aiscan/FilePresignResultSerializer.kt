/*
 * Converts FilePresignResult to and from a structured format with four string elements, all
 * flagged optional. deserialize reads elements in fixed order or by index and tracks which ones
 * were seen in a bit mask. It substitutes an empty string for each element not seen, so any subset
 * of fields, including none, yields an object. serialize mirrors this by omitting each empty
 * string unless the format asks for defaults, so an all-empty result can encode as an empty
 * structure.
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

object FilePresignResultSerializer : GeneratedSerializer<FilePresignResult> {

    /**
     * The element count of 4 must match the four addElement calls and the indices 0 to 3 used
     * below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.velsaren.monitor.feature.measure.rppg.aiscan.FilePresignResult"
    , FilePresignResultSerializer, 4).also {
        
        it.addElement("presignedUrl", true)
        
        it.addElement("rawUrl", true)
        
        it.addElement("objectKey", true)
        
        it.addElement("contentType", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, StringSerializer, StringSerializer, StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): FilePresignResult {
        val descriptor = descriptor
        // Bits 0 to 3 mark presignedUrl, rawUrl, objectKey and contentType as read, in that order.
        val bitMask0 = 0L
        val input = decoder.beginStructure(descriptor)
        var bitMask0L = bitMask0
        var local0: String = ""
        var local1: String = ""
        var local2: String = ""
        var local3: String = ""
        // Sequential mode reads all four elements in index order and sets every bit.
        if (input.decodeSequentially()) {
            
                
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0L = bitMask0L or 0b1L
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0L = bitMask0L or 0b10L
            local2 = input.decodeStringElement(descriptor, 2)
            bitMask0L = bitMask0L or 0b100L
            local3 = input.decodeStringElement(descriptor, 3)
            bitMask0L = bitMask0L or 0b1000L
        } else {
            var loop = true
            
            while (loop) {
            
            // Unknown indices throw UnknownFieldException, and -1 ends the loop; a repeated index
            // keeps its last value.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                
                    loop = false
                }
                0 -> {
                
                local0 = input.decodeStringElement(descriptor, 0)
                
                    bitMask0L = bitMask0L or 0b1L
                }
                
                1 -> {
                
                local1 = input.decodeStringElement(descriptor, 1)
                
                    bitMask0L = bitMask0L or 0b10L
                }
                
                2 -> {
                
                local2 = input.decodeStringElement(descriptor, 2)
                
                    bitMask0L = bitMask0L or 0b100L
                }
                
                3 -> {
                
                local3 = input.decodeStringElement(descriptor, 3)
                
                    bitMask0L = bitMask0L or 0b1000L
                }
                else -> throw UnknownFieldException(index)
            
            }
            }
        }
        
        input.endStructure(descriptor)
        // No required-field check is made here. For example, input holding only objectKey gives
        // mask 0b100, so objectKey keeps its decoded value and the other three become empty
        // strings.
        return FilePresignResult(
            presignedUrl = if (bitMask0L and 0b1L != 0L) {
    local0
} else {
    ""
}
,
rawUrl = if (bitMask0L and 0b10L != 0L) {
    local1
} else {
    ""
}
,
objectKey = if (bitMask0L and 0b100L != 0L) {
    local2
} else {
    ""
}
,
contentType = if (bitMask0L and 0b1000L != 0L) {
    local3
} else {
    ""
}

            )
        
    }

    override fun serialize(encoder: Encoder, value: FilePresignResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Each element follows the same rule: it is written when non-empty or when defaults are
        // requested, so empty fields dropped here come back as empty strings from deserialize.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.presignedUrl != "") {
            output.encodeStringElement(descriptor, 0, value.presignedUrl)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.rawUrl != "") {
            output.encodeStringElement(descriptor, 1, value.rawUrl)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.objectKey != "") {
            output.encodeStringElement(descriptor, 2, value.objectKey)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.contentType != "") {
            output.encodeStringElement(descriptor, 3, value.contentType)
        }
        output.endStructure(descriptor)
    }
}
