/*
 * Provides a shared dispatcher whose merge always throws the exception InlineHelpers.castFailure
 * builds from the value. Class initialization registers five MessageType bindings with the DEFAULT
 * field type, for field numbers 1, 2, 4, 5 and 6. The registrations run once per class load,
 * before INSTANCE is first used from outside.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.registry.BindingRegistry;

public final class TelemetryFieldSchema implements Dispatcher {
    public static final TelemetryFieldSchema INSTANCE;

    @Override
    public final void merge(Object value, Object target) {
        throw InlineHelpers.castFailure(value);
    }

    static {
        TelemetryFieldSchema telemetryFieldSchema = new TelemetryFieldSchema();
        INSTANCE = telemetryFieldSchema;
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(2, FieldType.DEFAULT)));
        // Numbering jumps from 2 to 4, so no binding is registered for field 3.
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(4, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(5, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.newBinding(MessageType.class,
                new FieldDescriptor(6, FieldType.DEFAULT)));
    }
}
