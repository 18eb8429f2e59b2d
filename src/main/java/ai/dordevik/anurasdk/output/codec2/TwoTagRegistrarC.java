/*
 * Dispatcher singleton that always throws from dispatch; class initialization registers two
 * Descriptor bindings, numbered 1 and 2, with BindingRegistry, once per class loader.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class TwoTagRegistrarC implements ai.dordevik.anurasdk.output.dispatch.Dispatcher {
    public static final TwoTagRegistrarC INSTANCE;

    @Override // ai.dordevik.anurasdk.output.dispatch.Dispatcher
    public final void dispatch(Object receiver, Object msg) {
        // msg is unused; castFailure's exception for receiver is thrown.
        throw ai.dordevik.anurasdk.output.format.InlineHelpers.castFailure(receiver);
    }

    static {
        TwoTagRegistrarC instance = new TwoTagRegistrarC();
        INSTANCE = instance;
        // Either registration throwing makes class initialization fail.
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
    }
}
