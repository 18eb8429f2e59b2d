/*
 * Converts CameraFoodRecognizeModule, made of an optional image string and an optional list of
 * CameraFoodAnalysisItemBean, to and from the SDK's encoder and decoder. The descriptor's two
 * element indexes drive both directions. deserialize gathers the values and a two-bit presence
 * mask and passes them to the module's constructor. serialize hands the writing to the module's
 * write$Self between beginStructure and endStructure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.builtins.nullable
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.CompositeDecoder
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule

object CameraFoodRecognizeModuleSerializer :
    GeneratedSerializer<CameraFoodRecognizeModule> {

    /**
     * image is index 0 and foodList is index 1. Both are optional, so either may be left out of
     * the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule", this, 2).apply {
            addElement("image", true)
            addElement("foodList", true)
        }

    /**
     * Index 1 comes from the module's $childSerializers table, cast unchecked and made nullable.
     * Keep this order aligned with the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        (CameraFoodRecognizeModule.`$childSerializers`[1] as KSerializer<Any>).nullable
    )

    override fun deserialize(decoder: Decoder): CameraFoodRecognizeModule = decoder.beginStructure(descriptor).run {
        val childSerializers = CameraFoodRecognizeModule.`$childSerializers`
        var image: String? = null
        var foodList: List<CameraFoodAnalysisItemBean>? = null
        // 已读取字段的位标记
        var seen = 0
        // Sequential decoding reads both elements in order and marks both as present: 3 is bits 0
        // and 1.
        if (decodeSequentially()) {
            image = decodeNullableSerializableElement(descriptor, 0, StringSerializer, image)
            foodList = decodeNullableSerializableElement(
                descriptor, 1,
                childSerializers[1] as DeserializationStrategy<List<CameraFoodAnalysisItemBean>?>, foodList
            )
            seen = 3
        } else {
            var loop = true
            while (loop) {
                // Otherwise bits are set as indexes arrive. Input holding only foodList gives seen
                // = 2 and leaves image null. Any index other than 0, 1 or DECODE_DONE throws
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        image = decodeNullableSerializableElement(descriptor, 0, StringSerializer, image)
                        seen = seen or 1
                    }
                    1 -> {
                        foodList = decodeNullableSerializableElement(
                            descriptor, 1,
                            childSerializers[1] as DeserializationStrategy<List<CameraFoodAnalysisItemBean>?>, foodList
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        endStructure(descriptor)
        // The mask is the only record of which elements appeared, because a missing element and an
        // explicit null both leave null here. The last argument is passed as null.
        CameraFoodRecognizeModule(seen, image, foodList, null)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

    /**
     * Writing is handed to the module's write$Self inside the open structure, and endStructure
     * must follow it.
     */
    override fun serialize(encoder: Encoder, value: CameraFoodRecognizeModule): Unit = encoder.beginStructure(descriptor).run {
        CameraFoodRecognizeModule.`write$Self`(value, this, descriptor)
        endStructure(descriptor)
    }
}
