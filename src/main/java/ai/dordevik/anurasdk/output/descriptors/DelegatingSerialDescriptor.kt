package ai.dordevik.anurasdk.output.descriptors

/**
 * Serial descriptor that delegates everything to [original] except the
 * [SerialDescriptor.serialName], which is replaced by the given one.
 */
internal class DelegatingSerialDescriptor(
    override val serialName: String,
    original: SerialDescriptor
) : SerialDescriptor by original
