/*
 * Three ordered phases, PREPARE, TRAIN and FINISH, with a Kotlin EnumEntries list built once from
 * values().
 */
package ai.dordevik.anurasdk.output.train2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrainPhase {
    PREPARE,
    TRAIN,
    FINISH;
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
