/*
 * Formats and parses Calendars through one lazily built formatter, and finds the Sunday of a
 * Calendar's week.
 */
package ai.dordevik.anurasdk.output.datetime

import ai.dordevik.anurasdk.output.providers.ProviderLambda
import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtils {

    val formatter by lazy(ProviderLambda(10))

   fun format2(calendar: Calendar) =
        (formatter as SimpleDateFormat).format(calendar.time)

   fun startOfWeek(calendar: Calendar): Calendar {
        val cal = calendar.clone() as Calendar
        val week = cal.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) adds -3 and lands
        // on Sunday, keeping the time of day.
        cal.add(Calendar.DATE, if (week == Calendar.SUNDAY) 0 else 1 - week)
        return cal
    }

   fun parse2(dateStr: String): Calendar {
        return Calendar.getInstance().apply {
            // A null parse result keeps the current time, while a ParseException propagates to the
            // caller.
            time = (formatter as SimpleDateFormat).parse(dateStr) ?: return@apply
        }
    }
}
