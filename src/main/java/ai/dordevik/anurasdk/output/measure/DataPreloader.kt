package ai.dordevik.anurasdk.output.measure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.database3.loadReversedList

// Runs the loader on the IO dispatcher and hands back its result.
suspend fun preloadData(): Any? = withContext(Dispatchers.IO) { loadReversedList() }
