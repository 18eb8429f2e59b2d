/*
 * Singleton Dispatcher that, when its class first initializes, registers Descriptor.class in
 * BindingRegistry with FieldDescriptor numbers 1 to 4 (FieldType.DEFAULT); dispatch rejects every
 * value.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.errors.Errors;

public final class FourSlotBinder implements Dispatcher {
    public static final FourSlotBinder INSTANCE = new FourSlotBinder();

    static {
        // Registered in field-number order, once per class initialization, triggered by the first
        // use of the class.
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.binding.BindingRegistry.register(ai.dordevik.anurasdk.output.binding.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
    }

    @Override
    public final void dispatch(Object value, Object context) {
        // Throws the exception returned by Errors.unsupportedValue; the context argument is never
        // read.
        throw Errors.unsupportedValue(value);
    }
}
