package ai.dordevik.anurasdk.output.registry;

public final class ComparableKey implements Comparable {
    public final anet.channel.b.a key;

    public ComparableKey(final anet.channel.b.a key) {
        this.key = key;
    }

    // Rejects null and foreign types; all keys otherwise compare as equal.
    @Override
    public final int compareTo(final Object other) {
        if (other == null) throw new NullPointerException();
        // An argument that is not a ComparableKey fails here with ClassCastException.
        final ComparableKey cmp = (ComparableKey) other;
        // Every pair compares equal, so a sorted set or map keeps only one of these keys.
        return 0;
    }
}
