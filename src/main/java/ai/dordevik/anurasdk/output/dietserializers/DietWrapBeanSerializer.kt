/*
 * Converts DietWrapBean, made of a date string, four DietCommonBean elements and one
 * ExerciseCommonBean, to and from the SDK's encoder and decoder. childSerializers lists
 * DietCommonBeanSerializer and ExerciseCommonBeanSerializer for the nested elements, and
 * deserialize calls them directly, so decoding one wrapper drives five nested decodes. deserialize
 * gathers the six values and a six-bit presence mask for the bean's constructor. serialize hands
 * the writing to the bean's write$Self inside one structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeDecoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.DietCommonBean
import com.velsaren.monitor.feature.diet.camera.model.DietWrapBean
import com.velsaren.monitor.feature.diet.camera.model.ExerciseCommonBean

/**
 * "date"：日期
 * "breakfast"：早餐
 * "lunch"：午餐
 * "dinner"：晚餐
 * "extraMeals"：加餐
 * "exercise"：锻炼
 */
object DietWrapBeanSerializer : GeneratedSerializer<DietWrapBean> {

    /**
     * All six elements are required (false). Their index order sets the bit values below: date is
     * 0, the four meals are 1 to 4, and exercise is 5.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.DietWrapBean", this, 6).apply {
            addElement("date", false)
            addElement("breakfast", false)
            addElement("lunch", false)
            addElement("dinner", false)
            addElement("extraMeals", false)
            addElement("exercise", false)
        }

    /**
     * The non-nullable entries match the required flags. The four meal slots share the single
     * DietCommonBeanSerializer object.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        DietCommonBeanSerializer,
        DietCommonBeanSerializer,
        DietCommonBeanSerializer,
        DietCommonBeanSerializer,
        ExerciseCommonBeanSerializer
    )

    override fun deserialize(decoder: Decoder): DietWrapBean = decoder.beginStructure(descriptor).run {
        // The locals are nullable even though no element is nullable in the descriptor. A missing
        // element therefore reaches the constructor as null, with its bit clear.
        var date: String? = null
        var breakfast: DietCommonBean? = null
        var lunch: DietCommonBean? = null
        var dinner: DietCommonBean? = null
        var extraMeals: DietCommonBean? = null
        var exercise: ExerciseCommonBean? = null
        // 已读取字段的位标记
        var seen = 0
        // Sequential decoding reads date and then the five nested beans in order. These
        // three-argument decodeSerializableElement calls pass no previous value. 63 is 0b111111,
        // all six bits set.
        if (decodeSequentially()) {
            date = decodeStringElement(descriptor, 0)
            breakfast = decodeSerializableElement(descriptor, 1, DietCommonBeanSerializer)
            lunch = decodeSerializableElement(descriptor, 2, DietCommonBeanSerializer)
            dinner = decodeSerializableElement(descriptor, 3, DietCommonBeanSerializer)
            extraMeals = decodeSerializableElement(descriptor, 4, DietCommonBeanSerializer)
            exercise = decodeSerializableElement(descriptor, 5, ExerciseCommonBeanSerializer)
            seen = 63
        } else {
            var loop = true
            while (loop) {
                // Here each nested read passes the current local as the previous value, so a
                // repeated index gives the earlier bean back to the decoder. Input holding only
                // date and lunch yields seen = 1 or 4 = 5, and breakfast, dinner, extraMeals and
                // exercise stay null. An index outside 0..5 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        date = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        breakfast = decodeSerializableElement(descriptor, 1, DietCommonBeanSerializer, breakfast)
                        seen = seen or 2
                    }
                    2 -> {
                        lunch = decodeSerializableElement(descriptor, 2, DietCommonBeanSerializer, lunch)
                        seen = seen or 4
                    }
                    3 -> {
                        dinner = decodeSerializableElement(descriptor, 3, DietCommonBeanSerializer, dinner)
                        seen = seen or 8
                    }
                    4 -> {
                        extraMeals = decodeSerializableElement(descriptor, 4, DietCommonBeanSerializer, extraMeals)
                        seen = seen or 0x10
                    }
                    5 -> {
                        exercise = decodeSerializableElement(descriptor, 5, ExerciseCommonBeanSerializer, exercise)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        endStructure(descriptor)
        // The mask is passed first as the record of which required elements arrived. The final
        // argument is null.
        DietWrapBean(seen, date, breakfast, lunch, dinner, extraMeals, exercise, null)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * Writing the elements, including the nested beans, is left to DietWrapBean's write$Self
     * inside the opened structure, and endStructure must come after it.
     */
    override fun serialize(encoder: Encoder, value: DietWrapBean): Unit = encoder.beginStructure(descriptor).run {
        DietWrapBean.`write$Self`(value, this, descriptor)
        endStructure(descriptor)
    }
}
