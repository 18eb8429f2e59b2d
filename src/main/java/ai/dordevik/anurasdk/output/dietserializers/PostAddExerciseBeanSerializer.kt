/*
 * Maps a PostAddExerciseBean to and from a five-element structure: calories and duration as
 * nullable Ints, and time, iconId and name as nullable Strings, at indices 0 to 4. The descriptor,
 * childSerializers and the branches of deserialize all rely on that one index order. deserialize
 * reads the elements either sequentially or by index and sets one mask bit per element it
 * receives. It then passes the mask and the five values to the bean's constructor. serialize opens
 * a structure, delegates to the bean's write$Self and closes the structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.pulseview.IntSerializer
import ai.dordevik.anurasdk.output.pulseview.SerializerOwner
import ai.dordevik.anurasdk.output.pulseview.StringSerializer
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException
import ai.dordevik.anurasdk.output.builtins.nullable

import com.velsaren.monitor.feature.diet.camera.model.PostAddExerciseBean

object PostAddExerciseBeanSerializer :
    GeneratedSerializer<PostAddExerciseBean> {
    /**
     * The count 5 must equal the number of addElement calls. The call order fixes the indices 0 to
     * 4, and all five elements are added with the flag true.
     */
    override val descriptor: SerialDescriptor =
        SerializerOwner("com.velsaren.monitor.feature.diet.camera.model.PostAddExerciseBean", this, 5).apply {
            addElement("calories", true)
            addElement("duration", true)
            addElement("time", true)
            addElement("iconId", true)
            addElement("name", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one nullable serializer per index: Int for 0 and 1, and String for 2 to 4.
        // Reordering this array without changing the descriptor would pair the names with the
        // wrong types.
        return arrayOf(IntSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PostAddExerciseBean {
        val input = decoder.beginStructure(descriptor)
        var calories: Int?
        var duration: Int?
        var time: String?
        var iconId: String?
        var name: String?
        var seen1: Int // one bit per element read from the input
        // In sequential mode the five elements are read in index order, and every bit is set: 1 |
        // 2 | 4 | 8 | 16 = 31.
        if (input.decodeSequentially()) {
            calories = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, null)
            duration = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer, null)
            time = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            iconId = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            name = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            seen1 = 31
        } else {
            // In indexed mode every field starts as null and the mask starts at 0. The loop reads
            // whichever element decodeElementIndex names, until that call returns -1.
            var decodedCalories: Int?
            var decodedDuration: Int?
            var decodedTime: String?
            var decodedIconId: String?
            var decodedName: String?
            var reading = true
            var index = 0
            seen1 = 0
            calories = null
            duration = null
            time = null
            iconId = null
            name = null
            while (reading) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        // -1 ends the loop, and the five values are copied over unchanged.
                        reading = false
                        decodedCalories = calories
                        decodedDuration = duration
                        decodedTime = time
                        decodedIconId = iconId
                        decodedName = name
                    }
                    0 -> {
                        // Each branch decodes only its own index and passes the current value as
                        // the last argument. It copies the other four values through, so every
                        // decoded variable is assigned before the write-back.
                        decodedCalories = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            IntSerializer,
                            calories
                        )
                        // OR sets bit 0 without clearing the others. For input that holds calories
                        // and name only, the mask ends as 1 | 16 = 17. duration, time and iconId
                        // stay null.
                        index = seen1 or 1
                        seen1 = index
                        decodedDuration = duration
                        decodedTime = time
                        decodedIconId = iconId
                        decodedName = name
                    }

                    1 -> {
                        decodedDuration = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            IntSerializer,
                            duration
                        )
                        index = seen1 or 2
                        seen1 = index
                        decodedCalories = calories
                        decodedTime = time
                        decodedIconId = iconId
                        decodedName = name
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
                        decodedCalories = calories
                        decodedDuration = duration
                        decodedIconId = iconId
                        decodedName = name
                    }

                    3 -> {
                        decodedIconId = input.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            StringSerializer,
                            iconId
                        )
                        index = seen1 or 8
                        seen1 = index
                        decodedCalories = calories
                        decodedDuration = duration
                        decodedTime = time
                        decodedName = name
                    }

                    4 -> {
                        decodedName = input.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            StringSerializer,
                            name
                        )
                        // 0x10 is 16, the bit for index 4, which is name. It is the highest of the
                        // five bits.
                        index = seen1 or 0x10
                        seen1 = index
                        decodedCalories = calories
                        decodedDuration = duration
                        decodedTime = time
                        decodedIconId = iconId
                    }

                    else -> {
                        // Any index other than -1 or 0 to 4 throws UnknownFieldException, so
                        // endStructure is not reached.
                        throw UnknownFieldException(elementIndex)
                    }
                }
                // The write-back happens on every pass. If an index repeats, the later value
                // replaces the earlier one, and its bit stays set.
                calories = decodedCalories
                duration = decodedDuration
                time = decodedTime
                iconId = decodedIconId
                name = decodedName
            }
        }
        // On both paths, endStructure runs only after all element reads are finished.
        input.endStructure(descriptor)
        // The mask comes first and a trailing null comes last. Any field whose bit is 0 is passed
        // as null.
        return PostAddExerciseBean(seen1, calories, duration, time, iconId, name, null)
    }

    override fun serialize(encoder: Encoder, value: PostAddExerciseBean) {
        val output = encoder.beginStructure(descriptor)
        // write$Self receives the open output and this descriptor, so its element indices are the
        // ones defined above.
        PostAddExerciseBean.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
