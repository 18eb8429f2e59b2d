/*
 * Protocol buffer enum of performance levels, each carrying a fixed wire number.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.Internal;

public enum PerformanceMode implements Internal.EnumLite {

  /**
   * <code>UNKNOWN_PERFORMANCE = 0;</code>
   */
  UNKNOWN_PERFORMANCE(0),
  /**
   * <code>FAST = 1;</code>
   */
  FAST(1),
  /**
   * <code>ACCURATE = 2;</code>
   */
  ACCURATE(2), ;

  private final   int value;

  PerformanceMode(final int value){
  this.value = value;
}
  /**
   * Returns the wire number, for example 2 for ACCURATE.
   */
  @ Override public final int getNumber(){
  return this.value;
}
}
