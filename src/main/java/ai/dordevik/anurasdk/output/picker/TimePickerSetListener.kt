package ai.dordevik.anurasdk.output.picker

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar

/** Moves the shared calendar to the picked hour and minute and shows it in the text. */
class TimePickerSetListener(
    private val calendar: Calendar,
    private val text: TextView,
    private val format: SimpleDateFormat,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        text.text = format.format(calendar.time)
    }
}
