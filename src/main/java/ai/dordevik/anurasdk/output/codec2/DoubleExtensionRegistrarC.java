/*
 * Singleton Dispatcher. Loading the class registers two BindingRegistry bindings of Descriptor,
 * for field numbers 1 and 2, with FieldType.DEFAULT.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class DoubleExtensionRegistrarC implements Dispatcher {
    public static final DoubleExtensionRegistrarC INSTANCE = new DoubleExtensionRegistrarC();

    static {
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
    }

    /**
     * Every call ends in an exception: the Throwable that castFailure returns for the first
     * argument.
     */
    @Override
    public final void dispatch(Object object, Object object2) {
        throw InlineHelpers.castFailure(object);
    }
}
