/*
 * Converts BodyExercise to and from a structured encoding of three required elements: two strings
 * and a list of ExerciseDetail. Element indices come from the descriptor, and childSerializers and
 * the model's $childSerializers must follow the same order. Decoding records which indices arrived
 * in a bit mask, which is passed with the values to the BodyExercise constructor; encoding is
 * delegated to the model's write$Self.
 */
package ai.dordevik.anurasdk.output.actionserializers

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.exercise.model.BodyExercise
import com.velsaren.monitor.exercise.model.ExerciseDetail

object BodyExerciseSerializer : GeneratedSerializer<BodyExercise> {
    /**
     * Indices 0 to 2 follow the addElement order, and false marks each element as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.BodyExercise", this, 3).apply {
            addElement("name", false)
            addElement("topImage", false)
            addElement("trainList", false)
        }

    /**
     * Index 2 is taken from the model's $childSerializers, the same entry that deserialize casts
     * and uses for trainList.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        BodyExercise.`$childSerializers`[2]
    )

    override fun deserialize(decoder: Decoder): BodyExercise {
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = BodyExercise.`$childSerializers`
        var name: String? = null
        var topImage: String? = null
        var trainList: List<ExerciseDetail>? = null
        // bit i is set once element i has been read
        var seen: Int
        // When the decoder supplies every element in descriptor order, all three are read once
        // with no index lookups.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            topImage = composite.decodeStringElement(descriptor, 1)
            trainList = composite.decodeSerializableElement(
                descriptor,
                2,
                childSerializers[2] as DeserializationStrategy<List<ExerciseDetail>>,
                null
            )
            // This is binary 111: bits 0, 1 and 2 stand for name, topImage and trainList.
            seen = 7
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // An index of -1 ends the loop, and an index beyond 2 raises
                // UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        topImage = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        // The list read so far is passed back as the previous value, so a repeated
                        // trainList key hands the earlier result to the decoder.
                        trainList = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            childSerializers[2] as DeserializationStrategy<List<ExerciseDetail>>,
                            trainList
                        )
                        seen = seen or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Elements that never arrived stay null, and the mask passed first records which ones were
        // read; for example, 5 means name and trainList were read but topImage was not.
        return BodyExercise(
            seen,
            name,
            topImage,
            trainList,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: BodyExercise) {
        val composite = encoder.beginStructure(descriptor)
        BodyExercise.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
