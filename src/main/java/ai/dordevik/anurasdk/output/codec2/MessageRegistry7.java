/*
 * Registers a single field descriptor, number 1 with Encoding.DEFAULT, attached to FieldTag in
 * BindingRegistry when the class initializes.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class MessageRegistry7 implements Dispatcher {
    public static final MessageRegistry7 INSTANCE = new MessageRegistry7();

    static {
        Class<FieldTag> c = FieldTag.class;
        Encoding v1 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c, new FieldDescriptor(1, v1)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // castFailure builds the exception from the value, so every call ends by throwing.
        throw InlineHelpers.castFailure(value);
    }
}
