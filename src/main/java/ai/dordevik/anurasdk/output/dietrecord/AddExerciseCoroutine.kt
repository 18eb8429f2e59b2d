package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.diet.camera.model.PostAddExerciseBean

class AddExerciseCoroutine(
    private val bean: PostAddExerciseBean,
    private val viewModel: DietRecordViewModel
) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                ai.dordevik.anurasdk.output.api2.addExerciseRequest(bean)
            }
            // True is posted only after the request returns normally.
            viewModel.addExerciseResult.postValue(true)
        } catch (e: Exception) {
            // A failure is turned into text and false is posted.
            e.toString()
            viewModel.addExerciseResult.postValue(false)
        }
    }
}
