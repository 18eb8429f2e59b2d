package ai.dordevik.anurasdk.output.s3

import ai.dordevik.anurasdk.output.datetime.DateUtils
import ai.dordevik.anurasdk.output.dietrecord.DietRecordViewModel
import com.velsaren.monitor.feature.diet.model.DayItem
import com.velsaren.monitor.feature.diet.model.WeekPage
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The diet diary's first load: builds the week pages from the week of the first install date to
 * the week of today, Sunday first, and posts them to the view model. Days after today are not
 * clickable.
 */
class DietWeekPagesLoader(
    private val firstDate: String,
    private val viewModel: DietRecordViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val today = Calendar.getInstance()
        val todayText = DateUtils.format2(today)
        val lastWeek = DateUtils.startOfWeek(today)
        val day = DateUtils.startOfWeek(DateUtils.parse2(firstDate))
        val pages = ArrayList<WeekPage>()
        while (!day.after(lastWeek) || pages.isEmpty()) {
            val days = ArrayList<DayItem>()
            repeat(7) {
                val date = DateUtils.format2(day)
                days.add(DayItem(date, day.get(Calendar.DAY_OF_MONTH), date == todayText, false, !day.after(today)))
                day.add(Calendar.DATE, 1)
            }
            pages.add(WeekPage(days))
        }
        viewModel.weekPages.postValue(pages)
    }
}
