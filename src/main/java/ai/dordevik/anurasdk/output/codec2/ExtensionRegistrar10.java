/*
 * Registers ProtoTag bindings for tags 1 and 2, both with default integer encoding, in its static
 * block when the class initializes. The shared INSTANCE serves as a Dispatcher whose reject always
 * throws.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar10 implements Dispatcher {

    public static final ExtensionRegistrar10 INSTANCE = new ExtensionRegistrar10();

    static {
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(1, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(2, IntEncoding.DEFAULT)));
    }

    /**
     * The target argument plays no part; only the input shapes the thrown failure.
     */
    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
