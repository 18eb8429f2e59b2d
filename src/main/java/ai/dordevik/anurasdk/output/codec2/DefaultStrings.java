/*
 * Holds one public, non-final static string that any code may reassign.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class DefaultStrings {
  public static String defaultValue = "";
}
