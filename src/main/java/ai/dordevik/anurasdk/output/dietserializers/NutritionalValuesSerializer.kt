/*
 * Reads and writes NutritionalValues as a structure of four non-null floats: totalProtein,
 * totalFat, totalCarbs and totalCalories, at indices 0 to 3. The descriptor and childSerializers
 * list the same elements in the same order. deserialize fills the elements either in sequence or
 * by index and builds a bit mask of those read. serialize wraps the class's write$Self in one
 * structure.
 */
package ai.dordevik.anurasdk.output.dietserializers

import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.FloatSerializer
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.pulseview.SerializerOwner
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.feature.diet.camera.model.NutritionalValues

object NutritionalValuesSerializer : GeneratedSerializer<NutritionalValues> {
    /**
     * Unlike the other descriptors in this package, each element here is added with the flag
     * false. The count 4 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = SerializerOwner("com.velsaren.monitor.feature.diet.camera.model.NutritionalValues", this, 4).apply {
        addElement("totalProtein", false)
        addElement("totalFat", false)
        addElement("totalCarbs", false)
        addElement("totalCalories", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The serializers are plain FloatSerializer, not wrapped with nullable, so no element can
        // be null. Their order must follow the descriptor indices.
        return arrayOf(FloatSerializer, FloatSerializer, FloatSerializer, FloatSerializer)
    }

    override fun deserialize(decoder: Decoder): NutritionalValues {
        val input = decoder.beginStructure(descriptor)
        var totalProtein: Float
        var totalFat: Float
        var totalCarbs: Float
        var totalCalories: Float
        var seen1: Int // one bit per element read from the input
        // In sequential mode the four floats are read with decodeFloatElement in index order, and
        // all four bits are set, giving 15.
        if (input.decodeSequentially()) {
            totalProtein = input.decodeFloatElement(descriptor, 0)
            totalFat = input.decodeFloatElement(descriptor, 1)
            totalCarbs = input.decodeFloatElement(descriptor, 2)
            totalCalories = input.decodeFloatElement(descriptor, 3)
            seen1 = 15
        } else {
            var decodedProtein: Float
            var decodedFat: Float
            var decodedCarbs: Float
            var decodedCalories: Float
            var reading = true
            var index = 0
            seen1 = 0
            // In indexed mode every total starts at 0.0f. An element missing from the input
            // therefore reaches the constructor as 0.0f with its bit clear. For input that holds
            // only totalCalories, the mask is 8 and the other three totals are 0.0f.
            totalProtein = 0.0f
            totalFat = 0.0f
            totalCarbs = 0.0f
            totalCalories = 0.0f
            while (reading) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        reading = false
                        // -1 stops the loop and keeps all four totals as they are.
                        decodedProtein = totalProtein
                        decodedFat = totalFat
                        decodedCarbs = totalCarbs
                        decodedCalories = totalCalories
                    }
                    0 -> {
                        // decodeFloatElement takes no previous value, so the element is simply
                        // read. The other three totals are copied through so that all four decoded
                        // variables are assigned.
                        decodedProtein = input.decodeFloatElement(descriptor, 0)
                        index = seen1 or 1
                        seen1 = index
                        decodedFat = totalFat
                        decodedCarbs = totalCarbs
                        decodedCalories = totalCalories
                    }

                    1 -> {
                        decodedFat = input.decodeFloatElement(descriptor, 1)
                        index = seen1 or 2
                        seen1 = index
                        decodedProtein = totalProtein
                        decodedCarbs = totalCarbs
                        decodedCalories = totalCalories
                    }

                    2 -> {
                        decodedCarbs = input.decodeFloatElement(descriptor, 2)
                        index = seen1 or 4
                        seen1 = index
                        decodedProtein = totalProtein
                        decodedFat = totalFat
                        decodedCalories = totalCalories
                    }

                    3 -> {
                        decodedCalories = input.decodeFloatElement(descriptor, 3)
                        index = seen1 or 8
                        seen1 = index
                        decodedProtein = totalProtein
                        decodedFat = totalFat
                        decodedCarbs = totalCarbs
                    }

                    else -> {
                        // Any index other than -1 or 0 to 3 aborts with UnknownFieldException, and
                        // endStructure is not called.
                        throw UnknownFieldException(elementIndex)
                    }
                }
                // The write-back runs after every pass. If an index repeats, the last value read
                // wins.
                totalProtein = decodedProtein
                totalFat = decodedFat
                totalCarbs = decodedCarbs
                totalCalories = decodedCalories
            }
        }
        input.endStructure(descriptor)
        // The mask is passed first, then the four floats in descriptor order, then a trailing
        // null.
        return NutritionalValues(seen1, totalProtein, totalFat, totalCarbs, totalCalories, null)
    }

    override fun serialize(encoder: Encoder, value: NutritionalValues) {
        val output = encoder.beginStructure(descriptor)
        // write$Self writes into the structure opened just above. endStructure must follow it.
        NutritionalValues.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
