/*
 * Registers two field descriptors with BindingRegistry during class initialization; the class also
 * serves as a Dispatcher whose merge only throws.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class PairFieldRegistrar implements Dispatcher {

  public static final PairFieldRegistrar INSTANCE = new PairFieldRegistrar();

  // Registers the field descriptors for tags 1 and 2.
  static {
    // Registration runs once, when the class is initialized, for example on first access to
    // INSTANCE, and not for each new instance.
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
  }

  // Always fails for the given value.
  @Override
  public final void merge(Object container, Object injected) {
    throw InlineHelpers.castFailure(container);
  }

}
