/*
 * Singleton Dispatcher. On first class load, its static initialiser registers six Descriptor
 * bindings in BindingRegistry, one for each field number from 1 to 6, all with FieldType.DEFAULT.
 * INSTANCE is declared before the static block, so it is assigned before the registrations run.
 * Registration happens once per class initialisation, not per call.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class SextupleExtensionRegistrar implements Dispatcher {
    public static final SextupleExtensionRegistrar INSTANCE = new SextupleExtensionRegistrar();

    static {
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(5, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(6, FieldType.DEFAULT)));
    }

    /**
     * Always throws the Throwable that InlineHelpers.castFailure builds from source; dest is not
     * read.
     */
    @Override
    public final void dispatch(Object source, Object dest) {
        throw InlineHelpers.castFailure(source);
    }
}
