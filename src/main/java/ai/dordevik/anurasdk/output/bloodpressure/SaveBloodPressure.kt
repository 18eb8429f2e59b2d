/*
 * Builds a BloodPressure record from the view model's chosen date, time, readings and status text,
 * and hands it to BloodPressureSaver on the IO dispatcher. The caller suspends until that work
 * returns.
 */
package ai.dordevik.anurasdk.output.bloodpressure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.database3.BloodPressureSaver

import com.velsaren.monitor.db.model.BloodPressure

import java.util.Calendar

suspend fun saveBloodPressure(viewModel: BloodPressureViewModel) {
    // Starting from now and overwriting year through millisecond yields a whole-minute timestamp
    // in the default time zone; the month is turned back to its zero-based form.
    val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, viewModel.year)
        set(Calendar.MONTH, viewModel.month - 1)
        set(Calendar.DAY_OF_MONTH, viewModel.day)
        set(Calendar.HOUR_OF_DAY, viewModel.hour)
        set(Calendar.MINUTE, viewModel.minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val time = calendar.timeInMillis
    // Each !! throws NullPointerException if a reading or the status text is unset; the status is
    // whatever value updateState last delivered.
    val bloodPressureDto = BloodPressure(
        0L,
        viewModel.systolic.value!!,
        viewModel.diastolic.value!!,
        viewModel.stateText.value!!,
        time
    )
    // The saving work for the record runs on the IO dispatcher
    withContext(Dispatchers.IO) { BloodPressureSaver(bloodPressureDto).invoke() }
}
