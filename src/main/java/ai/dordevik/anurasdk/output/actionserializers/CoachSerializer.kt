/*
 * Converts Coach to and from a structured encoding with a required int id and a required string
 * name. deserialize reads both in one pass when the decoder allows it, and otherwise reads by
 * index until the end marker. It passes a two-bit presence mask with the values to the Coach
 * constructor, while serialize wraps the model's write$Self in beginStructure and endStructure.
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

import com.velsaren.monitor.exercise.model.Coach

object CoachSerializer : GeneratedSerializer<Coach> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.Coach", this, 2).apply {
            addElement("id", false)
            addElement("name", false)
        }

    /**
     * The order must match the descriptor: IntSerializer for index 0 and StringSerializer for
     * index 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, StringSerializer)
    override fun deserialize(decoder: Decoder): Coach {
        val composite = decoder.beginStructure(descriptor)
        // If id is never read, it stays 0 and bit 0 of the mask stays clear.
        var id = 0
        var name: String? = null
        // bit i is set once element i has been read
        var seen: Int
        if (composite.decodeSequentially()) {
            id = composite.decodeIntElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            // This is binary 11, meaning both elements were read.
            seen = 3
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // An index of -1 stops the loop, and any index other than 0 or 1 throws
                // UnknownFieldException.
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

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return Coach(
            seen,
            id,
            name,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: Coach) {
        val composite = encoder.beginStructure(descriptor)
        Coach.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Coach is used without type arguments, so this only defers to the interface's default.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
