/*
 * Fetches the exercise module list on the IO dispatcher and posts the modules coded "part" and
 * "action" to the view model's live data. A code that is absent leaves its live data untouched. If
 * a code repeats before both codes have been seen, the later module replaces the earlier one.
 */
package ai.dordevik.anurasdk.output.exerciselist

import ai.dordevik.anurasdk.output.requests.TrainListRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.exercise.model.ExerciseModule

class ExerciseModuleLoader(private val viewModel: ExerciseListViewModel) {
    suspend fun load() {
        try {
            // The unchecked cast relies on fetch returning ExerciseModule elements; a different
            // element type fails later, inside the loop.
            val list: List<ExerciseModule> = withContext(Dispatchers.IO) { TrainListRequest().fetch() } as List<ExerciseModule>
            var partModule: ExerciseModule? = null
            var actionModule: ExerciseModule? = null
            for (module in list) {
                if (module.moduleCode == "part") {
                    partModule = module
                } else if (module.moduleCode == "action") {
                    actionModule = module
                }
                if (partModule != null && actionModule != null) break
            }
            // postValue delivers to observers on the main thread later, not by the time load
            // returns.
            partModule?.let { viewModel.partModule.postValue(it) }
            actionModule?.let { viewModel.actionModule.postValue(it) }
        } catch (e: Exception) {
            // Cancellation is passed on; any other failure is dropped and nothing is posted.
            if (e is CancellationException) throw e
            e.toString()
        }
    }
}
