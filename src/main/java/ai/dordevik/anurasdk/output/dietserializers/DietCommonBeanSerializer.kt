/*
 * Converts DietCommonBean, made of four float nutrition totals and an optional list of image
 * strings, to and from the SDK's encoder and decoder. DietWrapBeanSerializer uses this serializer
 * for four of its elements. deserialize reads the floats as primitives, records a five-bit
 * presence mask and passes both to the bean's constructor. serialize hands the writing to the
 * bean's write$Self within one structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeDecoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.internal.FloatSerializer
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.DietCommonBean

/**
 * @Description 早餐/午餐/晚餐/加餐
 */
object DietCommonBeanSerializer : GeneratedSerializer<DietCommonBean> {

    /**
     * calories, protein, fat and carbs (indexes 0 to 3) are marked required with false. Only
     * imageList at index 4 is optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.DietCommonBean", this, 5).apply {
            addElement("calories", false)
            addElement("protein", false)
            addElement("fat", false)
            addElement("carbs", false)
            addElement("imageList", true)
        }

    /**
     * The four floats use the plain, non-nullable FloatSerializer, matching their required flags.
     * Only imageList is wrapped as nullable, and its serializer comes from the bean's
     * $childSerializers table.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        FloatSerializer,
        FloatSerializer,
        FloatSerializer,
        FloatSerializer,
        (DietCommonBean.`$childSerializers`[4] as KSerializer<Any>).nullable
    )

    override fun deserialize(decoder: Decoder): DietCommonBean = decoder.beginStructure(descriptor).run {
        val childSerializers = DietCommonBean.`$childSerializers`
        // The floats start at 0f rather than null. After decoding, a missing float can only be
        // told apart from a decoded 0 through the seen mask.
        var calories = 0f
        var protein = 0f
        var fat = 0f
        var carbs = 0f
        var imageList: List<String>? = null
        // 已读取字段的位标记
        var seen = 0
        // Sequential decoding reads all five elements in index order. 31 is 0b11111, which marks
        // all of them present.
        if (decodeSequentially()) {
            calories = decodeFloatElement(descriptor, 0)
            protein = decodeFloatElement(descriptor, 1)
            fat = decodeFloatElement(descriptor, 2)
            carbs = decodeFloatElement(descriptor, 3)
            imageList = decodeNullableSerializableElement(
                descriptor, 4,
                childSerializers[4] as DeserializationStrategy<List<String>?>, imageList
            )
            seen = 31
        } else {
            var loop = true
            while (loop) {
                // Out-of-order decoding sets one bit for each index found. If only calories and
                // imageList arrive, seen = 1 or 0x10 = 17, and protein, fat and carbs stay at 0f.
                // Unknown indexes throw UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        calories = decodeFloatElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        protein = decodeFloatElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        fat = decodeFloatElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        carbs = decodeFloatElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        imageList = decodeNullableSerializableElement(
                            descriptor, 4,
                            childSerializers[4] as DeserializationStrategy<List<String>?>, imageList
                        )
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        endStructure(descriptor)
        // The constructor receives the mask alongside the values, and the mask is the only place
        // where absence of the required floats shows. The trailing argument is null.
        DietCommonBean(seen, calories, protein, fat, carbs, imageList, null)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * The bean's write$Self writes the elements inside the opened structure, and endStructure
     * closes it afterwards.
     */
    override fun serialize(encoder: Encoder, value: DietCommonBean): Unit = encoder.beginStructure(
        descriptor
    ).run {
        DietCommonBean.`write$Self`(value, this, descriptor)
        endStructure(descriptor)
    }
}
