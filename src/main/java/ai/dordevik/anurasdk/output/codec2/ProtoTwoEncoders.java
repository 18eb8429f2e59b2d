/*
 * A singleton Dispatcher whose static initializer builds and discards the annotation properties of
 * fields 1 and 2 with FieldType.DEFAULT. Its encode method always throws.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;

public final class ProtoTwoEncoders implements Dispatcher {

    public static final ProtoTwoEncoders INSTANCE = new ProtoTwoEncoders();

    // Builds the annotation properties of one field; the result is not kept.
    private static void describeField(int fieldNumber, FieldType kind) {
        BindingRegistry.toUnmodifiable(BindingRegistry.propertiesOf(Descriptor.class, new WireState(fieldNumber, kind)));
    }

    static {
        // These run after INSTANCE is assigned, because static initializers execute in textual
        // order.
        describeField(1, FieldType.DEFAULT);
        describeField(2, FieldType.DEFAULT);
    }

    @Override
    public final void encode(Object encodable, Object context) {
        // Every call throws the exception built by castFailure for the given object.
        throw InlineHelpers.castFailure(encodable);
    }
}
