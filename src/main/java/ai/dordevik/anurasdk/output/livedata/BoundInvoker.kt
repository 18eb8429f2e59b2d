/*
 * Wraps one of two fixed static calls as a one-argument function. The fields hold the call's first
 * three arguments, and the invoked value is passed as the last one.
 */
package ai.dordevik.anurasdk.output.livedata

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.Serializable
import kotlin.jvm.internal.Ref

// Kind 0 feeds a value through a LiveData transform; any other kind runs a database call.
class BoundInvoker(
    val first: Any?,
    val second: Serializable?,
    val third: Any?,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Each field is cast to the type its kind expects only when invoked, so a mismatched
            // field fails here, not when the object is built.
            0 -> Transformations.a(first as Function1<Any?, Any?>, second as Ref.ObjectRef<Any?>, third as MediatorLiveData<Any?>, value)
            else -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.e(first as String, second as String, third as Array<Any?>, value as SupportSQLiteDatabase)
        }
    }
}
