/*
 * Maps PostUpdateExerciseBean to and from a five-element structure: id, duration, calories, iconId
 * and name. Elements 0, 3 and 4 are nullable strings, and elements 1 and 2 are nullable ints.
 * deserialize collects the values either in one ordered pass or in whatever order the decoder
 * reports indices, tracks presence in a five-bit mask and passes mask and values to the bean's
 * constructor. serialize only frames the bean's own write method with beginStructure and
 * endStructure. Index positions in the descriptor, childSerializers and the when branches are tied
 * together, so a change to one must be made in all three.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeEncoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.PostUpdateExerciseBean

object PostUpdateExerciseBeanSerializer : GeneratedSerializer<PostUpdateExerciseBean> {
    /**
     * Declaration order fixes the indices: id 0, duration 1, calories 2, iconId 3, name 4.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.PostUpdateExerciseBean",
            PostUpdateExerciseBeanSerializer, 5).apply {
            addElement("id", true)
            addElement("duration", true)
            addElement("calories", true)
            addElement("iconId", true)
            addElement("name", true)
        }

    /**
     * The types here must match the serializer used for the same index in deserialize: string,
     * int, int, string, string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PostUpdateExerciseBean {
        val descriptor1 = descriptor
        val beginStructure = decoder.beginStructure(descriptor1)
        // bit mask of the elements that were present in the input
        var seenMask: Int
        // All values start as null; an element missing from indexed input stays null and its mask
        // bit stays clear.
        var dummy0: String? = null;
        var dummy1: Int? = null;
        var dummy2: Int? = null;
        var dummy3: String? = null;
        var dummy4: String? = null;

        if (beginStructure.decodeSequentially()) {
            dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, null)
            dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, IntSerializer, null)
            dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, IntSerializer, null)
            dummy3 = beginStructure.decodeNullableSerializableElement(descriptor1, 3, StringSerializer, null)
            dummy4 = beginStructure.decodeNullableSerializableElement(descriptor1, 4, StringSerializer, null)
            // 31 is binary 11111; the ordered pass reads all five elements, so every bit is set.
            seenMask = 31
        } else {
            // Bits are added as elements arrive, with index n setting bit n: 1, 2, 4, 8 or 0x10.
            // Input with only id and name gives 1 or 0x10 = 17.
            seenMask = 0
            var loop = true
            while (loop) {
                // Decoding stops at -1; an index outside 0 to 4 throws UnknownFieldException, so
                // endStructure is not reached.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor1)
                when (decodeElementIndex) {
                    0 -> {
                        dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, dummy0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // duration and calories go through IntSerializer, so they decode as Int?
                        // values.
                        dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, IntSerializer, dummy1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, IntSerializer, dummy2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        dummy3 = beginStructure.decodeNullableSerializableElement(descriptor1, 3, StringSerializer, dummy3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        dummy4 = beginStructure.decodeNullableSerializableElement(descriptor1, 4, StringSerializer, dummy4)
                        seenMask = seenMask or 0x10
                    }
                    -1 -> loop = false
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor1)
        // After the mask come the five values in index order.
        return PostUpdateExerciseBean(seenMask, dummy0, dummy1, dummy2, dummy3, dummy4, null)
    }

    override fun serialize(encoder: Encoder, value: PostUpdateExerciseBean) {
        val descriptor1 = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor1)
        // Fields are written by the bean's write method inside the structure opened just above.
        PostUpdateExerciseBean.`write$Self$app_cnCommonRelease`(value, beginStructure, descriptor1)
        beginStructure.endStructure(descriptor1)
    }

    /**
     * No type parameters are involved; the interface's default result is returned unchanged.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers();
    }
}
