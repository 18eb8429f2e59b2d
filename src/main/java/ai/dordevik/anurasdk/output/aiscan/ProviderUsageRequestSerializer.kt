/*
 * Converts ProviderUsageRequest to and from a structured format with an Int element and a String
 * element, both required. deserialize reads in fixed order or by index, marks each element read in
 * a bit mask, and throws if either is missing. serialize writes both fields unconditionally, so no
 * default handling applies.
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.internal.throwMissingFieldException
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

object ProviderUsageRequestSerializer : GeneratedSerializer<ProviderUsageRequest> {

    /**
     * Both elements are added as non-optional, matching the required check in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.velsaren.monitor.feature.measure.rppg.aiscan.ProviderUsageRequest"
    , ProviderUsageRequestSerializer, 2).also {
        
        it.addElement("provider", false)
        
        it.addElement("measurementId", false)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    /**
     * Serializer order must match the element indices: IntSerializer for provider at 0,
     * StringSerializer for measurementId at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer, StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ProviderUsageRequest {
        val descriptor = descriptor
        val bitMask0 = 0L
        val input = decoder.beginStructure(descriptor)
        var bitMask0L = bitMask0
        // The zero and empty-string starting values never reach the result, since the mask check
        // rejects any element left unread.
        var local0: Int = 0
        var local1: String = ""
        // Sequential mode reads provider, then measurementId, and sets both bits.
        if (input.decodeSequentially()) {
            
                
            local0 = input.decodeIntElement(descriptor, 0)
            bitMask0L = bitMask0L or 0b1L
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0L = bitMask0L or 0b10L
        } else {
            var loop = true
            
            while (loop) {
            
            // -1 ends the loop; any index other than 0 or 1 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                
                    loop = false
                }
                0 -> {
                
                local0 = input.decodeIntElement(descriptor, 0)
                
                    bitMask0L = bitMask0L or 0b1L
                }
                
                1 -> {
                
                local1 = input.decodeStringElement(descriptor, 1)
                
                    bitMask0L = bitMask0L or 0b10L
                }
                else -> throw UnknownFieldException(index)
            
            }
            }
        }
        
        input.endStructure(descriptor)
        // provider and measurementId are required
        if (3 != (bitMask0L.toInt() and 3)) {
            // For example, input with only measurementId gives mask 0b10 = 2; 2 and 3 is 2, not 3,
            // so this throws instead of building a request with provider 0.
            throwMissingFieldException(bitMask0L.toInt(), 3, descriptor)
        }
        return ProviderUsageRequest(
            provider = local0
,
measurementId = local1

            )
        
    }

    /**
     * Both fields are encoded every time, including a provider of 0 or an empty measurementId.
     */
    override fun serialize(encoder: Encoder, value: ProviderUsageRequest) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.provider)
        output.encodeStringElement(descriptor, 1, value.measurementId)
        output.endStructure(descriptor)
    }
}
