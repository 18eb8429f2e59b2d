/*
 * Converts CameraFoodAnalysisItemBean to and from the SDK's encoder and decoder structures. The
 * descriptor fixes seven optional element names, and each name's position is the index used by
 * childSerializers, deserialize and serialize alike. Decoding collects the values into locals and
 * builds a bitmask of which indexes arrived, then hands both to the bean's constructor. Encoding
 * hands element writing to the bean's write$Self between one beginStructure and endStructure pair.
 * The ingredients element is declared as a list of this same bean type, so items can nest.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeDecoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.internal.FloatSerializer
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean

/**
 * Stateless singleton: one instance serves every bean, and it builds its descriptor once when the
 * object initializes, passing itself as the owning serializer.
 */
object CameraFoodAnalysisItemBeanSerializer :
    GeneratedSerializer<CameraFoodAnalysisItemBean> {

    /**
     * Each addElement's position is its element index, from name at 0 to ingredients at 6. The
     * true flag marks every element optional, so the input may omit any of them. Reordering or
     * inserting elements shifts both the indexes and the bit values used in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean", this, 7).apply {
            addElement("name", true)
            addElement("protein", true)
            addElement("fat", true)
            addElement("carbs", true)
            addElement("calories", true)
            addElement("weight", true)
            addElement("ingredients", true)
        }

    /**
     * The order must match the descriptor indexes. Every entry is wrapped as nullable, so an
     * explicit null is accepted for any element. Entry 6 comes from the bean's own
     * $childSerializers table and is cast unchecked because its element type is not spelled out
     * here.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        FloatSerializer.nullable,
        FloatSerializer.nullable,
        FloatSerializer.nullable,
        FloatSerializer.nullable,
        IntSerializer.nullable,
        (CameraFoodAnalysisItemBean.`$childSerializers`[6] as KSerializer<Any>).nullable
    )

    override fun deserialize(decoder: Decoder): CameraFoodAnalysisItemBean = decoder.beginStructure(descriptor).run {
        // Only index 6 is read from this table; the other elements use the String, Float and Int
        // serializers directly.
        val childSerializers = CameraFoodAnalysisItemBean.`$childSerializers`
        var name: String? = null
        var protein: Float? = null
        var fat: Float? = null
        var carbs: Float? = null
        var calories: Float? = null
        var weight: Int? = null
        var ingredients: List<CameraFoodAnalysisItemBean>? = null
        // 已读取字段的位标记
        var seen = 0
        // In this branch the seven elements are read one after another in index order, without
        // asking the decoder for indexes.
        if (decodeSequentially()) {
            name = decodeNullableSerializableElement(descriptor, 0, StringSerializer, name)
            protein = decodeNullableSerializableElement(descriptor, 1, FloatSerializer, protein)
            fat = decodeNullableSerializableElement(descriptor, 2, FloatSerializer, fat)
            carbs = decodeNullableSerializableElement(descriptor, 3, FloatSerializer, carbs)
            calories = decodeNullableSerializableElement(descriptor, 4, FloatSerializer, calories)
            weight = decodeNullableSerializableElement(descriptor, 5, IntSerializer, weight)
            ingredients = decodeNullableSerializableElement(
                descriptor, 6,
                childSerializers[6] as DeserializationStrategy<List<CameraFoodAnalysisItemBean>?>, ingredients
            )
            // 127 is 0b1111111, with bits 0 through 6 set, recording that every element was read.
            seen = 127
        } else {
            var loop = true
            while (loop) {
                // Otherwise elements may arrive in any order and any subset, and each index sets
                // bit 1 shl index. For input holding only name and calories, seen ends as 1 or
                // 0x10 = 17. A repeated index is read again with the earlier value passed as the
                // previous one. Any index that is not 0..6 or DECODE_DONE throws
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        name = decodeNullableSerializableElement(descriptor, 0, StringSerializer, name)
                        seen = seen or 1
                    }
                    1 -> {
                        protein = decodeNullableSerializableElement(descriptor, 1, FloatSerializer, protein)
                        seen = seen or 2
                    }
                    2 -> {
                        fat = decodeNullableSerializableElement(descriptor, 2, FloatSerializer, fat)
                        seen = seen or 4
                    }
                    3 -> {
                        carbs = decodeNullableSerializableElement(descriptor, 3, FloatSerializer, carbs)
                        seen = seen or 8
                    }
                    4 -> {
                        calories = decodeNullableSerializableElement(descriptor, 4, FloatSerializer, calories)
                        seen = seen or 0x10
                    }
                    5 -> {
                        weight = decodeNullableSerializableElement(descriptor, 5, IntSerializer, weight)
                        seen = seen or 0x20
                    }
                    6 -> {
                        ingredients =
                            decodeNullableSerializableElement(
                                descriptor, 6,
                                childSerializers[6] as DeserializationStrategy<List<CameraFoodAnalysisItemBean>?>,
                                ingredients
                            )
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs after the last element, so the decoder finishes the structure before
        // the bean is built.
        endStructure(descriptor)
        // The mask goes first and is the only record of which elements appeared, because a missing
        // element and an explicit null both leave null here. The trailing argument is passed as
        // null.
        CameraFoodAnalysisItemBean(seen, name, protein, fat, carbs, calories, weight, ingredients, null)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * write$Self writes the elements into the structure opened by beginStructure, and endStructure
     * then closes it, so these calls must keep this order.
     */
    override fun serialize(encoder: Encoder, value: CameraFoodAnalysisItemBean): Unit = encoder.beginStructure(descriptor).run {
        CameraFoodAnalysisItemBean.`write$Self`(value, this, descriptor)
        endStructure(descriptor)
    }
}
