/*
 * Converts Action values to and from an encoded structure of eight indexed elements, from id to
 * preVideoUrl. The descriptor fixes names and indices, and childSerializers gives the matching
 * serializer for each index. deserialize fills eight locals plus a presence mask, and these go
 * together into Action's constructor. No element needs a model-supplied serializer, so there is no
 * table lookup or unchecked cast. serialize delegates all element writing to Action.write$Self.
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

import com.velsaren.monitor.exercise.model.Action

// Serializer for [Action]; element indices follow the descriptor order and
// bit n of the seen-fields mask marks element n as present.
object ActionSerializer : GeneratedSerializer<Action> {
    /**
     * Eight elements at indices 0 to 7; only preVideoUrl is optional and may be missing from the
     * input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.Action", this, 8).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("thumb", false)
            addElement("videoUrl", false)
            addElement("prepareDuration", false)
            addElement("duration", false)
            addElement("like", false)
            addElement("preVideoUrl", true)
        }

    /**
     * The order matches the descriptor: Int id, three Strings for name, thumb and videoUrl, two
     * Longs for prepareDuration and duration, Int like, and a nullable String for preVideoUrl.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = StringSerializer
        val nullableString = stringSerializer.nullable
        return arrayOf<KSerializer<*>>(
            IntSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            LongSerializer,
            LongSerializer,
            IntSerializer,
            nullableString
        )
    }

    override fun deserialize(decoder: Decoder): Action {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        // Missing elements keep 0 or 0L for numbers and null for the strings.
        var id = 0
        var name: String? = null
        var thumb: String? = null
        var videoUrl: String? = null
        var prepareDuration = 0L
        var duration = 0L
        var like = 0
        var preVideoUrl: String? = null
        var seenFields = 0
        // In sequential mode all eight elements arrive in index order, so the mask is 255, with
        // bits 0 to 7 set.
        if (composite.decodeSequentially()) {
            id = composite.decodeIntElement(serialDescriptor, 0)
            name = composite.decodeStringElement(serialDescriptor, 1)
            thumb = composite.decodeStringElement(serialDescriptor, 2)
            videoUrl = composite.decodeStringElement(serialDescriptor, 3)
            prepareDuration = composite.decodeLongElement(serialDescriptor, 4)
            duration = composite.decodeLongElement(serialDescriptor, 5)
            like = composite.decodeIntElement(serialDescriptor, 6)
            // preVideoUrl is read through the nullable path, so an explicit null is accepted for
            // it, while the other three strings are read as plain strings.
            preVideoUrl = composite.decodeNullableSerializableElement(
                serialDescriptor,
                7,
                StringSerializer,
                null
            )
            seenFields = 255
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop; each index from 0 to 7 sets its own bit, and anything else
                // raises UnknownFieldException. For example, reading id, name and like gives 1 + 2
                // + 64 = 67.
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
                        thumb = composite.decodeStringElement(serialDescriptor, 2)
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
                        duration = composite.decodeLongElement(serialDescriptor, 5)
                        seenFields = seenFields or 32
                    }

                    6 -> {
                        like = composite.decodeIntElement(serialDescriptor, 6)
                        seenFields = seenFields or 64
                    }

                    7 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // element 7 is decoded with it in hand.
                        preVideoUrl = composite.decodeNullableSerializableElement(
                            serialDescriptor,
                            7,
                            StringSerializer,
                            preVideoUrl
                        )
                        seenFields = seenFields or 128
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the composite before building keeps each beginStructure matched by one
        // endStructure.
        composite.endStructure(serialDescriptor)
        // The mask comes first so the constructor can tell absent elements from read ones; name,
        // thumb and videoUrl arrive as null when missing.
        return Action(seenFields, id, name, thumb, videoUrl, prepareDuration, duration, like, preVideoUrl, null)
    }

    /**
     * Opens and closes the structure around Action.write$Self, which writes the elements.
     */
    override fun serialize(encoder: Encoder, value: Action) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        Action.`write$Self`(value, composite, serialDescriptor)
        composite.endStructure(serialDescriptor)
    }

    /**
     * This is the inherited default; Action takes no type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()
}
