/*
 * Handles two buttons of the blood oxygen measure screen: one navigates back, and the other opens
 * a bottom sheet for entering an SpO2 reading by hand. The sheet starts at an SpO2 value of 95 and
 * the current date and time. Each card gets a picker listener that shares the same value holders,
 * so the next button later reads whatever values the pickers left there.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import ai.dordevik.anurasdk.output.picker.BottomSheetShowListener
import ai.dordevik.anurasdk.output.manualinput.CloseClickListener
import ai.dordevik.anurasdk.output.picker.DateTimePickerClickListener
import ai.dordevik.anurasdk.output.picker.WheelPickerClickListener

/**
 * kind 0: back navigation, any other kind: opens the manual SpO2 entry bottom sheet.
 */
class ClickListener(
    val fragment: BloodOxygenMeasureFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Going through the dispatcher rather than finishing directly gives any registered
                // back callback the press first.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                val context = fragment.requireContext()
                val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
                // The layout is inflated with a null root because the dialog supplies the parent
                // when setContentView is called.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_blood_oxygen_manual_bottom_sheet, null)
                bottomSheetDialog.setContentView(view)
                val calendar = Calendar.getInstance(Locale.getDefault())
                val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                // IntRef gives the picker and next-button listeners one shared, mutable SpO2
                // holder, which a plain local Int could not provide.
                val spo2 = Ref.IntRef()
                spo2.element = 95
                val spo2Text = view.findViewById<TextView>(R.id.value_spo2)
                val dateText = view.findViewById<TextView>(R.id.value_date)
                val timeText = view.findViewById<TextView>(R.id.value_time)
                // The labels are filled before the sheet is shown so it opens on the defaults; for
                // example, a value of 95 appears as "95" and the time appears in HH:mm form.
                spo2Text.text = spo2.element.toString()
                dateText.text = dateFormat.format(calendar.time)
                timeText.text = timeFormat.format(calendar.time)
                view.findViewById<View>(R.id.close)
                    .setOnClickListener(CloseClickListener(bottomSheetDialog, 0))
                view.findViewById<View>(R.id.card_spo2)
                    .setOnClickListener(WheelPickerClickListener(context, spo2, spo2Text, 1))
                view.findViewById<View>(R.id.card_date)
                    .setOnClickListener(DateTimePickerClickListener(context, calendar, dateText, dateFormat, 0))
                view.findViewById<View>(R.id.card_time)
                    .setOnClickListener(DateTimePickerClickListener(context, calendar, timeText, timeFormat, 1))
                view.findViewById<View>(R.id.btn_next)
                    .setOnClickListener(DateTimePickerClickListener(bottomSheetDialog, context, spo2, calendar))
                bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog, 0))
                bottomSheetDialog.show()
            }
        }
    }
}
