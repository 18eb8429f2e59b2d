/*
 * A deferred connection factory. invoke takes no arguments through Kotlin's Function0 interface,
 * passes the stored SQLite driver and file name to one of three static ConnectionPoolImpl helpers,
 * and returns whatever that helper gives back.
 */
package ai.dordevik.anurasdk.output.database;

import androidx.room.coroutines.ConnectionPoolImpl;
import androidx.sqlite.SQLiteDriver;

import kotlin.jvm.functions.Function0;

public final class ConnectionFactory implements Function0 {
    public final int mode;
    public final SQLiteDriver driver;
    public final String fileName;

    public ConnectionFactory(SQLiteDriver driver, String fileName, int mode) {
        this.mode = mode;
        this.driver = driver;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke() {
        // Mode 0 uses b, 1 uses c, and any other value uses d, with the same two arguments in
        // every case.
        switch (this.mode) {
            case 0:
                return ConnectionPoolImpl.b(this.driver, this.fileName);
            case 1:
                return ConnectionPoolImpl.c(this.driver, this.fileName);
            default:
                return ConnectionPoolImpl.d(this.driver, this.fileName);
        }
    }
}
