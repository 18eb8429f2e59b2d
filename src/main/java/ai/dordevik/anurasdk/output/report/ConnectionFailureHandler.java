package ai.dordevik.anurasdk.output.report;

import java.util.Collection;

/**
 * The settings the host hands the report SDK at init (SdkCore.sdkConfig): the token in accountKey,
 * the OAID in signInTarget, the status listener in extra, the activities a status notice may show
 * over in pendingCallbacks, the privacy provider in manager, debug in connected.
 */
public final class ConnectionFailureHandler {
    public Object accountKey;
    public Object extra;
    public Collection pendingCallbacks;
    public Object manager;
    public Object signInTarget;
    public boolean connected;
}
