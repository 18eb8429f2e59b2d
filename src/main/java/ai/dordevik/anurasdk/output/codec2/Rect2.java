/*
 * Defines a protobuf-lite message with four float edges read through getters, plus the
 * dynamicMethod hook the GeneratedMessageLite runtime calls for metadata, new instances, builders
 * and the default instance. One shared default instance is created and registered with the runtime
 * during class initialization.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf-lite message holding the four float edges of a rectangle.
 */
public final class Rect2 extends
    GeneratedMessageLite implements
    MessageLiteOrBuilder {
  private int bitField0;

  public final float getRight() {
    return right;
  }
  private float right;

  public final float getLeft() {
    return left;
  }
  private float left;

  public final float getTop() {
    return top;
  }
  private float top;

  public final float getBottom() {
    return bottom;
  }
  private float bottom;

  public static Rect2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Answers the runtime's requests by method number; unknown ones yield null.
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The enum ordinal is shifted by one before matching, so ordinal 3 reaches case 4 and yields a
    // fresh Rect2, and ordinal 5 reaches case 6 and returns the shared default.
    switch (method.ordinal() + 1) {
      case 1: {
        return (byte) 1;
      }
      case 3: {
        Object[] objects = new Object[]{
            "",
            "",
            "",
            "",
            "",
        };
        Object info =
            newMessageInfo(
                DEFAULT_INSTANCE,
                "",
                objects);
        return info;
      }
      case 4: {
        return new Rect2();
      }
      case 5: {
        return new MessageBuilder(5, DEFAULT_INSTANCE);
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
    }
    return null;
  }

  private static final Rect2 DEFAULT_INSTANCE;
  static {
    Rect2 defaultInstance = new Rect2();

    DEFAULT_INSTANCE = defaultInstance;
    // Registration lets the runtime find this default by class.
    GeneratedMessageLite.registerDefaultInstance(
      Rect2.class, defaultInstance);
  }

}
