package ai.dordevik.anurasdk.output.facetracking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubjectDistance {
    TOO_CLOSE,
    TOO_FAR,
    IDEAL,
    UNKNOWN;

    /**
     * Built from values(), so entries follow declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
