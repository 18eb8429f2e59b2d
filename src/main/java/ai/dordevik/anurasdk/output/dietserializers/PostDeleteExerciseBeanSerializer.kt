/*
 * Converts PostDeleteExerciseBean to and from an encoded structure with a single nullable string
 * element, id. deserialize reads that element either in one fixed-order pass or by index, records
 * whether it arrived in a bit mask and hands mask and value to the bean's constructor. serialize
 * opens a structure, lets the bean's own write method emit the fields and then closes the
 * structure.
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

import com.velsaren.monitor.feature.diet.camera.model.PostDeleteExerciseBean

object PostDeleteExerciseBeanSerializer : GeneratedSerializer<PostDeleteExerciseBean> {
    /**
     * Declares one element, id, at index 0; deserialize matches that index, and childSerializers
     * must line up with it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.PostDeleteExerciseBean",
            PostDeleteExerciseBeanSerializer, 1).apply {
            addElement("id", true)
        }

    /**
     * Index 0 uses a nullable string serializer, so a null id can be carried both ways.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PostDeleteExerciseBean {
        val descriptor1 = descriptor
        val beginStructure = decoder.beginStructure(descriptor1)
        // bit mask of the elements that were present in the input
        var seenMask = 1
        var dummy0: String? = null
        // When the decoder reads elements in order, index 0 is always read, which is why the mask
        // started at 1 rather than 0.
        if (beginStructure.decodeSequentially()) {
            dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, null)
        } else {
            // In indexed mode the mask is rebuilt from the indices the decoder actually returns,
            // so input without id gives mask 0 and a null id.
            seenMask = 0
            var loop = true
            while (loop) {
                // A result of -1 ends the loop; any index other than 0 throws
                // UnknownFieldException before endStructure runs.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor1)
                when (decodeElementIndex) {
                    0 -> {
                        dummy0 = beginStructure.decodeNullableSerializableElement(descriptor1, 0, StringSerializer, dummy0)
                        seenMask = seenMask or 1
                    }
                    -1 -> loop = false
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor1)
        return PostDeleteExerciseBean(seenMask, dummy0, null)
    }

    override fun serialize(encoder: Encoder, value: PostDeleteExerciseBean) {
        val descriptor1 = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor1)
        // Field writing is left to the bean's write method; beginStructure must come before it and
        // endStructure after it, so the encoder sees a complete structure.
        PostDeleteExerciseBean.`write$Self$app_cnCommonRelease`(value, beginStructure, descriptor1);
        beginStructure.endStructure(descriptor1)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers();
    }
}
