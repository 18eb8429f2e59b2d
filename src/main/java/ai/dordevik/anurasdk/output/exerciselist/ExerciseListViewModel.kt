package ai.dordevik.anurasdk.output.exerciselist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.exercise.model.ExerciseModule

/** The exercise library: the "part" module (body areas) and the "action" module (training plans). */
class ExerciseListViewModel : ViewModel() {
    val partModule = MutableLiveData<ExerciseModule>()
    val actionModule = MutableLiveData<ExerciseModule>()

    suspend fun loadAll() = ExerciseModuleLoader(this).load()
}
