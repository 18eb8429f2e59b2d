/*
 * Holds app-wide state in one object: lazily built values that callers cast to concrete types (db
 * and sharedModel do this on each read), three event flows, and two suspend calls that run
 * PulseFaceSaver and PulseSaver. Each lazy is built on its first read, and a value of another type
 * makes the getter throw ClassCastException.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.providers.ProviderLambda

import com.velsaren.monitor.db.HealthDatabase
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

object AppState {

    val primaryLazy: Lazy<Any?> = lazy(ProviderLambda(12))
    /**
     * With no replay and one extra buffer slot, a new subscriber never sees earlier values, and
     * one value can wait for a slow collector without suspending the emitter.
     */
    val pulseFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val resultFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val errorFlow: MutableSharedFlow<Any?> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    // Each DAO as its readers cast it: the pulse, blood pressure, face and blood oxygen DAOs.
    val repoLazy: Lazy<Any?> = lazy(ProviderLambda(16))
    val serviceLazy: Lazy<Any?> = lazy(ProviderLambda(14))
    val sharedModelLazy: Lazy<Any?> = lazy(ProviderLambda(13))
    val cacheLazy: Lazy<Any?> = lazy(ProviderLambda(15))

    val db: HealthDatabase
        get() = primaryLazy.value as HealthDatabase

    val sharedModel: HealthDatabaseHolder
        get() = (sharedModelLazy.value as HealthDatabaseHolder)

    suspend fun loadFace(face: PulseFace): Any? {
        // Only loadFace switches to the IO dispatcher; savePulse runs on the caller's context.
        return withContext(Dispatchers.IO) { PulseFaceSaver(face).invoke() }
    }

    suspend fun savePulse(pulse: Pulse): Boolean = PulseSaver(pulse).invoke()

}
