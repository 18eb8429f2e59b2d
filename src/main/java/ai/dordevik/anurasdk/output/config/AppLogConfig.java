package ai.dordevik.anurasdk.output.config;

/** The stored AppLog config (AppLogLoader): the server's code and the AppLog app key. */
public final class AppLogConfig {
    public int code;
    public Object appKey;
}
