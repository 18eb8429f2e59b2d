/*
 * Singleton Dispatcher that registers Descriptor.class in BindingRegistry with FieldDescriptor
 * numbers 1, 2 and 3 (FieldType.DEFAULT) when its class initializes; dispatch always throws.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.errors.Errors;

public final class TripleSlotBinder implements Dispatcher {
    public static final TripleSlotBinder INSTANCE = new TripleSlotBinder();

    static {
        // These are the same three registrations as ThreeSlotBinder's, and whichever class is used
        // first registers them first.
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // Rejects every value through Errors.unsupportedValue; context is ignored.
        throw Errors.unsupportedValue(value);
    }
}
