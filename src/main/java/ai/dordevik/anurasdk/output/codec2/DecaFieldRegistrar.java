/*
 * Registers ten field descriptors with BindingRegistry when the class is first initialized, and
 * offers a Dispatcher whose merge cannot complete. Because INSTANCE is declared above the static
 * block, the instance is built first and the registrations follow in the same initialization, so
 * touching INSTANCE is enough to trigger them.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.registry.BindingRegistry;
import ai.dordevik.anurasdk.output.format.InlineHelpers;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;

public final class DecaFieldRegistrar implements Dispatcher {

  /**
   * The class declares no constructor, so its implicit public one allows more instances;
   * registration still happens once per class initialization, not per instance.
   */
  public static final DecaFieldRegistrar INSTANCE = new DecaFieldRegistrar();

  // Registers the field descriptors for tags 1 to 10.
  static {
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(1, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(2, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(3, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(4, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(5, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(6, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(7, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(8, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(9, FieldType.DEFAULT)));
    BindingRegistry.register(BindingRegistry.newBinding(Descriptor.class, new FieldDescriptor(10, FieldType.DEFAULT)));
  }

  // Always fails for the given value.
  @Override
  public final void merge(Object container, Object injected) {
    // Only container reaches castFailure; injected is never read.
    throw InlineHelpers.castFailure(container);
  }

}
