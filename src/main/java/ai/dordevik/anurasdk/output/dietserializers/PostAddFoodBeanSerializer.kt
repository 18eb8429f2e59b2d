/*
 * Converts a PostAddFoodBean to and from a structure of four nullable elements: time as a Long,
 * image as a String, type as an Int, and foodList as a list of FoodListItemBean, at indices 0 to
 * 3. The descriptor names the elements, and childSerializers gives their serializers in the same
 * order. The list serializer comes from the bean's own $childSerializers array. deserialize
 * collects the values and a bit mask of the indices it received, and passes both to the
 * constructor. serialize delegates to write$Self inside one structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.pulseview.IntSerializer
import ai.dordevik.anurasdk.output.pulseview.LongSerializer
import ai.dordevik.anurasdk.output.pulseview.SerializerOwner
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException
import ai.dordevik.anurasdk.output.builtins.nullable

import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean

object PostAddFoodBeanSerializer : GeneratedSerializer<PostAddFoodBean> {
    /**
     * The count 4 must match the four addElement calls. Their order sets the indices, and every
     * element is added with the flag true.
     */
    override val descriptor: SerialDescriptor =
        SerializerOwner("com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean", this, 4).apply {
            addElement("time", true)
            addElement("image", true)
            addElement("type", true)
            addElement("foodList", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = PostAddFoodBean.`$childSerializers`
        // Slots 0 to 2 use Long, String and Int serializers. Slot 3 reuses the bean's
        // $childSerializers entry. All four are wrapped with nullable, in descriptor order.
        return arrayOf(LongSerializer.nullable, StringSerializer.nullable, IntSerializer.nullable, childSerializers[3].nullable)
    }

    override fun deserialize(decoder: Decoder): PostAddFoodBean {
        val input = decoder.beginStructure(descriptor)
        // Only slot 3 of this array is used below. It is cast to a deserializer of a nullable
        // FoodListItemBean list.
        val childSerializers = PostAddFoodBean.`$childSerializers`
        var time: Long?
        var image: String?
        var type: Int?
        var foodList: List<FoodListItemBean>?
        var seen1: Int // one bit per element read from the input
        // In sequential mode the four elements are read in index order with no index lookups, and
        // the mask is set to 15, with all four bits on.
        if (input.decodeSequentially()) {
            time = input.decodeNullableSerializableElement(descriptor, 0, LongSerializer, null)
            image = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            type = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer, null)
            foodList = input.decodeNullableSerializableElement(
                descriptor,
                3,
                childSerializers[3] as DeserializationStrategy<List<FoodListItemBean>?>,
                null
            )
            seen1 = 15
        } else {
            // In indexed mode every field starts as null and the mask starts at 0. The loop reads
            // the element that decodeElementIndex names, until that call returns -1.
            var decodedTime: Long?
            var decodedImage: String?
            var decodedType: Int?
            var decodedFoodList: List<FoodListItemBean>?
            var reading = true
            var index = 0
            seen1 = 0
            time = null
            image = null
            type = null
            foodList = null
            while (reading) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        // -1 ends the loop and keeps all four values unchanged.
                        reading = false
                        decodedTime = time
                        decodedImage = image
                        decodedType = type
                        decodedFoodList = foodList
                    }
                    0 -> {
                        // Each branch decodes only its own index and passes the current value as
                        // the last argument. It copies the other three values through so that
                        // every decoded variable is assigned.
                        decodedTime = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            LongSerializer,
                            time
                        )
                        // OR adds bit 0 and keeps any bits already set. For input that holds time
                        // and type only, the mask is 1 | 4 = 5, and image and foodList stay null.
                        index = seen1 or 1
                        seen1 = index
                        decodedImage = image
                        decodedType = type
                        decodedFoodList = foodList
                    }

                    1 -> {
                        decodedImage = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            StringSerializer,
                            image
                        )
                        index = seen1 or 2
                        seen1 = index
                        decodedTime = time
                        decodedType = type
                        decodedFoodList = foodList
                    }

                    2 -> {
                        decodedType = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer, type)
                        index = seen1 or 4
                        seen1 = index
                        decodedTime = time
                        decodedImage = image
                        decodedFoodList = foodList
                    }

                    3 -> {
                        // The list is decoded through the serializer taken from the bean's
                        // $childSerializers slot 3, with the current foodList as the last
                        // argument.
                        decodedFoodList = input.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            childSerializers[3] as DeserializationStrategy<List<FoodListItemBean>?>,
                            foodList
                        )
                        index = seen1 or 8
                        seen1 = index
                        decodedTime = time
                        decodedImage = image
                        decodedType = type
                    }

                    else -> {
                        // Any index other than -1 or 0 to 3 aborts decoding, and endStructure is
                        // not called.
                        throw UnknownFieldException(elementIndex)
                    }
                }
                // The write-back runs after every pass. If an index repeats, the later value wins.
                time = decodedTime
                image = decodedImage
                type = decodedType
                foodList = decodedFoodList
            }
        }
        input.endStructure(descriptor)
        // The mask is passed first, then the four values in descriptor order, then a trailing
        // null.
        return PostAddFoodBean(seen1, time, image, type, foodList, null)
    }

    override fun serialize(encoder: Encoder, value: PostAddFoodBean) {
        val output = encoder.beginStructure(descriptor)
        // write$Self writes into the structure opened just above. endStructure closes it only
        // afterwards.
        PostAddFoodBean.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
