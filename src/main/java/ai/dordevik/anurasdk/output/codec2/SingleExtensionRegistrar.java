/*
 * Singleton Dispatcher whose static initialiser registers one Descriptor binding, for field number
 * 1 with FieldType.DEFAULT.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class SingleExtensionRegistrar implements Dispatcher {
    public static final SingleExtensionRegistrar INSTANCE = new SingleExtensionRegistrar();

    static {
        BindingRegistry.register(BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
    }

    /**
     * Each call throws what castFailure returns for source.
     */
    @Override
    public final void dispatch(Object source, Object extension) {
        throw InlineHelpers.castFailure(source);
    }
}
