/*
 * Static text helpers: a hash equal to String.hashCode and a check for null or empty strings.
 */
package ai.dordevik.anurasdk.output.text;

import java.util.regex.Pattern;

/** Text helpers. */
public abstract class TextUtils2 {
    public static final int EMPTY_FLAG;

    static {
        EMPTY_FLAG = 0;
        Pattern.compile("([\t\r\n])+");
    }

    /** Computes the same value as String.hashCode(). */
    public static int hashOf(String string) {
        int h = 0;
        if (string.length() > 0) {
            char[] val = string.toCharArray();
            for (int i = 0; i < val.length; i++) {
                // Example: "ab" gives 31 * 97 + 98 = 3105; large inputs overflow and wrap, as
                // String.hashCode does.
                h = 31 * h + val[i];
            }
            return h;
        }
        return 0;
    }

    public static boolean isEmpty(String str) {
        // Null counts as empty, so callers need no separate null check.
        return str == null || str.length() <= 0;
    }
}
