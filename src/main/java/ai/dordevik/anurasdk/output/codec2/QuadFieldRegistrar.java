/*
 * Registers four field descriptors with BindingRegistry in ascending tag order at class
 * initialization, and provides a Dispatcher that rejects every merge by throwing.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class QuadFieldRegistrar implements Dispatcher {

  public static final QuadFieldRegistrar INSTANCE = new QuadFieldRegistrar();

  // Registers the field descriptors for tags 1 to 4.
  static {
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
  }

  // Always fails for the given value.
  @Override
  public final void merge(Object key, Object value) {
    // Despite the parameter names, this behaves like the other registrars: the first argument goes
    // to castFailure, the second is unused, and the call never completes normally.
    throw InlineHelpers.castFailure(key);
  }
}
