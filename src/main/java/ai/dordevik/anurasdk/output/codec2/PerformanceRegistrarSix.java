/*
 * Provides a shared Dispatcher singleton. Class initialization registers six descriptors with
 * BindingRegistry, one for each FieldTagImpl tag from 1 to 6, all with TagEncoding.DEFAULT, and
 * ignores the values toDescriptor returns. dispatch performs no work.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.binding.BindingRegistry;
import ai.dordevik.anurasdk.output.dispatch.Dispatcher;
import ai.dordevik.anurasdk.output.format.InlineHelpers;

public final class PerformanceRegistrarSix implements Dispatcher {
  public static final PerformanceRegistrarSix INSTANCE = new PerformanceRegistrarSix();

  static {
    // Runs once when the class initializes, which the first read of INSTANCE triggers; INSTANCE is
    // already assigned by then because it is declared above.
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
    // Tags are registered in ascending order; a further tag needs its own singletonProperty and
    // toDescriptor pair here.
    Class<FieldTag> fifthTagType = FieldTag.class;
    TagEncoding fifthEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(fifthTagType, new FieldTagImpl(5, fifthEncoding)));
    Class<FieldTag> sixthTagType = FieldTag.class;
    TagEncoding sixthEncoding = TagEncoding.DEFAULT;
    BindingRegistry.toDescriptor(BindingRegistry.singletonProperty(sixthTagType, new FieldTagImpl(6, sixthEncoding)));
  }

@Override public final void dispatch(Object value, Object context){

  // Never returns normally; each call throws what InlineHelpers.castFailure produces for the
  // value.
  throw InlineHelpers.castFailure(value);

}
}
