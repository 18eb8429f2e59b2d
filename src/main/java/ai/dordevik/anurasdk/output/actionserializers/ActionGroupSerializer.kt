/*
 * Converts ActionGroup values to and from an encoded structure of four indexed elements: group,
 * type, repeat and actions. deserialize reads the elements either in fixed order or by index,
 * recording each arrival as a bit in a mask. The mask is passed with the values to ActionGroup's
 * constructor. serialize delegates element writing to ActionGroup.write$Self.
 */
package ai.dordevik.anurasdk.output.actionserializers

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.encoding.Decoder
import ai.dordevik.anurasdk.output.encoding.Encoder
import ai.dordevik.anurasdk.output.pulseview.GeneratedSerializer
import ai.dordevik.anurasdk.output.internal.IntSerializer
import ai.dordevik.anurasdk.output.internal.PluginGeneratedSerialDescriptor
import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy
import ai.dordevik.anurasdk.output.serialization.KSerializer
import ai.dordevik.anurasdk.output.serialization.UnknownFieldException

import com.velsaren.monitor.exercise.model.Action
import com.velsaren.monitor.exercise.model.ActionGroup

/** Serializer for [ActionGroup]; the "actions" list uses the model's own child serializer. */
object ActionGroupSerializer : GeneratedSerializer<ActionGroup> {
    /**
     * Indices 0 to 3 follow declaration order; only group is marked optional and may be absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.velsaren.monitor.exercise.model.ActionGroup", this, 4).apply {
            addElement("group", true)
            addElement("type", false)
            addElement("repeat", false)
            addElement("actions", false)
        }

    /**
     * Three Int serializers cover indices 0 to 2, and the model's own entry 3 covers the actions
     * list, matching the descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val actionsSerializer = ActionGroup.`$childSerializers`[3]
        val intSerializer = IntSerializer
        return arrayOf<KSerializer<*>>(intSerializer, intSerializer, intSerializer, actionsSerializer)
    }

    /**
     * Entry 3 of the model's table is cast unchecked to a list-of-Action strategy.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ActionGroup {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        val fieldSerializers = ActionGroup.`$childSerializers`
        val actionsStrategy = fieldSerializers[3] as DeserializationStrategy<List<Action>>
        var group = 0
        var type = 0
        var repeat = 0
        var actions: List<Action>? = null
        // Bit n marks element n as read; for example, type and actions alone give 2 or 8 = 10, and
        // group stays 0.
        var seenFields = 0
        // Sequential mode reads all four elements in order, so the mask is 15, with bits 0 to 3
        // set.
        if (composite.decodeSequentially()) {
            group = composite.decodeIntElement(serialDescriptor, 0)
            type = composite.decodeIntElement(serialDescriptor, 1)
            repeat = composite.decodeIntElement(serialDescriptor, 2)
            actions = composite.decodeSerializableElement(serialDescriptor, 3, actionsStrategy, null)
            seenFields = 15
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop; any index above 3 raises UnknownFieldException.
                when (val index = composite.decodeElementIndex(serialDescriptor)) {
                    -1 -> reading = false
                    0 -> {
                        group = composite.decodeIntElement(serialDescriptor, 0)
                        seenFields = seenFields or 1
                    }

                    1 -> {
                        type = composite.decodeIntElement(serialDescriptor, 1)
                        seenFields = seenFields or 2
                    }

                    2 -> {
                        repeat = composite.decodeIntElement(serialDescriptor, 2)
                        seenFields = seenFields or 4
                    }

                    3 -> {
                        // The list read so far becomes the previous value for a repeated actions
                        // element.
                        actions = composite.decodeSerializableElement(serialDescriptor, 3, actionsStrategy, actions)
                        seenFields = seenFields or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(serialDescriptor)
        // actions reaches the constructor as null when element 3 never arrived, and the mask shows
        // that case.
        return ActionGroup(seenFields, group, type, repeat, actions, null)
    }

    /**
     * Brackets ActionGroup.write$Self with beginStructure and endStructure; the element writing
     * happens there.
     */
    override fun serialize(encoder: Encoder, value: ActionGroup) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        ActionGroup.`write$Self`(value, composite, serialDescriptor)
        composite.endStructure(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
