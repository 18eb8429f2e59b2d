/*
 * Registers one ProtoTag binding, tag 1 with default integer encoding, when the class initializes,
 * and exposes a shared Dispatcher whose reject throws the cast failure built from its input.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.encoding.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class ExtensionRegistrar5 implements Dispatcher {

    public static final ExtensionRegistrar5 INSTANCE = new ExtensionRegistrar5();

    static {
        BindingRegistry.register(BindingRegistry.bind(
            ProtoTag.class, new ProtoTagValue(1, IntEncoding.DEFAULT)));
    }

    @Override
    public void reject(Object input, Object target) {
        throw InlineHelpers.castFailure(input);
    }

}
