/*
 * Singleton Dispatcher. When the class is first initialised, it registers Descriptor bindings for
 * field numbers 1 to 3, all with FieldType.DEFAULT. Because the static block follows the INSTANCE
 * declaration, the singleton exists before registration.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class TripleExtensionRegistrarB implements Dispatcher {
    public static final TripleExtensionRegistrarB INSTANCE = new TripleExtensionRegistrarB();

    static {
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
    }

    /**
     * Always throws the failure that castFailure builds from descriptor; binding is not read.
     */
    @Override
    public final void dispatch(Object descriptor, Object binding) {
        throw InlineHelpers.castFailure(descriptor);
    }
}
