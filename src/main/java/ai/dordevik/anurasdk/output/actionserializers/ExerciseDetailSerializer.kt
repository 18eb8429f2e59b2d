/*
 * Converts ExerciseDetail to and from a structured encoding of eight elements: id, name, imageUrl,
 * duration, an optional nullable calorie, equipment, a list of parts and a list of
 * ExerciseDetail.ExerciseAction. The descriptor, childSerializers and the model's
 * $childSerializers share one index order, and indices 6 and 7 are served by the model's list
 * serializers. deserialize gathers values into locals plus an eight-bit presence mask and hands
 * both to the ExerciseDetail constructor; serialize delegates field writing to write$Self.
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
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.exercise.model.ExerciseDetail

object ExerciseDetailSerializer : GeneratedSerializer<ExerciseDetail> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.ExerciseDetail", this, 8).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("imageUrl", false)
            addElement("duration", false)
            // Only calorie is flagged optional with true; the other seven elements are required.
            addElement("calorie", true)
            addElement("equipment", false)
            addElement("parts", false)
            addElement("actionGroups", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = ExerciseDetail.`$childSerializers`
        // Index 4 wraps IntSerializer as nullable because calorie may be null. Indices 6 and 7
        // come from the model, and the rest are plain serializers.
        return arrayOf(IntSerializer,
            StringSerializer,
            StringSerializer,
            LongSerializer,
            IntSerializer.nullable,
            StringSerializer,
            childSerializers[6],
            childSerializers[7]
        )
    }

    override fun deserialize(decoder: Decoder): ExerciseDetail {
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = ExerciseDetail.`$childSerializers`
        // Primitive locals start at 0 and 0L and the others at null, so an element absent from the
        // input keeps its start value and leaves its bit clear.
        var id = 0
        var name: String? = null
        var imageUrl: String? = null
        var duration = 0L
        var calorie: Int? = null
        var equipment: String? = null
        var parts: List<String>? = null
        var actionGroups: List<ExerciseDetail.ExerciseAction>? = null
        // bit i is set once element i has been read
        var seen: Int
        if (composite.decodeSequentially()) {
            id = composite.decodeIntElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            imageUrl = composite.decodeStringElement(descriptor, 2)
            duration = composite.decodeLongElement(descriptor, 3)
            // The call returns Int?, so a null calorie is accepted here with the plain
            // IntSerializer.
            calorie = composite.decodeNullableSerializableElement(descriptor, 4, IntSerializer, null)
            equipment = composite.decodeStringElement(descriptor, 5)
            // The unchecked casts rely on the model's $childSerializers holding list serializers
            // of these element types at indices 6 and 7.
            parts = composite.decodeSerializableElement(
                descriptor,
                6,
                childSerializers[6] as DeserializationStrategy<List<String>>,
                null
            )
            actionGroups = composite.decodeSerializableElement(
                descriptor,
                7,
                childSerializers[7] as DeserializationStrategy<List<ExerciseDetail.ExerciseAction>>,
                null
            )
            // 255 is 0xFF, which sets bits 0 to 7 for all eight elements.
            seen = 255
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // decodeElementIndex yields -1 when the structure is done, and indices past 7
                // throw UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        id = composite.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        imageUrl = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }

                    3 -> {
                        duration = composite.decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }

                    4 -> {
                        // The current calorie is passed as the previous value, whereas the
                        // sequential path passes null because each element is read only once
                        // there.
                        calorie = composite.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            IntSerializer,
                            calorie
                        )
                        // Bits grow by powers of two, so 0x10 is bit 4. For example, input with
                        // only id and calorie gives 1 or 0x10, which is 17.
                        seen = seen or 0x10
                    }

                    5 -> {
                        equipment = composite.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }

                    6 -> {
                        parts = composite.decodeSerializableElement(
                            descriptor,
                            6,
                            childSerializers[6] as DeserializationStrategy<List<String>>,
                            parts
                        )
                        seen = seen or 0x40
                    }

                    7 -> {
                        actionGroups = composite.decodeSerializableElement(
                            descriptor,
                            7,
                            childSerializers[7] as DeserializationStrategy<List<ExerciseDetail.ExerciseAction>>,
                            actionGroups
                        )
                        // 0x80 is bit 7, the last of eight, so an unordered read that sees every
                        // element also ends at 0xFF.
                        seen = seen or 0x80
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, then the values in descriptor order, then a trailing null for the
        // final parameter.
        return ExerciseDetail(
            seen,
            id,
            name,
            imageUrl,
            duration,
            calorie,
            equipment,
            parts,
            actionGroups,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ExerciseDetail) {
        val composite = encoder.beginStructure(descriptor)
        // Field writing is left to the model's write$Self. This method only opens and closes the
        // structure around that call, and endStructure must follow it.
        ExerciseDetail.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
