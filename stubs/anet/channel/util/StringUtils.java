// Stand-in for Alibaba's network SDK (anet, which UMeng push brings on a phone; not served), only
// the members the app's copies of its classes call.
package anet.channel.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
