/*
 * Defines three landmark modes, each carrying a fixed number from 0 to 2, which getNumber reports
 * to protobuf lite.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.Internal;

public enum LandmarkMode implements Internal.EnumLite {
  UNKNOWN_LANDMARKS(0),
  NO_LANDMARKS(1),
  ALL_LANDMARKS(2),
  ;

  private final int value;

  private LandmarkMode(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    return value;
  }
}
