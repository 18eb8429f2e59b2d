package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

/**
 * Both elements are optional. An absent provider decodes as 2 and an absent remainCount as 0.
 */
object ProviderQuotaResultSerializer : GeneratedSerializer<ProviderQuotaResult> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.velsaren.monitor.feature.measure.rppg.aiscan.ProviderQuotaResult"
    , ProviderQuotaResultSerializer, 2).also {
        
        it.addElement("provider", true)
        
        it.addElement("remainCount", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer, IntSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ProviderQuotaResult {
        val descriptor = descriptor
        val bitMask0 = 0L
        val input = decoder.beginStructure(descriptor)
        var bitMask0L = bitMask0
        var local0: Int = 0
        var local1: Int = 0
        // Sequential input fills both elements, so neither fallback applies.
        if (input.decodeSequentially()) {
            
                
            local0 = input.decodeIntElement(descriptor, 0)
            bitMask0L = bitMask0L or 0b1L
            local1 = input.decodeIntElement(descriptor, 1)
            bitMask0L = bitMask0L or 0b10L
        } else {
            var loop = true
            
            while (loop) {
            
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
                else -> throw UnknownFieldException(index)
            
            }
            }
        }
        
        input.endStructure(descriptor)
        return ProviderQuotaResult(
            provider = if (bitMask0L and 0b1L != 0L) {
    local0
} else {
    // This must stay equal to the 2 tested in serialize. Otherwise an omitted provider would
    // decode to a different value than was written.
    2
}
,
remainCount = if (bitMask0L and 0b10L != 0L) {
    local1
} else {
    0
}

            )
        
    }

    override fun serialize(encoder: Encoder, value: ProviderQuotaResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // A provider of 2 is omitted unless defaults are requested. For example, provider 2 with
        // remainCount 5 writes only remainCount, and decoding restores the 2.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.provider != 2) {
            output.encodeIntElement(descriptor, 0, value.provider)
        }
        // A zero remainCount is omitted and read back as 0.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.remainCount != 0) {
            output.encodeIntElement(descriptor, 1, value.remainCount)
        }
        output.endStructure(descriptor)
    }
}
