/*
 * Converts ActionDetail values to and from an encoded structure of seven indexed elements. The
 * descriptor fixes each element's name and index, and childSerializers supplies one serializer per
 * index in that same order. deserialize reads elements by those indices and collects a bitmask of
 * which ones arrived. The mask and the decoded values go straight into ActionDetail's constructor.
 * serialize hands all element writing to ActionDetail.write$Self between beginStructure and
 * endStructure.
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

import com.velsaren.monitor.exercise.model.ActionDetail
import com.velsaren.monitor.exercise.model.ActionGroup

/** Serializer for [ActionDetail]; the "parts" list uses the model's own child serializer. */
object ActionDetailSerializer : GeneratedSerializer<ActionDetail> {
    /**
     * Seven elements at indices 0 to 6, in declaration order; the boolean marks an element
     * optional, so only preVideoUrl may be missing from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.ActionDetail", this, 7).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("duration", false)
            addElement("videoUrl", false)
            addElement("prepareDuration", false)
            addElement("parts", false)
            addElement("preVideoUrl", true)
        }

    /**
     * Entry n serializes element n, so the order must match the descriptor: Int id, String name,
     * Long duration, String videoUrl, Long prepareDuration, parts from the model's own table, and
     * a nullable String preVideoUrl.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val fieldSerializers = ActionDetail.`$childSerializers`
        val stringSerializer = StringSerializer
        // Only entry 5 of the model's table is used; every other element gets a built-in
        // serializer.
        val partsSerializer = fieldSerializers[5]
        val nullableStringSerializer = stringSerializer.nullable
        return arrayOf<KSerializer<*>>(
            IntSerializer,
            stringSerializer,
            LongSerializer,
            stringSerializer,
            LongSerializer,
            partsSerializer,
            nullableStringSerializer
        )
    }

    /**
     * Casting table entry 5 to a list-of-ActionGroup strategy is unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ActionDetail {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        val fieldSerializers = ActionDetail.`$childSerializers`
        val partsStrategy = fieldSerializers[5] as DeserializationStrategy<List<ActionGroup>>
        // Absent elements keep these starting values: 0 for numbers and null for the strings and
        // parts.
        var id = 0
        var name: String? = null
        var duration = 0L
        var videoUrl: String? = null
        var prepareDuration = 0L
        var parts: List<ActionGroup>? = null
        var preVideoUrl: String? = null
        // Bit n is set once element n is read; for example, reading only id and parts gives 1 or
        // 32 = 33.
        var seenFields = 0
        // In sequential mode the decoder yields every element in index order, so each is read once
        // and the mask becomes 0x7F (127), all seven bits.
        if (composite.decodeSequentially()) {
            id = composite.decodeIntElement(serialDescriptor, 0)
            name = composite.decodeStringElement(serialDescriptor, 1)
            duration = composite.decodeLongElement(serialDescriptor, 2)
            videoUrl = composite.decodeStringElement(serialDescriptor, 3)
            prepareDuration = composite.decodeLongElement(serialDescriptor, 4)
            parts = composite.decodeSerializableElement(serialDescriptor, 5, partsStrategy, null)
            preVideoUrl = composite.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer, null)
            seenFields = 0x7F
        } else {
            var reading = true
            while (reading) {
                // decodeElementIndex returns -1 when the structure is exhausted, which ends the
                // loop; an index outside 0 to 6 raises UnknownFieldException.
                when (val index = composite.decodeElementIndex(serialDescriptor)) {
                    -1 -> reading = false
                    0 -> {
                        id = composite.decodeIntElement(serialDescriptor, 0)
                        seenFields = seenFields or 1
                    }

                    1 -> {
                        name = composite.decodeStringElement(serialDescriptor, 1)
                        seenFields = seenFields or 2
                    }

                    2 -> {
                        duration = composite.decodeLongElement(serialDescriptor, 2)
                        seenFields = seenFields or 4
                    }

                    3 -> {
                        videoUrl = composite.decodeStringElement(serialDescriptor, 3)
                        seenFields = seenFields or 8
                    }

                    4 -> {
                        prepareDuration = composite.decodeLongElement(serialDescriptor, 4)
                        seenFields = seenFields or 16
                    }

                    5 -> {
                        // The parts read so far is passed as the previous value, so a repeated
                        // parts element is decoded with the earlier list in hand.
                        parts = composite.decodeSerializableElement(serialDescriptor, 5, partsStrategy, parts)
                        seenFields = seenFields or 32
                    }

                    6 -> {
                        preVideoUrl = composite.decodeNullableSerializableElement(
                            serialDescriptor,
                            6,
                            StringSerializer,
                            preVideoUrl
                        )
                        seenFields = seenFields or 64
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The composite is closed before the object is built, so every beginStructure here is
        // matched by one endStructure.
        composite.endStructure(serialDescriptor)
        // The mask goes first so the constructor can tell which elements arrived; name, videoUrl
        // and parts reach it as null when absent.
        return ActionDetail(seenFields, id, name, duration, videoUrl, prepareDuration, parts, preVideoUrl, null)
    }

    /**
     * This only opens and closes the structure; ActionDetail.write$Self writes the elements.
     */
    override fun serialize(encoder: Encoder, value: ActionDetail) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        ActionDetail.`write$Self`(value, composite, serialDescriptor)
        composite.endStructure(serialDescriptor)
    }

    /**
     * Returns the inherited default, since ActionDetail takes no type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
