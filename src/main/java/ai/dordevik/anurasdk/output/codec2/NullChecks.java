/*
 * Returns the first non-null of two arguments, preferring the first, and throws
 * NullPointerException when both are null.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class NullChecks {

  public static Object firstNonNull(Object a, Object b) {
    if (a != null) {
      return a;
    }
    if (b != null) {
      return b;
    }
    throw new NullPointerException("Both parameters are null");
  }
}
