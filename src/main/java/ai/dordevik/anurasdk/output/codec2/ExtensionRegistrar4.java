/*
 * Holds one shared Dispatcher and registers three ProtoTag bindings, tags 1, 2 and 3 with default
 * integer encoding, once when the class initializes.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar4 implements Dispatcher {

    public static final ExtensionRegistrar4 INSTANCE = new ExtensionRegistrar4();

    static {
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(1, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(2, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(3, IntEncoding.DEFAULT)));
    }

    /**
     * reject always throws, using only the input to build the cast failure.
     */
    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
