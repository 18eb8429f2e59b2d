/*
 * Converts an ImageListItemBean to and from the structure-based Encoder and Decoder API, as four
 * nullable elements: id, image, time and foodList. The descriptor fixes each element's name and
 * its index from 0 to 3, and childSerializers returns one serializer per index in the same order.
 * deserialize reads the elements either in sequence or one index at a time, and builds a bit mask
 * of the elements it received. It passes that mask and the four values to the ImageListItemBean
 * constructor. serialize opens a structure, lets the class's own write$Self fill it, and closes
 * it.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.pulseview.SerializerOwner
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException
import ai.dordevik.anurasdk.output.builtins.nullable

import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.model.ImageListItemBean

object ImageListItemBeanSerializer :
    GeneratedSerializer<ImageListItemBean> {
    /**
     * The count 4 given to SerializerOwner must match the number of addElement calls. The order of
     * those calls fixes the indices that deserialize matches on. All four elements are added with
     * the flag true.
     */
    override val descriptor: SerialDescriptor =
        SerializerOwner("com.velsaren.monitor.feature.diet.camera.model.ImageListItemBean", this, 4).apply {
            addElement("id", true)
            addElement("image", true)
            addElement("time", true)
            addElement("foodList", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = ImageListItemBean.`$childSerializers`
        // The positions here must line up with the descriptor indices. Slot 3 comes from the
        // class's $childSerializers and, like the three string serializers, is wrapped with
        // nullable, so a null value is accepted at every index.
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, childSerializers[3].nullable)
    }

    override fun deserialize(decoder: Decoder): ImageListItemBean {
        val input = decoder.beginStructure(descriptor)
        val childSerializers = ImageListItemBean.`$childSerializers`
        var id: String?
        var image: String?
        var time: String?
        var foodList: List<FoodListItemBean>?
        var seen1: Int // one bit per element read from the input
        // In sequential mode the four elements are read in index order without asking the decoder
        // for indices, so every bit is set: 1 | 2 | 4 | 8 = 15.
        if (input.decodeSequentially()) {
            id = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            image = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            time = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            foodList = input.decodeNullableSerializableElement(
                descriptor,
                3,
                childSerializers[3] as DeserializationStrategy<List<FoodListItemBean>?>,
                null
            )
            seen1 = 15
        } else {
            // In indexed mode every field starts as null and the mask starts at 0. Each pass of
            // the loop reads the one element that decodeElementIndex names, until that call
            // returns -1.
            var decodedId: String?
            var decodedImage: String?
            var decodedTime: String?
            var decodedFoodList: List<FoodListItemBean>?
            var reading = true
            var index = 0
            seen1 = 0
            id = null
            image = null
            time = null
            foodList = null
            while (reading) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        // -1 ends the loop, and all four values are carried over unchanged.
                        reading = false
                        decodedId = id
                        decodedImage = image
                        decodedTime = time
                        decodedFoodList = foodList
                    }
                    0 -> {
                        // Each branch decodes only its own element and passes the current value as
                        // the last argument. It copies the other three values through, so every
                        // decoded variable is assigned before the write-back at the bottom of the
                        // loop.
                        decodedId = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            StringSerializer,
                            id
                        )
                        // OR sets bit 0 and keeps the bits already set. For input that holds only
                        // image and foodList, the mask ends as 2 | 8 = 10 and id stays null.
                        index = seen1 or 1
                        seen1 = index
                        decodedImage = image
                        decodedTime = time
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
                        decodedId = id
                        decodedTime = time
                        decodedFoodList = foodList
                    }

                    2 -> {
                        decodedTime = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            time
                        )
                        index = seen1 or 4
                        seen1 = index
                        decodedId = id
                        decodedImage = image
                        decodedFoodList = foodList
                    }

                    3 -> {
                        decodedFoodList = input.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            childSerializers[3] as DeserializationStrategy<List<FoodListItemBean>?>,
                            foodList
                        )
                        index = seen1 or 8
                        seen1 = index
                        decodedId = id
                        decodedImage = image
                        decodedTime = time
                    }

                    else -> {
                        // Any index other than -1 or 0 to 3 stops decoding here, before
                        // endStructure is called.
                        throw UnknownFieldException(elementIndex)
                    }
                }
                // The write-back runs after every pass. If an index repeats, its later value
                // replaces the earlier one, and its bit simply stays set.
                id = decodedId
                image = decodedImage
                time = decodedTime
                foodList = decodedFoodList
            }
        }
        input.endStructure(descriptor)
        // The mask comes first and a trailing null comes last. Any field whose bit is 0 arrives as
        // null.
        return ImageListItemBean(seen1, id, image, time, foodList, null)
    }

    override fun serialize(encoder: Encoder, value: ImageListItemBean) {
        val output = encoder.beginStructure(descriptor)
        // write$Self gets the open output and the same descriptor. Its writes must happen between
        // beginStructure and endStructure.
        ImageListItemBean.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
