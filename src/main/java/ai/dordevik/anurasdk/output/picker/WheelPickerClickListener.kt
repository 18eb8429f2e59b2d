/*
 * Drives a bottom-sheet picker for values 50 to 100 with a percent unit. Mode 1 runs on a click of
 * the value row: it builds a WheelView, centres it on the value held in the shared IntRef, and
 * wires the close, cancel and save buttons. Save reuses this class in mode 0. That mode turns the
 * wheel position back into a value, passes it to the TrainUpdateDispatcher built in mode 1 with
 * the same IntRef and TextView, and dismisses the sheet.
 */
package ai.dordevik.anurasdk.output.picker

import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher
import com.contrarywind.adapter.ArrayWheelAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velsaren.monitor.R
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class WheelPickerClickListener: View.OnClickListener{
    val mode: Int
    val callback: Any
    val state: Any
    val dialog: KeyEvent.Callback

    // mode 0: callback 为保存回调, state 为 WheelView, dialog 为 BottomSheetDialog
    // mode 1: callback 为 Context, state 为 Ref.IntRef, dialog 为显示数值的 TextView
    constructor(callback: Any, state: Any, dialog: KeyEvent.Callback, mode: Int) {
        this.mode = mode
        this.callback = callback
        this.state = state
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        when(mode) {
            0 -> {
                // Adding 50 undoes the offset subtracted when mode 1 centred the wheel; for
                // example, 97 sits at position 47.
                val hour = (state as WheelView).currentItem + 50// wheel position 0–50 → value 50–100
                (callback as TrainUpdateDispatcher).invoke(hour)
                (dialog as BottomSheetDialog).dismiss()
            }
            else->{
                val selectedNormalIndex = state as Ref.IntRef
                val initialNormalIndex = selectedNormalIndex.element
                // Built before the sheet so the save click can hand it the picked value, together
                // with the same IntRef and TextView.
                val onNormalSelected = TrainUpdateDispatcher(8, selectedNormalIndex, dialog as TextView)
                val context = callback as Context
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_ocr_picker, null)
                view.findViewById<TextView>(R.id.dialog_picker_title).text = context.getString(R.string.aijkjcy_blood_oxygen_spo2_label)
                val wheelView = view.findViewById<WheelView>(R.id.dialog_picker_wheel_value)
                val wheelUnit = view.findViewById<WheelView>(R.id.dialog_picker_wheel_unit)
                val fixedUnit = view.findViewById<TextView>(R.id.dialog_picker_unit_fixed)
                // The unit wheel is hidden, and a fixed text label shows the unit instead.
                wheelUnit.visibility = View.GONE
                fixedUnit.visibility = View.VISIBLE
                fixedUnit.text = context.getString(R.string.aijkjcy_blood_ocr_unit_percent)
                fixedUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                fixedUnit.setTextColor(ContextCompat.getColor(fixedUnit.context, R.color.aijkjcy_c_666666))
                fixedUnit.setTypeface(null, Typeface.NORMAL)
                val typeFace = Typeface.DEFAULT_BOLD
                val COLOR_BLACK = ContextCompat.getColor(context, R.color.aijkjcy_black)
                val COLOR_GREY = ContextCompat.getColor(context, R.color.aijkjcy_c_b3b3b3)
                wheelView.setDividerWidth(0)
                wheelView.setDividerColor(Color.TRANSPARENT)
                wheelView.setItemsVisibleCount(5)
                wheelView.setTextColorCenter(COLOR_BLACK)
                wheelView.setTextColorOut(COLOR_GREY)
                wheelView.setTextSize(30f)
                wheelView.setTypeface(typeFace)
                val displayMetrics = context.resources.displayMetrics
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.setTypeface(typeFace)
                // The paint's size is 30 multiplied by density, so the measured text height comes
                // out in screen pixels.
                paint.setTextSize(30f * displayMetrics.density)
                val textBounds = Rect()
                // Measures the pixel height of a fixed sample string in the bold face and adds 2,
                // with a floor of 1 so the division below never divides by zero.
                val cycleHeight = fun (): Int {
                    paint.getTextBounds("星期", 0, "星期".length, textBounds)
                    return (textBounds.height() + 2).coerceAtLeast(1)
                }()
                val desiredScreenHeight = 50f * displayMetrics.density
                // The multiplier is the ratio of 50 dp to the measured height. For example, at
                // density 3 the target is 150 px, and a measured 88 px gives about 1.7; the result
                // is held between 1 and 4.
                val lineSpacingMultiplier = (desiredScreenHeight / cycleHeight).coerceIn(1f, 4f)  // 限定行间距范围 1-4
                wheelView.setLineSpacingMultiplier(lineSpacingMultiplier)
                wheelView.setCyclic(false)
                wheelView.setTextXOffset(0)
                wheelView.setAlphaGradient(true)

                val items = (50..100).map { it.toString() }
                wheelView.adapter = ArrayWheelAdapter(items)
                // The two clamps keep the start position inside the list: a stored 0 becomes 50
                // and position 0, 120 becomes 100 and position 50, and 97 becomes position 47.
                val centerNormalIndex = (initialNormalIndex.coerceIn(50, 100) - 50).coerceIn(0, items.lastIndex)
                wheelView.currentItem = centerNormalIndex
                val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
                dialog.setContentView(view)
                dialog.setCancelable(true)
                // Mode 1 makes the sheet transparent and turns off dragging, so vertical swipes on
                // the wheel do not move the sheet.
                dialog.setOnShowListener(BottomSheetShowListener(dialog, 1))
                // Close and cancel both use DismissClickListener, in modes 2 and 1 respectively.
                view.findViewById<View>(R.id.dialog_picker_close).setOnClickListener(DismissClickListener(dialog, 2))
                view.findViewById<View>(R.id.dialog_picker_cancel).setOnClickListener(DismissClickListener(dialog, 1))
                // Save is given the wheelView itself, so it reads the position the user has
                // scrolled to when the click happens.
                val onSaveClick = WheelPickerClickListener(onNormalSelected, wheelView, dialog, 0)
                view.findViewById<View>(R.id.dialog_picker_save).setOnClickListener(onSaveClick)
                dialog.show()
            }
        }
    }
}
