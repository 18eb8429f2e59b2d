/*
 * Defines three contour modes, each holding a fixed number from 0 to 2 that getNumber hands to
 * protobuf lite.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.Internal;

public enum ContourMode implements Internal.EnumLite {
  UNKNOWN_CONTOURS(0),
  NO_CONTOURS(1),
  ALL_CONTOURS(2),
  ;

  private final int value;

  private ContourMode(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    return value;
  }
}
