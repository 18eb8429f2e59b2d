/*
 * Registers two field descriptors, numbered 1 and 2 and both using Encoding.DEFAULT, attached to
 * FieldTag in BindingRegistry once when the class initializes.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class MessageRegistry3 implements Dispatcher {
    public static final MessageRegistry3 INSTANCE = new MessageRegistry3();

    static {
        Class<FieldTag> c = FieldTag.class;
        Encoding v1 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c, new FieldDescriptor(1, v1)));
        Class<FieldTag> c1 = FieldTag.class;
        Encoding v2 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c1, new FieldDescriptor(2, v2)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // castFailure builds the exception from the value, so every call ends by throwing and none
        // returns normally.
        throw InlineHelpers.castFailure(value);
    }
}
