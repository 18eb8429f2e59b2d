/*
 * Lists three layouts for multiple values and exposes them through a Kotlin EnumEntries list,
 * built once from values() in declaration order.
 */
package ai.dordevik.anurasdk.output.json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MultiValueFormat {
    WHITESPACE_SEPARATED,
    ARRAY_WRAPPED,
    AUTO_DETECT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MultiValueFormat> getEntries() {
        return $ENTRIES;
    }
}
