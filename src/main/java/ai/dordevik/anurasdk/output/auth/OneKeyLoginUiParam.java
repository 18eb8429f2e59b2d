/*
 * Wraps one integer theme id as an immutable value object: two instances are equal exactly when
 * their ids match.
 */
package ai.dordevik.anurasdk.output.auth;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

/** UI theme parameters for one-key login. */
public final class OneKeyLoginUiParam {
    public final int themeId;
    public OneKeyLoginUiParam(int themeId) { this.themeId = themeId; }
    @Override public final boolean equals(Object o) { if (this == o) { return true; } if (!(o instanceof OneKeyLoginUiParam)) { return false; } OneKeyLoginUiParam other = (OneKeyLoginUiParam) o; return themeId == other.themeId; }
    /**
     * Integer.hashCode returns the id unchanged, so theme 7 hashes to 7, matching the id-only
     * equality above.
     */
    @Override public final int hashCode() { return Integer.hashCode(themeId); }
    @Override public final String toString() { StringBuilder sb = new StringBuilder("OneKeyLoginUIParam(themeId="); return SdkUtils.appendIntChar(sb, themeId, ')'); }
}
