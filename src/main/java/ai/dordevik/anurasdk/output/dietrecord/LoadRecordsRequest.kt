package ai.dordevik.anurasdk.output.dietrecord

import ai.dordevik.anurasdk.output.api2.RecordApi

/** Loads the diary records of a date range from the app server into the view model. */
class LoadRecordsRequest(
    private val viewModel: DietRecordViewModel,
    private val startDate: String,
    private val endDate: String,
) {
    suspend fun execute() {
        try {
            @Suppress("UNCHECKED_CAST")
            viewModel.records.postValue(RecordApi.fetchRecords(startDate, endDate) as List<Any>)
        } catch (e: Exception) {
            // A failure is only turned into text; the last records stay.
            e.toString()
        }
    }
}
