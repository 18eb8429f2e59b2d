package ai.dordevik.anurasdk.output.measure

import ai.dordevik.anurasdk.output.coroutine.CoroutineBuilders
import kotlinx.coroutines.Dispatchers
import ai.dordevik.anurasdk.output.database3.ReversedListLoader

// Runs the loader on the IO dispatcher and hands back its result.
suspend fun preloadData(): Any? = CoroutineBuilders.withContext(Dispatchers.IO, ReversedListLoader())
