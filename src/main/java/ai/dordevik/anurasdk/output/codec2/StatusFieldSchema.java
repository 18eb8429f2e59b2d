/*
 * Supplies one shared dispatcher whose merge cannot succeed: every call throws the exception that
 * InlineHelpers.castFailure builds from the value. During class initialization it registers three
 * MessageType bindings, numbered 1, 2 and 3 with the DEFAULT field type, and these run only once
 * per class load.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.registry.BindingRegistry;

public final class StatusFieldSchema implements Dispatcher {
    public static final StatusFieldSchema INSTANCE;

    @Override
    public final void merge(Object value, Object target) {
        // target is never read; the thrown exception is built from value alone.
        throw InlineHelpers.castFailure(value);
    }

    static {
        StatusFieldSchema statusFieldSchema = new StatusFieldSchema();
        INSTANCE = statusFieldSchema;
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(2, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(3, FieldType.DEFAULT)));
    }
}
