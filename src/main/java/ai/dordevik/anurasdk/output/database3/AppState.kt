package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2

import androidx.room.Room

import com.velsaren.monitor.db.HealthDatabase
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * Holds lazily created providers and one-shot event flows shared across the app.
 */
object AppState {

    val primaryLazy: Lazy<Any> = lazy {
        val lock = HealthDatabase.lock
        // The unlocked read is the fast path. The second read under the lock stops two
        // threads from both building the database.
        var database = HealthDatabase.instances["health.db"] as HealthDatabase?
        if (database == null) {
            synchronized(lock) {
                database = HealthDatabase.instances["health.db"] as HealthDatabase?
                if (database == null) {
                    // This throws until AppContextHolder2.appContext is set. The application
                    // context is used so the database does not hold on to an activity.
                    val context = AppContextHolder2.appContext
                        ?: throw IllegalStateException("call init first")
                    val created = Room.databaseBuilder(
                        context.applicationContext,
                        HealthDatabase::class.java,
                        "health.db"
                    ).build()
                    HealthDatabase.instances["health.db"] = created
                    database = created
                }
            }
        }
        database!!
    }
    /**
     * With replay 0, late collectors miss earlier values. The single extra buffer slot lets
     * tryEmit succeed once while a collector is still busy.
     */
    val pulseFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val resultFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val errorFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    // The DAOs need primaryLazy's HealthDatabase.
    val repoLazy: Lazy<Any> = lazy { (primaryLazy.value as HealthDatabase).pulseDao() }
    val serviceLazy: Lazy<Any> = lazy { (primaryLazy.value as HealthDatabase).bloodPressureDao() }
    val sharedModelLazy: Lazy<Any> = lazy { (primaryLazy.value as HealthDatabase).pulseFaceDao() }
    val cacheLazy: Lazy<Any> = lazy { (primaryLazy.value as HealthDatabase).bloodOxygenDao() }

    val db: HealthDatabase
        get() = primaryLazy.value as HealthDatabase

    val sharedModel: HealthDatabaseHolder
        get() = (sharedModelLazy.value as HealthDatabaseHolder)

    suspend fun loadFace(face: PulseFace): Any? {
        // Suspends the caller until PulseFaceSaver finishes on the IO dispatcher.
        return withContext(Dispatchers.IO) { PulseFaceSaver(face).invoke() }
    }

    suspend fun savePulse(pulse: Pulse): Boolean = PulseSaver(pulse).invoke()

}
