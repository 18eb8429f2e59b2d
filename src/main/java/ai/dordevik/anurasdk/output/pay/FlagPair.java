/*
 * Immutable holder for two boolean values set once in the constructor.
 */
package ai.dordevik.anurasdk.output.pay;

public final class FlagPair {
    public final boolean first;
    public final boolean second;
    public FlagPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
