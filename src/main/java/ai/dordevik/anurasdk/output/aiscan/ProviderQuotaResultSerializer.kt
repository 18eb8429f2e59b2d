/*
 * Converts ProviderQuotaResult using the kotlinx.serialization descriptor builder, with two
 * optional Int elements, provider and remainCount. deserialize collects whichever elements arrive,
 * records them in a bit mask, and passes that mask together with the raw values to the
 * ProviderQuotaResult constructor. serialize skips each value that equals its omission value, 2
 * for provider and 0 for remainCount, unless the format asks for defaults.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

object ProviderQuotaResultSerializer : KSerializer<ProviderQuotaResult> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.velsaren.monitor.feature.measure.rppg.aiscan.ProviderQuotaResult"
    ) {
        // Element order sets the indices: provider is 0 and remainCount is 1 in every decode and
        // encode call below.
        element<Int>("provider", isOptional = true)
        element<Int>("remainCount", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ProviderQuotaResult {
        val descriptor = descriptor
        val bitMask0 = 0L
        val input = decoder.beginStructure(descriptor)
        var bitMask0L = bitMask0
        var local0: Int = 0
        var local1: Int = 0
        if (input.decodeSequentially()) {
            
                
            local0 = input.decodeIntElement(descriptor, 0)
            bitMask0L = bitMask0L or 0b1L
            local1 = input.decodeIntElement(descriptor, 1)
            bitMask0L = bitMask0L or 0b10L
        } else {
            var loop = true
            
            while (loop) {
            
            // An index other than 0 or 1 raises SerializationException instead of being skipped.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                
                    loop = false
                }
                0 -> {
                
                local0 = input.decodeIntElement(descriptor, 0)
                
                    bitMask0L = bitMask0L or 0b1L
                }
                
                1 -> {
                
                local1 = input.decodeIntElement(descriptor, 1)
                
                    bitMask0L = bitMask0L or 0b10L
                }
                else -> throw SerializationException("An unknown field for index $index")
            
            }
            }
        }
        
        input.endStructure(descriptor)
        // Fields that never arrived are passed as 0 with their bit clear in the mask, which is
        // given as the first argument.
        return ProviderQuotaResult(bitMask0L.toInt(), local0, local1)
        
    }

    override fun serialize(encoder: Encoder, value: ProviderQuotaResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // For example, provider 2 with remainCount 0 produces an empty structure when defaults are
        // not requested, while any other provider value is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.provider != 2) {
            output.encodeIntElement(descriptor, 0, value.provider)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.remainCount != 0) {
            output.encodeIntElement(descriptor, 1, value.remainCount)
        }
        output.endStructure(descriptor)
    }
}
