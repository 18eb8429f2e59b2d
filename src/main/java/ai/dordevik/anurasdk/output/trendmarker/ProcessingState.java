package ai.dordevik.anurasdk.output.trendmarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Seven processing states from NONE to FAILED; $ENTRIES caches them as Kotlin EnumEntries built
 * from values().
 */
public enum ProcessingState {
    NONE,
    DETECTING,
    RUNNING,
    PAUSED,
    GENERATING,
    END,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ProcessingState() {
    }
}
