/*
 * Lets a stored long and a selector travel as one Kotlin Function1. The selector decides what
 * happens to the argument: 0 and 1 cast it to SupportSQLiteDatabase for a static method on
 * AutoClosingSupportSQLiteDatabase, and any other value hands it to Mapper.a.
 */
package ai.dordevik.anurasdk.output.database2;

import ai.dordevik.anurasdk.output.mapping.Mapper;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class AutoClosingLongFunction implements Function1 {
    public final int selector;
    public final long value;

    /**
     * As in the int variant, the long comes first and the selector second.
     */
    public AutoClosingLongFunction(long j, int i) {
        this.selector = i;
        this.value = j;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c(this.value, (SupportSQLiteDatabase) obj);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.I(this.value, (SupportSQLiteDatabase) obj);
            default:
                // Unlike the other branches, obj is passed on uncast, so it need not be a database
                // here.
                return Mapper.a(this.value, obj);
        }
    }
}
