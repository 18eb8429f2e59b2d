/*
 * Enumerates four auto-focus states, with a Kotlin EnumEntries list built from values().
 */
package ai.dordevik.anurasdk.output.facetracking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AutoFocusState {
    NONE,
    ADJUSTING,
    RUNNING,
    END;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
