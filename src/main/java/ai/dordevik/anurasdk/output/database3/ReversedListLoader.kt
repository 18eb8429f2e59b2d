package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

// Runs a read-only query on the Room database outside a transaction and returns its rows in reverse order.
suspend fun loadReversedList(): List<Any?> {
    val dao = AppState.repoLazy.value as HealthDaos
    val records: Any? = performSuspending(dao.database, true, false, QueryDispatcher(dao, 26))
    // Throws ClassCastException unless the query yields an Iterable. reversed() builds a new list.
    return (records as Iterable<*>).reversed()
}
