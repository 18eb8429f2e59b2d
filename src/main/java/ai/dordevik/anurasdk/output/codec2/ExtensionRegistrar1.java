/*
 * Offers a single shared Dispatcher instance. When the class initializes, after INSTANCE is built,
 * the static block registers seven ProtoTag bindings numbered 1 to 7, each with default integer
 * encoding. reject ignores its target and throws the cast failure that InlineHelpers builds from
 * the input.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar1 implements Dispatcher {

    public static final ExtensionRegistrar1 INSTANCE = new ExtensionRegistrar1();

    static {
        // Each bind result goes straight to register; tags are added in ascending order from 1.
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
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(6, IntEncoding.DEFAULT)));
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(7, IntEncoding.DEFAULT)));
    }

    /**
     * Never returns normally; the thrown value comes from castFailure applied to the rejected
     * input only.
     */
    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
