package ai.dordevik.anurasdk.output.adapters2;

/**
 * <p>
 * env
 * </p>
 */
public enum Environment2 {
    /**
     * ONLINE is the only value that isSandbox treats as non-sandbox.
     */
    ONLINE,
    PRE_SANDBOX,
    SANDBOX
}
