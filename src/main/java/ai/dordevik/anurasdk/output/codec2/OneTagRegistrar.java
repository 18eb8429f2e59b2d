/*
 * Shared Dispatcher that always throws from dispatch; class initialization registers one
 * Descriptor binding, number 1, with BindingRegistry.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class OneTagRegistrar implements ai.dordevik.anurasdk.output.dispatch.Dispatcher {
    public static final OneTagRegistrar INSTANCE;

    @Override // ai.dordevik.anurasdk.output.dispatch.Dispatcher
    public final void dispatch(Object receiver, Object msg) {
        // msg is ignored; castFailure's result for receiver is thrown.
        throw ai.dordevik.anurasdk.output.format.InlineHelpers.castFailure(receiver);
    }

    static {
        OneTagRegistrar instance = new OneTagRegistrar();
        INSTANCE = instance;
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
    }
}
