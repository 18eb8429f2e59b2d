package ai.dordevik.anurasdk.output.picker

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar

/** Moves the shared calendar to the picked day (month zero-based) and shows it in the text. */
class DatePickerSetListener(
    private val calendar: Calendar,
    private val text: TextView,
    private val format: SimpleDateFormat,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(year, month, dayOfMonth)
        text.text = format.format(calendar.time)
    }
}
