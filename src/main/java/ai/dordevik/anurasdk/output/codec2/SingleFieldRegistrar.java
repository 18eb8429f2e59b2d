/*
 * Adds one field descriptor to BindingRegistry at class initialization and acts as a Dispatcher
 * whose merge cannot finish normally.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class SingleFieldRegistrar implements Dispatcher {

  public static final SingleFieldRegistrar INSTANCE = new SingleFieldRegistrar();

  // Registers the field descriptor for tag 1.
  static {
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
  }

  // Always fails for the given value.
  @Override
  public final void merge(Object container, Object injected) {
    // The container is passed to castFailure and the result thrown; injected is never used.
    throw InlineHelpers.castFailure(container);
  }

}
