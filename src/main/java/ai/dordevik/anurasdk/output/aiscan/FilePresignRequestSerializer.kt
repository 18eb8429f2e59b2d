/*
 * Converts FilePresignRequest to and from a structured format through the encoder and decoder
 * interfaces. A shared descriptor lists the three string elements in constructor order.
 * deserialize reads the elements either in fixed order or by index, records each one read as a bit
 * in a mask, and checks the mask before building the object. serialize always writes subDir and
 * filename, and writes contentType only when it is non-empty or the format asks for defaults.
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.internal.throwMissingFieldException
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

object FilePresignRequestSerializer : GeneratedSerializer<FilePresignRequest> {

    /**
     * Element indices 0, 1 and 2 set here are the indices used by every decode and encode call
     * below, so adding or reordering elements means updating all of them together.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.velsaren.monitor.feature.measure.rppg.aiscan.FilePresignRequest"
    , FilePresignRequestSerializer, 3).also {
        
        it.addElement("subDir", false)
        
        it.addElement("filename", false)
        
        // Only contentType is flagged optional, so formats accept input that leaves it out; subDir
        // and filename are flagged as required.
        it.addElement("contentType", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, StringSerializer, StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): FilePresignRequest {
        val descriptor = descriptor
        // Bit 0 marks subDir as read, bit 1 filename and bit 2 contentType.
        val bitMask0 = 0L
        val input = decoder.beginStructure(descriptor)
        var bitMask0L = bitMask0
        var local0: String = ""
        var local1: String = ""
        var local2: String = ""
        // In sequential mode all three elements are read in index order with no index lookups.
        if (input.decodeSequentially()) {
            
                
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0L = bitMask0L or 0b1L
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0L = bitMask0L or 0b10L
            local2 = input.decodeStringElement(descriptor, 2)
            bitMask0L = bitMask0L or 0b100L
        } else {
            var loop = true
            
            while (loop) {
            
            // Each returned index selects the element to read, and -1 ends the structure; a
            // repeated index overwrites the earlier value.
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
                else -> throw UnknownFieldException(index)
            
            }
            }
        }
        
        input.endStructure(descriptor)
        // subDir and filename are required
        if (3 != (bitMask0L.toInt() and 3)) {
            // For example, input with only subDir and contentType gives mask 0b101 = 5; 5 and 3 is
            // 1, not 3, so the check fails and the exception is raised.
            throwMissingFieldException(bitMask0L.toInt(), 3, descriptor)
        }
        // contentType becomes an empty string when bit 2 was never set, because the class gives it
        // no default of its own.
        return FilePresignRequest(
            subDir = local0
,
filename = local1
,
contentType = if (bitMask0L and 0b100L != 0L) {
    local2
} else {
    ""
}

            )
        
    }

    override fun serialize(encoder: Encoder, value: FilePresignRequest) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.subDir)
        output.encodeStringElement(descriptor, 1, value.filename)
        // An empty contentType is left out unless the format asks for defaults, which matches the
        // empty-string fallback in deserialize.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.contentType != "") {
            output.encodeStringElement(descriptor, 2, value.contentType)
        }
        output.endStructure(descriptor)
    }
}
