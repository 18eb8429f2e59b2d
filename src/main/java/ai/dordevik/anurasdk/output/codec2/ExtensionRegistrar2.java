/*
 * Registers four ProtoTag bindings, tags 1 to 4 with default integer encoding, in the static block
 * that runs once when the class initializes, after INSTANCE is created. The instance is a
 * Dispatcher that rejects by throwing.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar2 implements Dispatcher {

    public static final ExtensionRegistrar2 INSTANCE = new ExtensionRegistrar2();

    static {
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(1, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(2, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(3, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(4, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws the failure InlineHelpers builds from input; target is unused.
     */
    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
