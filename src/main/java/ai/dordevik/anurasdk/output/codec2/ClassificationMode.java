/*
 * Defines three classification modes, each holding a fixed number from 0 to 2 that getNumber
 * returns for protobuf lite.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.Internal;

public enum ClassificationMode implements Internal.EnumLite {
  UNKNOWN_CLASSIFICATIONS(0),
  NO_CLASSIFICATIONS(1),
  ALL_CLASSIFICATIONS(2),
  ;

  private final int value;

  private ClassificationMode(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    return value;
  }
}
