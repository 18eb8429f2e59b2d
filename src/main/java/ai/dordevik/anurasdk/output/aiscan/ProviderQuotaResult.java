/*
 * Immutable quota record built from a presence mask, so fields missing from the input take
 * defaults instead of the passed values. Equality, hashing and text form depend only on provider
 * and remainCount. The static Companion returns the matching serializer.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

/** Quota information for a provider. */
public final class ProviderQuotaResult {
    public static final QuotaSerializer Companion = new QuotaSerializer();
    public final int provider;
    public final int remainCount;
    // Bits of seen0 mark which fields were present; absent ones take their defaults.
    public ProviderQuotaResult(int seen0, int provider, int remainCount) {
        // Example: with seen0 = 2, remainCount keeps the passed value but provider becomes 2,
        // whatever was passed; with seen0 = 0 the result is (2, 0).
        if ((seen0 & 1) == 0) { this.provider = 2; } else { this.provider = provider; }
        if ((seen0 & 2) == 0) { this.remainCount = 0; } else { this.remainCount = remainCount; }
    }
    @Override public final boolean equals(Object o) { if (this == o) { return true; } if (!(o instanceof ProviderQuotaResult)) { return false; } ProviderQuotaResult other = (ProviderQuotaResult) o; if (this.provider != other.provider) { return false; } return this.remainCount == other.remainCount; }
    /**
     * Integer.hashCode returns the value unchanged, so provider 1 and remainCount 5 hash to 31 + 5
     * = 36; equal records always hash alike.
     */
    @Override public final int hashCode() { int result = Integer.hashCode(provider) * 31; return Integer.hashCode(remainCount) + result; }
    @Override public final String toString() { StringBuilder sb = new StringBuilder("ProviderQuotaResult(provider="); sb.append(provider).append(", remainCount="); return SdkUtils.appendIntString(sb, ")", remainCount); }
}
