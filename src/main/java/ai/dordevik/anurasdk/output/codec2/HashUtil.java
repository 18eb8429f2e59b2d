/*
 * Delegates hashing to SdkUtils.hashMixString, passing seed, the constant 31, then input.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

public abstract class HashUtil {

  public static int hash(String input, int seed) {
    return SdkUtils.hashMixString(seed, 31, input);
  }
}
