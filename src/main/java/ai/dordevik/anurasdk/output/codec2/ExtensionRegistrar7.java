/*
 * Provides a shared Dispatcher instance. Its static block, run once at class initialization after
 * INSTANCE is built, registers ProtoTag bindings for tags 1 through 5, each with default integer
 * encoding.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar7 implements Dispatcher {

    public static final ExtensionRegistrar7 INSTANCE = new ExtensionRegistrar7();

    static {
        // Each of the five calls wraps a bind in register, in ascending tag order.
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(1, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(2, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(3, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(4, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(5, IntEncoding.DEFAULT)));
    }

    /**
     * Cannot return normally; the target is ignored and the input becomes the cast failure.
     */
    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
