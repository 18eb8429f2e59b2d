/*
 * Singleton Dispatcher that, during class initialization, registers Descriptor.class in
 * BindingRegistry with FieldDescriptor numbers 3, 4 and 5 (FieldType.DEFAULT), starting at 3
 * rather than 1; dispatch always throws.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.errors.Errors;

public final class OffsetThreeSlotBinder implements Dispatcher {
    public static final OffsetThreeSlotBinder INSTANCE = new OffsetThreeSlotBinder();

    static {
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(5, FieldType.DEFAULT)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // Throws the exception from Errors.unsupportedValue for all input; context is unused.
        throw Errors.unsupportedValue(value);
    }
}
