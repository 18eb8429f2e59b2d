package ai.dordevik.anurasdk.output.bytestream;

/**
 * Holds the standard Base64 alphabet as UTF-8 bytes in BASE64, set once when the class loads. The
 * URL-safe alphabet is encoded too, but its result is discarded.
 */
public abstract class Base642 {
    public static final byte[] BASE64;

    static {
        ByteString unused = ByteString.EMPTY;
        BASE64 = ai.dordevik.anurasdk.output.i8.AppBootstrap.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").type;
        ai.dordevik.anurasdk.output.i8.AppBootstrap.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
