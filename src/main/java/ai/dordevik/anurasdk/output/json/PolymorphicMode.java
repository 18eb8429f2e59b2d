/*
 * Lists three modes for handling polymorphism and exposes them through a Kotlin EnumEntries list,
 * built once from values() in declaration order.
 */
package ai.dordevik.anurasdk.output.json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PolymorphicMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PolymorphicMode> getEntries() {
        return $ENTRIES;
    }
}
