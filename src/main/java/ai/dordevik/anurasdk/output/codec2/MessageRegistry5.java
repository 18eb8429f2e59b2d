/*
 * Registers four field descriptors, numbered 1 to 4 and all using Encoding.DEFAULT, attached to
 * FieldTag in BindingRegistry once when the class initializes, for example when INSTANCE is first
 * used. Each registration wraps the descriptor with attach before registering it.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class MessageRegistry5 implements Dispatcher {
    public static final MessageRegistry5 INSTANCE = new MessageRegistry5();

    static {
        Class<FieldTag> c = FieldTag.class;
        Encoding v1 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c, new FieldDescriptor(1, v1)));
        Class<FieldTag> c1 = FieldTag.class;
        Encoding v2 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c1, new FieldDescriptor(2, v2)));
        Class<FieldTag> c2 = FieldTag.class;
        Encoding v3 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c2, new FieldDescriptor(3, v3)));
        Class<FieldTag> c3 = FieldTag.class;
        Encoding v4 = Encoding.DEFAULT;
        BindingRegistry.register(BindingRegistry.attach(c3, new FieldDescriptor(4, v4)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // castFailure builds the exception from the value, so every call ends by throwing and none
        // returns normally.
        throw InlineHelpers.castFailure(value);
    }
}
