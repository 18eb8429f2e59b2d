/*
 * Singleton Dispatcher. When the class is first initialised, it registers Descriptor bindings for
 * field numbers 1 and 2, each with FieldType.DEFAULT, in BindingRegistry.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class DoubleExtensionRegistrarB implements Dispatcher {
    public static final DoubleExtensionRegistrarB INSTANCE = new DoubleExtensionRegistrarB();

    static {
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
    }

    /**
     * Always throws the result of InlineHelpers.castFailure for target; extension is not read.
     */
    @Override
    public final void dispatch(Object target, Object extension) {
        throw InlineHelpers.castFailure(target);
    }
}
