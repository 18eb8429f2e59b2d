/*
 * Mutable static key string plus a loaded flag, with no logic here.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class RsaPublicKeyHolder {
    public static String KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static boolean isKeyLoaded;
}
