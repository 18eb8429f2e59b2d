/*
 * Provides a shared Dispatcher singleton. Class initialization registers four descriptors with
 * BindingRegistry, for FieldTagImpl tags 1 through 4, each with TagEncoding.DEFAULT, and discards
 * the results. dispatch performs no work.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class PerformanceRegistrarFour implements Dispatcher {
  public static final PerformanceRegistrarFour INSTANCE = new PerformanceRegistrarFour();

  static {
    // Runs once when the class initializes, which the first read of INSTANCE triggers; INSTANCE is
    // assigned just before this block because it is declared above it.
    Class<FieldTag> firstTagType = FieldTag.class;
    TagEncoding firstEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(firstTagType, new FieldTagImpl(1, firstEncoding)));
    Class<FieldTag> secondTagType = FieldTag.class;
    TagEncoding secondEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(secondTagType, new FieldTagImpl(2, secondEncoding)));
    Class<FieldTag> thirdTagType = FieldTag.class;
    TagEncoding thirdEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(thirdTagType, new FieldTagImpl(3, thirdEncoding)));
    Class<FieldTag> fourthTagType = FieldTag.class;
    TagEncoding fourthEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(fourthTagType, new FieldTagImpl(4, fourthEncoding)));
  }

@Override public final void dispatch(Object value, Object context){

  // Always throws the object InlineHelpers.castFailure builds from the value, so callers never get
  // a normal return.
  throw InlineHelpers.castFailure(value);

}
}
