/*
 * Three face regions whose ordinals, in declaration order, are 0, 1 and 2.
 */
package ai.dordevik.anurasdk.output.measure4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FaceRegion {
    FOREHEAD,
    LEFT_CHEEK,
    RIGHT_CHEEK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
