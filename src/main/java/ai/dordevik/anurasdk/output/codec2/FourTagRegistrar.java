/*
 * Singleton Dispatcher that always throws from dispatch and, during class initialization,
 * registers four Descriptor bindings with BindingRegistry. The static block runs once per class
 * loader, on first active use such as reading INSTANCE.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class FourTagRegistrar implements ai.dordevik.anurasdk.output.dispatch.Dispatcher {
    public static final FourTagRegistrar INSTANCE;

    @Override // ai.dordevik.anurasdk.output.dispatch.Dispatcher
    public final void dispatch(Object receiver, Object msg) {
        // Throws whatever castFailure builds from receiver; msg is never read.
        throw ai.dordevik.anurasdk.output.format.InlineHelpers.castFailure(receiver);
    }

    static {
        FourTagRegistrar instance = new FourTagRegistrar();
        INSTANCE = instance;
        // Bindings go in order 1 to 4, each with FieldType.DEFAULT; a throwing registration makes
        // class initialization fail.
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
        ai.dordevik.anurasdk.output.registry.BindingRegistry.register(ai.dordevik.anurasdk.output.registry.BindingRegistry.bind(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
    }
}
