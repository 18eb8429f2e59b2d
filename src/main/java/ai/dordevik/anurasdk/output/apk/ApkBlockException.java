package ai.dordevik.anurasdk.output.apk;

/** The APK has no signing block where its central directory says (codec2.HttpClient2.findSigningBlock). */
public class ApkBlockException extends Exception {
    public ApkBlockException(String message) {
        super(message);
    }
}
