/*
 * Converts Train values to and from a structured encoding with six indexed fields: id, name,
 * thumb, duration, and the nullable calorie and coach, with coach decoded through CoachSerializer.
 * The descriptor's element order, the childSerializers array and the index cases in deserialize
 * must stay aligned, since each one addresses fields by position. deserialize collects values in
 * locals, marks each field that arrives as a bit in a mask, and passes the mask and values to the
 * Train constructor. serialize wraps Train's write$Self$app_cnCommonRelease method between
 * beginStructure and endStructure.
 */
package ai.dordevik.anurasdk.output.actionserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.LongSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException
import com.velsaren.monitor.exercise.model.Coach
import com.velsaren.monitor.exercise.model.Train

object TrainSerializer : GeneratedSerializer<Train> {
	
    /**
     * Only calorie and coach are added with the flag true, matching the two nullable serializers
     * at indices 4 and 5 of childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.Train", this, 6).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("thumb", false)
        addElement("duration", false)
        addElement("calorie", true)
        addElement("coach", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(IntSerializer, StringSerializer, StringSerializer, LongSerializer, IntSerializer.nullable, CoachSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): Train {
        var flag = true
        // Bit mask of the fields that were read, handed to the generated constructor
        var seen = 0
        var element = 0
        var name: String? = null
        var thumb: String? = null
        // duration stays 0, and calorie and coach stay null, when their fields are absent; the
        // mask bit, not the value, tells which fields were read.
        var duration: Long = 0
        var calorie: Int? = null
        var coach: Coach? = null
        val localDescriptor = descriptor
        val localCompositeDecoder = decoder.beginStructure(localDescriptor)
        // Sequential mode reads all six fields in index order, so seen becomes 63, which is binary
        // 111111 with one bit per field.
        if(localCompositeDecoder.decodeSequentially()) {
            element = localCompositeDecoder.decodeIntElement(localDescriptor, 0)
            name = localCompositeDecoder.decodeStringElement(localDescriptor, 1)
            thumb = localCompositeDecoder.decodeStringElement(localDescriptor, 2)
            duration = localCompositeDecoder.decodeLongElement(localDescriptor, 3)
            calorie = localCompositeDecoder.decodeNullableSerializableElement(localDescriptor, 4, IntSerializer, null)
            coach = localCompositeDecoder.decodeNullableSerializableElement(localDescriptor, 5, CoachSerializer, null)
            seen = 63
        } else {
            while(flag) {
                val elementIndex = localCompositeDecoder.decodeElementIndex(localDescriptor)
                // Bit n marks index n. For input holding id, duration and coach, the loop ends at
                // -1 with seen = 1 or 8 or 32 = 41.
                when (elementIndex) {
                    -1 -> flag = false
                    0 -> {
                        element = localCompositeDecoder.decodeIntElement(localDescriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = localCompositeDecoder.decodeStringElement(localDescriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        thumb = localCompositeDecoder.decodeStringElement(localDescriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        duration = localCompositeDecoder.decodeLongElement(localDescriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        // The current calorie is passed as the previous value, so a repeated index
                        // hands the decoder what was read before; in sequential mode null is
                        // passed instead.
                        calorie = localCompositeDecoder.decodeNullableSerializableElement(localDescriptor, 4, IntSerializer, calorie)
                        seen = seen or 0x10
                    }
                    5 -> {
                        coach = localCompositeDecoder.decodeNullableSerializableElement(localDescriptor, 5, CoachSerializer, coach)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            } 
        }
        localCompositeDecoder.endStructure(localDescriptor)
        return Train(seen, element, name, thumb, duration, calorie, coach, null)
    }

    override fun serialize(encoder: Encoder, value: Train) {
        val localDescriptor = descriptor
        val localCompositeEncoder = encoder.beginStructure(localDescriptor)
        Train.`write$Self$app_cnCommonRelease`(value, localCompositeEncoder, localDescriptor)
        localCompositeEncoder.endStructure(localDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
