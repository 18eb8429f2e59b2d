package ai.dordevik.anurasdk.output.codec2;

public abstract class LongHashes {

    /**
     * Hashes a long by XOR'ing its high 32 bits into its low 32 bits.
     */
    public static int hash(long value) {
        // For example, 0x100000002L gives 1 ^ 2 = 3.
        return (int) (value ^ (value >>> 32));
    }
}
