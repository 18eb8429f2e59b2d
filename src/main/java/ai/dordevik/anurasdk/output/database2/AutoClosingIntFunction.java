/*
 * Lets a stored int and a selector travel as one Kotlin Function1. On each call, invoke casts its
 * argument to SupportSQLiteDatabase and passes it, with the int, to one of three static methods on
 * AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase, chosen by the selector.
 */
package ai.dordevik.anurasdk.output.database2;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class AutoClosingIntFunction implements Function1 {
    public final int selector;
    public final int value;

    /**
     * The first argument becomes the value and the second the selector, the reverse of the field
     * order.
     */
    public AutoClosingIntFunction(int i, int i2) {
        this.selector = i2;
        this.value = i;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.J(this.value, (SupportSQLiteDatabase) obj);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.L(this.value, (SupportSQLiteDatabase) obj);
            // Every selector other than 0 or 1 lands here.
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.M(this.value, (SupportSQLiteDatabase) obj);
        }
    }
}
