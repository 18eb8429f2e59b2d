/*
 * Converts Location to and from a structured encoding of five elements: the required locationId
 * and name, then thumb, trainNum and trainList, which are flagged optional and handled as
 * nullable. childSerializers wraps those three in nullable serializers, and deserialize reads them
 * with decodeNullableSerializableElement, so each may arrive as null. The presence mask built
 * during decoding goes to the Location constructor with the values, and encoding goes through the
 * model's write$Self.
 */
package ai.dordevik.anurasdk.output.actionserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.exercise.model.Location

object LocationSerializer : GeneratedSerializer<Location> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.Location", this, 5).apply {
            addElement("locationId", false)
            addElement("name", false)
            // The true flag marks elements 2 to 4 as optional, while 0 and 1 stay required.
            addElement("thumb", true)
            addElement("trainNum", true)
            addElement("trainList", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = Location.`$childSerializers`
        // Index 4 is cast to KSerializer<Any> before nullable is applied, turning the model's list
        // serializer into one that also admits null.
        return arrayOf(
            IntSerializer,
            StringSerializer,
            StringSerializer.nullable,
            IntSerializer.nullable,
            (childSerializers[4] as KSerializer<Any>).nullable
        )
    }

    override fun deserialize(decoder: Decoder): Location {
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = Location.`$childSerializers`
        // locationId defaults to 0 and the others to null; these are the values they keep when
        // their element never appears.
        var locationId = 0
        var name: String? = null
        var thumb: String? = null
        var trainNum: Int? = null
        var trainList: List<Location.BaseData>? = null
        // bit i is set once element i has been read
        var seen: Int
        if (composite.decodeSequentially()) {
            locationId = composite.decodeIntElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            thumb = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            trainNum = composite.decodeNullableSerializableElement(descriptor, 3, IntSerializer, null)
            // The cast relies on index 4 of the model's $childSerializers being a serializer for a
            // list of Location.BaseData.
            trainList = composite.decodeNullableSerializableElement(
                descriptor,
                4,
                childSerializers[4] as DeserializationStrategy<List<Location.BaseData>>,
                null
            )
            // 31 is binary 11111, meaning all five bits are set.
            seen = 31
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // Reading stops at -1, and an index past 4 throws UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        locationId = composite.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        // Each nullable element passes its current value as the previous value,
                        // which stays null until that index has been seen.
                        thumb = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            thumb
                        )
                        seen = seen or 4
                    }

                    3 -> {
                        trainNum = composite.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            IntSerializer,
                            trainNum
                        )
                        // For example, input carrying locationId, name and trainNum yields 1 or 2
                        // or 8, which is 11.
                        seen = seen or 8
                    }

                    4 -> {
                        trainList = composite.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            childSerializers[4] as DeserializationStrategy<List<Location.BaseData>>,
                            trainList
                        )
                        seen = seen or 0x10
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, then the values in descriptor order, then a trailing null.
        return Location(
            seen,
            locationId,
            name,
            thumb,
            trainNum,
            trainList,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: Location) {
        val composite = encoder.beginStructure(descriptor)
        Location.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Location is used without type arguments, so this just returns the interface default.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
