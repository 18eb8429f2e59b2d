/*
 * Provides a shared Dispatcher singleton. Class initialization registers a single descriptor with
 * BindingRegistry, for FieldTagImpl tag 1 with TagEncoding.DEFAULT.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class PerformanceRegistrarSeven implements Dispatcher {
  public static final PerformanceRegistrarSeven INSTANCE = new PerformanceRegistrarSeven();

  static {
    Class<FieldTag> firstTagType = FieldTag.class;
    TagEncoding firstEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(firstTagType, new FieldTagImpl(1, firstEncoding)));
  }

@Override public final void dispatch(Object value, Object context){

  // Always throws, whatever value and context are passed.
  throw InlineHelpers.castFailure(value);

}
}
