/*
 * Opens a date or time picker, or closes a bottom sheet and starts the blood oxygen report,
 * depending on mode. Both constructors share the broadly typed fields. view holds a TextView or a
 * BottomSheetDialog, and format holds a SimpleDateFormat or a Ref.IntRef; onClick casts each back
 * according to mode.
 */
package ai.dordevik.anurasdk.output.picker

import ai.dordevik.anurasdk.output.codec2.BloodOxygenReportLauncher
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenReportActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DateTimePickerClickListener:View.OnClickListener {
    val mode : Int
    val context: Context
    val calendar: Calendar
    /**
     * View and Dialog both implement KeyEvent.Callback, so this field can hold either the TextView
     * or the dialog.
     */
    val view: KeyEvent.Callback
    /**
     * Typed as Serializable so it can hold either a SimpleDateFormat or a Ref.IntRef.
     */
    val format: Serializable

    // mode 0: 日期选择, mode 1: 时间选择
    constructor(context: Context, calendar: Calendar, view: TextView, format: SimpleDateFormat, mode: Int) {
        this.mode = mode
        this.context = context
        this.calendar = calendar
        this.view = view
        this.format = format
    }

    // mode 2: 关闭弹窗并打开报告页
    constructor(dialog: BottomSheetDialog, context: Context, selectedNormalIndex: Ref.IntRef, calendar: Calendar) {
        this.mode = 2
        this.view = dialog
        this.context = context
        this.format = selectedNormalIndex
        this.calendar = calendar
    }


    override fun onClick(p0: View) {
        when(mode){
            0->{
                // Opens on the date currently in calendar; Calendar.MONTH is zero-based, which is
                // what DatePickerDialog expects. The chosen date goes to DatePickerSetListener
                // with the same calendar, view and format.
                DatePickerDialog(context, DatePickerSetListener(calendar, view as TextView, format as SimpleDateFormat),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            1->{
                // The trailing true selects a 24-hour picker, which opens on calendar's hour and
                // minute.
                TimePickerDialog(context, TimePickerSetListener(calendar, view as TextView, format as SimpleDateFormat),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true
                ).show()
            }
            else->{
                (view as BottomSheetDialog).dismiss()

                val index_ =  BloodOxygenReportActivity.NORMAL_LEVEL_INDEX
                // Read from the shared IntRef at click time, so it reflects any update made after
                // this listener was built.
                val targetTime = (format as Ref.IntRef).element
                // The chosen date and time as epoch milliseconds.
                val originMeasureTime: Long = calendar.timeInMillis
                BloodOxygenReportLauncher.startReportActivity(context, targetTime, originMeasureTime)
            }
        }
    }
}
