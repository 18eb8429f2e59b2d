/*
 * Converts Part values to and from a structured encoding with two fields: an int at index 0 and a
 * string at index 1. The descriptor fixes those indices, and childSerializers lists one serializer
 * per index in the same order. deserialize reads fields by index and records which ones arrived in
 * a bit mask. serialize only opens and closes the structure and leaves the field writes to Part's
 * own write$Self$app_cnCommonRelease method, so both sides must agree on the descriptor.
 */
package ai.dordevik.anurasdk.output.actionserializers

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException
import com.velsaren.monitor.exercise.model.Part

object PartSerializer : GeneratedSerializer<Part> {
    /**
     * Both elements are added with the flag false, and their insertion order gives id index 0 and
     * name index 1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.Part", this, 2).apply {
        addElement("id", false)
        addElement("name", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(IntSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): Part {
        var flag = true
        // Bit mask of the fields that were read, handed to the generated constructor
        var seen = 0
        var element = 0
        var name: String? = null
        val localDescriptor = descriptor
        val localCompositeDecoder = decoder.beginStructure(localDescriptor)
        // In sequential mode both fields are read in index order with no index lookups, so the
        // mask is set directly to 3, with bits 1 and 2 together.
        if(localCompositeDecoder.decodeSequentially()) {
            element = localCompositeDecoder.decodeIntElement(localDescriptor, 0)
            name = localCompositeDecoder.decodeStringElement(localDescriptor, 1)
            seen = 3
        } else {
        	while (flag) {
	            // An index of -1 ends the loop. A repeated index overwrites the earlier value and
	            // leaves its mask bit set, and any index other than 0 or 1 throws
	            // UnknownFieldException.
	            val elementIndex = localCompositeDecoder.decodeElementIndex(localDescriptor)
	            if(elementIndex != -1) {
	                if(elementIndex==0) {
	                    element = localCompositeDecoder.decodeIntElement(localDescriptor, 0)
	                    seen = seen or 1
	                } else {
	                    if(elementIndex!=1) {
	                        throw UnknownFieldException(elementIndex)
	                    } else {
	                        name = localCompositeDecoder.decodeStringElement(localDescriptor, 1)
	                        seen = seen or 2
	                    }
	                }
	            } else {
	                flag = false
	            }
	        } 
        }
        // This call must follow the last read. For input holding only name, seen arrives here as 2
        // and element stays 0.
        localCompositeDecoder.endStructure(localDescriptor)
        return Part(seen, element, name, null)
    }

    override fun serialize(encoder: Encoder, value: Part) {
        val localDescriptor = descriptor
        val localCompositeEncoder = encoder.beginStructure(localDescriptor)
        Part.`write$Self$app_cnCommonRelease`(value, localCompositeEncoder, localDescriptor)
        localCompositeEncoder.endStructure(localDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
