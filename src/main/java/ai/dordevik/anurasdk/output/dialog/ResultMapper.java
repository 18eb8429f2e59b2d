/*
 * Function1 that passes its argument, along with the stored function, to one of three static
 * helpers chosen by mode. Mode 0 goes to RoomRawQuery.b with a SQLiteStatement, mode 1 to
 * Mapper.map with any object, and higher modes to ErrorMapper.onError with a Throwable.
 */
package ai.dordevik.anurasdk.output.dialog;

import ai.dordevik.anurasdk.output.errors.ErrorMapper;
import ai.dordevik.anurasdk.output.mapping.Mapper;

import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function1 {
    public final int mode;
    public final Function1 function;

    public ResultMapper(int mode, Function1 function1) {
        this.mode = mode;
        this.function = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts the argument to its helper's type, so an argument that does not match
        // the mode throws ClassCastException.
        switch (this.mode) {
            case 0:
                return RoomRawQuery.b(this.function, (SQLiteStatement) obj);
            case 1:
                return Mapper.map(this.function, obj);
            default:
                return ErrorMapper.onError(this.function, (Throwable) obj);
        }
    }
}
