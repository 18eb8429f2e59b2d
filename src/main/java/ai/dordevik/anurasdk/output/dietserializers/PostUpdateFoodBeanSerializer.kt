/*
 * Turns PostUpdateFoodBean into a seven-element structure and back: id and foodId as nullable
 * strings, then weight, calories, protein, fat and carbs as nullable floats. deserialize either
 * reads all seven elements in order or loops over the indices the decoder reports. In both cases
 * it builds a presence mask with one bit per index and passes the mask and values to the bean's
 * constructor. serialize delegates field output to the bean's write method between beginStructure
 * and endStructure. The descriptor's element order, childSerializers and the when branches share
 * the same index numbering, so none of them can be reordered alone.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeEncoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.internal.FloatSerializer
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean

object PostUpdateFoodBeanSerializer : GeneratedSerializer<PostUpdateFoodBean> {
    /**
     * Declaration order fixes the indices: id 0, foodId 1, weight 2, calories 3, protein 4, fat 5,
     * carbs 6.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean",
            PostUpdateFoodBeanSerializer, 7).apply {
            addElement("id", true)
            addElement("foodId", true)
            addElement("weight", true)
            addElement("calories", true)
            addElement("protein", true)
            addElement("fat", true)
            addElement("carbs", true)
        }

    /**
     * Two nullable string serializers followed by five nullable float serializers, matching the
     * index types used in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable,
            FloatSerializer.nullable, FloatSerializer.nullable,
            FloatSerializer.nullable, FloatSerializer.nullable, FloatSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PostUpdateFoodBean {
        val descriptor1 = descriptor
        val beginStructure = decoder.beginStructure(descriptor1)
        // bit mask of the elements that were present in the input
        var seenMask: Int
        // Every value defaults to null; an element the input leaves out stays null and its mask
        // bit stays clear.
        var dummy0: String? = null
        var dummy1: String? = null
        var dummy2: Float? = null
        var dummy3: Float? = null
        var dummy4: Float? = null
        var dummy5: Float? = null
        var dummy6: Float? = null

        // The ordered pass always reads all seven elements, which is why the mask is then fixed at
        // 127, binary 1111111.
        if (beginStructure.decodeSequentially()) {
            dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, null)
            dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, StringSerializer, null)
            dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, FloatSerializer, null)
            dummy3 = beginStructure.decodeNullableSerializableElement(descriptor1, 3, FloatSerializer, null)
            dummy4 = beginStructure.decodeNullableSerializableElement(descriptor1, 4, FloatSerializer, null)
            dummy5 = beginStructure.decodeNullableSerializableElement(descriptor1, 5, FloatSerializer, null)
            dummy6 = beginStructure.decodeNullableSerializableElement(descriptor1, 6, FloatSerializer, null)
            seenMask = 127
        } else {
            // Indexed mode builds the mask from scratch: index n sets bit n, 1 through 0x40. Input
            // holding only weight and fat gives 4 or 0x20 = 36.
            seenMask = 0
            var loop = true
            while (loop) {
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor1)
                // The -1 branch comes first, but since every branch is a distinct constant, order
                // has no effect; -1 ends the loop and any index above 6 throws
                // UnknownFieldException.
                when (decodeElementIndex) {
                    -1 -> loop = false
                    0 -> {
                        dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, dummy0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        dummy1 = beginStructure.decodeNullableSerializableElement(descriptor1, 1, StringSerializer, dummy1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        // Indices 2 to 6 decode through FloatSerializer, so the nutrition values
                        // arrive as Float?.
                        dummy2 = beginStructure.decodeNullableSerializableElement(descriptor1, 2, FloatSerializer, dummy2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        dummy3 = beginStructure.decodeNullableSerializableElement(descriptor1, 3, FloatSerializer, dummy3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        dummy4 = beginStructure.decodeNullableSerializableElement(descriptor1, 4, FloatSerializer, dummy4)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        dummy5 = beginStructure.decodeNullableSerializableElement(descriptor1, 5, FloatSerializer, dummy5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        // Index 6 sets 0x40, the highest of the seven mask bits.
                        dummy6 = beginStructure.decodeNullableSerializableElement(descriptor1, 6, FloatSerializer, dummy6)
                        seenMask = seenMask or 0x40
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor1)
        // The mask comes first, then the seven values in index order.
        return PostUpdateFoodBean(seenMask, dummy0, dummy1, dummy2, dummy3, dummy4, dummy5, dummy6, null)
    }

    override fun serialize(encoder: Encoder, value: PostUpdateFoodBean) {
        val descriptor1 = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor1)
        // The bean's write method emits the fields; endStructure must follow it to close the
        // structure.
        PostUpdateFoodBean.`write$Self$app_cnCommonRelease`(value, beginStructure, descriptor1)
        beginStructure.endStructure(descriptor1)
    }

    /**
     * There are no type parameters; the interface default is returned unchanged.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers();
    }
}
