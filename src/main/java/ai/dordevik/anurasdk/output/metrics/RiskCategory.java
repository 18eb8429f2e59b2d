/*
 * Defines three categories, EXCEPTION, RISK and NORMAL, backed by a Kotlin EnumEntries list built
 * once from values().
 */
package ai.dordevik.anurasdk.output.metrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RiskCategory {
    EXCEPTION,
    RISK,
    NORMAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
