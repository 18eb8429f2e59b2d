/*
 * Converts ExerciseModule to and from a structured encoding of a required string moduleCode and a
 * required list of Location. The list serializer at index 1 comes from the model's
 * $childSerializers; childSerializers returns it, and deserialize uses it after an unchecked cast.
 * Decoding fills two locals and a two-bit presence mask, then builds the model from them, while
 * encoding is delegated to write$Self inside one structure.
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

import com.velsaren.monitor.exercise.model.ExerciseModule
import com.velsaren.monitor.exercise.model.Location

object ExerciseModuleSerializer : GeneratedSerializer<ExerciseModule> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.ExerciseModule", this, 2).apply {
            // Index 0 is moduleCode and index 1 is locations, and both are required.
            addElement("moduleCode", false)
            addElement("locations", false)
        }

    /**
     * The entries follow descriptor order, so element i uses entry i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = ExerciseModule.`$childSerializers`
        return arrayOf(StringSerializer, childSerializers[1])
    }

    override fun deserialize(decoder: Decoder): ExerciseModule {
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = ExerciseModule.`$childSerializers`
        var moduleCode: String? = null
        var locations: List<Location>? = null
        // bit i is set once element i has been read
        var seen: Int
        // This fast path serves decoders that supply both elements in order; no index lookups are
        // made, and the mask becomes 3.
        if (composite.decodeSequentially()) {
            moduleCode = composite.decodeStringElement(descriptor, 0)
            locations = composite.decodeSerializableElement(
                descriptor,
                1,
                childSerializers[1] as DeserializationStrategy<List<Location>>,
                null
            )
            seen = 3
        } else {
            seen = 0
            var decoding = true
            while (decoding) {
                // An index of -1 ends decoding, and any index other than 0 or 1 raises
                // UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        moduleCode = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        // Passing the current locations as the previous value lets a repeated key
                        // hand the earlier list to the decoder.
                        locations = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            childSerializers[1] as DeserializationStrategy<List<Location>>,
                            locations
                        )
                        seen = seen or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A missing element leaves its local null and its bit clear; for example, a lone
        // moduleCode gives mask 1.
        return ExerciseModule(
            seen,
            moduleCode,
            locations,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ExerciseModule) {
        val composite = encoder.beginStructure(descriptor)
        ExerciseModule.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * This defers to the interface default, since ExerciseModule is used without type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
