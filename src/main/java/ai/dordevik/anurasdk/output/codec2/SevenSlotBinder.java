/*
 * Singleton Dispatcher whose static initializer registers Descriptor.class in BindingRegistry with
 * FieldDescriptor numbers 1 through 7, each FieldType.DEFAULT; dispatch rejects every value it
 * receives.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.errors.Errors;

public final class SevenSlotBinder implements Dispatcher {
    /**
     * Assigned before the registrations run, because static initializers execute top to bottom.
     */
    public static final SevenSlotBinder INSTANCE = new SevenSlotBinder();

    static {
        // Triggered once, by the first use of the class. Numbers 1 to 5 are also registered by
        // other binders in this package, and BindingRegistry decides how the repeats are handled.
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(5, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(6, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(7, FieldType.DEFAULT)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // Always throws the exception from Errors.unsupportedValue; context is not read.
        throw Errors.unsupportedValue(value);
    }
}
