/*
 * Encodes and decodes PostDeleteFoodBean as a structure of three nullable strings: id, foodId and
 * imageUrl, at indices 0 to 2. deserialize gathers the three values and a bit mask in which bit 0
 * stands for id, bit 1 for foodId and bit 2 for imageUrl, then builds the bean from them.
 * serialize wraps the bean's write method between beginStructure and endStructure. The
 * descriptor's element order, childSerializers and the index branches in deserialize must stay in
 * step.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeEncoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean

object PostDeleteFoodBeanSerializer : GeneratedSerializer<PostDeleteFoodBean> {
    /**
     * Element indices follow declaration order: id 0, foodId 1, imageUrl 2.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean",
            PostDeleteFoodBeanSerializer, 3).apply {
            addElement("id", true)
            addElement("foodId", true)
            addElement("imageUrl", true)
        }

    /**
     * One nullable string serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PostDeleteFoodBean {
        val descriptor1 = descriptor
        val beginStructure = decoder.beginStructure(descriptor1)
        // bit mask of the elements that were present in the input
        var seenMask: Int
        // Each value starts as null, so any element missing from the input reaches the constructor
        // as null.
        var dummy0: String? = null;
        var dummy1: String? = null;
        var dummy2: String? = null;

        // In sequential mode all three elements are read in order, so the mask is set to 7, binary
        // 111.
        if (beginStructure.decodeSequentially()) {
            dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, null)
            dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, StringSerializer, null)
            dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, StringSerializer, null)
            seenMask = 7
        } else {
            // Indexed mode starts from an empty mask and sets one bit per element the decoder
            // reports; for example, input holding only foodId and imageUrl gives 2 or 4 = 6.
            seenMask = 0
            var loop = true
            while (loop) {
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor1)
                // -1 signals that no elements remain and ends the loop; any index other than 0, 1
                // or 2 throws UnknownFieldException.
                when (decodeElementIndex) {
                    0 -> {
                        // The current value is passed back in as the previous value; if an index
                        // repeats, the element is decoded again and its bit is simply set again.
                        dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, dummy0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, StringSerializer, dummy1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, StringSerializer, dummy2)
                        seenMask = seenMask or 4
                    }
                    -1 -> loop = false
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor1)
        return PostDeleteFoodBean(seenMask, dummy0, dummy1, dummy2, null)
    }

    override fun serialize(encoder: Encoder, value: PostDeleteFoodBean) {
        val descriptor1 = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor1)
        // The bean's write method emits the fields between the surrounding structure calls, which
        // must stay in this order.
        PostDeleteFoodBean.`write$Self$app_cnCommonRelease`(value, beginStructure, descriptor1)
        beginStructure.endStructure(descriptor1)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers();
    }
}
