/*
 * Lists the states of the camera activity, from setup through capture and processing to finish or
 * error.
 */
package ai.dordevik.anurasdk.output.camera3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CameraState {
    INIT,
    TAKE_PHOTO,
    PROCESSING,
    FINISH,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
