/*
 * Builds the blood pressure entry bottom sheet and shows it. The constructor inflates the layout,
 * checks that each expected view exists, wraps the kept views in a binding and puts the root into
 * a BottomSheetDialog. It then fills the two wheel pickers from the shared pressure ranges and
 * hooks up observers and click handlers. updateDateTime is the later call that stamps the current
 * date and time into the view model and shows the dialog. Every listener and observer receives
 * this object, whose four public slots hold the fragment, view model, binding and dialog. third
 * and fourth are assigned before any listener or observer is created.
 */
package ai.dordevik.anurasdk.output.bloodpressuresheet

import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.device3.SdkHelper
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.databinding.BloodPressureMeasureBinding
import ai.dordevik.anurasdk.output.adapters2.WxApiHolder
import ai.dordevik.anurasdk.output.ranges.PressureRanges

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodpressure.bottomsheet.view.BloodPressureStandardLineView
import com.contrarywind.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The blood pressure bottom sheet (kind 7 of cache.BindingHolder, moved here): inflates it and wires
 * its pickers, observers and buttons. The slots keep the hub's names, so its listeners read them as
 * they did: the host fragment, the view model, the sheet's binding and the dialog.
 */
class BloodPressureSheet(hostFragment: Fragment, viewModel: BloodPressureViewModel) {
    /**
     * Supplies the context for inflation and the dialog, and, through getLifecycleOwner, the view
     * lifecycle the observers are bound to.
     */
    @JvmField val first: Fragment = hostFragment
    /**
     * Provides the seven observed LiveData in init and receives the date, the time and their texts
     * in updateDateTime.
     */
    @JvmField val second: BloodPressureViewModel = viewModel
    /**
     * Assigned before any observer is registered. observe on an already started owner delivers a
     * current value at once, so a handler reading third at that moment finds it set.
     */
    @JvmField val third: BloodPressureMeasureBinding
    /**
     * Created once per instance, so repeated updateDateTime calls reshow the same dialog with the
     * same pickers.
     */
    @JvmField val fourth: BottomSheetDialog

    init {
        // There is no parent and no attach; the dialog takes the root below.
        val view = LayoutInflater.from(hostFragment.requireContext())
            .inflate(R.layout.aijkjcy_bottom_sheet_blood_pressure, null, false)

        // Views not kept are still looked up so that a layout without them fails here with the
        // resource name.
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia)
            ?: throw missingView(view, R.id.blood_pressure_dia)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_dia_1)
            ?: throw missingView(view, R.id.blood_pressure_dia_1)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_dia_selector_container)
            ?: throw missingView(view, R.id.blood_pressure_dia_selector_container)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_select_container)
            ?: throw missingView(view, R.id.blood_pressure_select_container)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys)
            ?: throw missingView(view, R.id.blood_pressure_sys)
        ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_sys_1)
            ?: throw missingView(view, R.id.blood_pressure_sys_1)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.blood_pressure_sys_selector_container)
            ?: throw missingView(view, R.id.blood_pressure_sys_selector_container)
        val instruction = ViewBindings.findChildViewById<TextView>(view, R.id.blood_pressure_value_instruction)
            ?: throw missingView(view, R.id.blood_pressure_value_instruction)
        val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close)
            ?: throw missingView(view, R.id.close)
        val createDate = ViewBindings.findChildViewById<TextView>(view, R.id.create_date)
            ?: throw missingView(view, R.id.create_date)
        val createHour = ViewBindings.findChildViewById<TextView>(view, R.id.create_hour)
            ?: throw missingView(view, R.id.create_hour)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.create_time_select_container)
            ?: throw missingView(view, R.id.create_time_select_container)
        val save = ViewBindings.findChildViewById<TextView>(view, R.id.save)
            ?: throw missingView(view, R.id.save)
        val standardLine = ViewBindings.findChildViewById<BloodPressureStandardLineView>(view, R.id.standard_line)
            ?: throw missingView(view, R.id.standard_line)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.status)
            ?: throw missingView(view, R.id.status)
        val statusColor = ViewBindings.findChildViewById<View>(view, R.id.status_color)
            ?: throw missingView(view, R.id.status_color)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.status_color_and_text_container)
            ?: throw missingView(view, R.id.status_color_and_text_container)
        val statusText = ViewBindings.findChildViewById<TextView>(view, R.id.status_text)
            ?: throw missingView(view, R.id.status_text)
        val wheelview = ViewBindings.findChildViewById<WheelView>(view, R.id.wheelview)
            ?: throw missingView(view, R.id.wheelview)
        val wheelviewDia = ViewBindings.findChildViewById<WheelView>(view, R.id.wheelview_dia)
            ?: throw missingView(view, R.id.wheelview_dia)

        // The layout root must be a ConstraintLayout.
        val root = view as ConstraintLayout
        // Keeps the root and ten child views; the others were only checked for presence above.
        val sheetBinding = BloodPressureMeasureBinding(
            root, instruction, close, createDate, createHour, save,
            standardLine, statusColor, statusText, wheelview, wheelviewDia
        )
        this.third = sheetBinding

        // Same context as the inflation used; requireContext throws if the fragment is not
        // attached.
        val context = hostFragment.requireContext()
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        // The root was inflated without a parent, so the dialog's sheet container becomes its
        // parent here.
        dialog.setContentView(root)
        this.fourth = dialog

        // Non-cyclic, so scrolling stops at the ends of each range.
        wheelviewDia.setCyclic(false)
        wheelview.setCyclic(false)

        // There is one label per range entry, in range order, so a picker index is also the index
        // of the value in its range list.
        val systolicItems = ArrayList<String>()
        // Both ranges must be ArrayLists of Numbers. toInt truncates, so 120.7 shows as "120".
        for (value in PressureRanges.systolicValues.value as ArrayList<*>) {
            systolicItems.add((value as Number).toInt().toString())
        }
        val diastolicItems = ArrayList<String>()
        for (value in PressureRanges.diastolicValues.value as ArrayList<*>) {
            diastolicItems.add((value as Number).toInt().toString())
        }
        // Each wheel gets its own list, so systolic and diastolic labels can differ in count and
        // start.
        wheelview.setAdapter(ArrayWheelAdapter(systolicItems))
        wheelviewDia.setAdapter(ArrayWheelAdapter(diastolicItems))

        // Divider width 0 and colour 0, which is fully transparent, leave no visible lines around
        // the centre row. With five rows visible, two sit above the centre row and two below it.
        wheelview.setDividerWidth(0)
        wheelview.setDividerColor(0)
        wheelview.setItemsVisibleCount(5)
        // The app context must be initialised before this sheet is built, or this throws.
        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        wheelview.setTextColorCenter(
            appContext.resources.getColor(R.color.aijkjcy_home_bottom_sheet_picker_common_text_highlight, null)
        )
        // These are indexes into the item lists, not pressure values.
        wheelview.setCurrentItem(40)
        wheelview.setTextSize(36.0f)
        wheelview.setTextXOffset(0)
        wheelview.setLineSpacingMultiplier(1.2f)

        wheelviewDia.setDividerWidth(0)
        wheelviewDia.setDividerColor(0)
        wheelviewDia.setItemsVisibleCount(5)
        // Looked up again for the second wheel; if the holder were empty, the first lookup would
        // already have thrown.
        val appContextDia = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        wheelviewDia.setTextColorCenter(
            appContextDia.resources.getColor(R.color.aijkjcy_home_bottom_sheet_picker_common_text_highlight, null)
        )
        // Index 30 selects the thirty-first diastolic label, as index 40 selected the forty-first
        // systolic one; the pressures shown depend on where each range starts.
        wheelviewDia.setCurrentItem(30)
        wheelviewDia.setTextSize(36.0f)
        wheelviewDia.setTextXOffset(0)
        wheelviewDia.setLineSpacingMultiplier(1.2f)

        // Both selection listeners receive this sheet, so they see the same view model and binding
        // that the observers below use.
        wheelview.setOnItemSelectedListener(WxApiHolder(12, this))
        wheelviewDia.setOnItemSelectedListener(SdkHelper(14, this))

        // viewLifecycleOwner throws while the fragment has no view, so this constructor must run
        // between the fragment's view creation and destruction.
        viewModel.stateText.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 1)))
        // Each LiveData gets its own LiveDataObserver and BloodPressureBinder with a different
        // index. All are tied to the view lifecycle, so LiveData drops them when the fragment's
        // view is destroyed.
        viewModel.stateColor.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 2)))
        viewModel.systolicRange.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 3)))
        viewModel.diastolicRange.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 4)))
        viewModel.stateLevel.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 5)))
        viewModel.timeText.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 6)))
        viewModel.dateText.observe(getLifecycleOwner(), LiveDataObserver(21, BloodPressureBinder(this, 0)))

        (sheetBinding.close as ImageView).setOnClickListener(BloodPressureClickListener(this, 0))
        (sheetBinding.save as TextView).setOnClickListener(BloodPressureClickListener(this, 1))
        (sheetBinding.createDate as TextView).setOnClickListener(BloodPressureClickListener(this, 2))
        (sheetBinding.createHour as TextView).setOnClickListener(BloodPressureClickListener(this, 3))
    }

    /**
     * Reads viewLifecycleOwner on every call instead of caching it, so each observe call uses the
     * view lifecycle current at that moment.
     */
    fun getLifecycleOwner(): LifecycleOwner = first.viewLifecycleOwner

    /**
     * Each call resets the view model's date and time to now, posts their texts and shows the
     * sheet, so every opening starts from the current moment.
     */
    fun updateDateTime() {
        val viewModel = second

        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(Date().time)
        viewModel.year = calendar.get(Calendar.YEAR)
        calendar.setTimeInMillis(Date().time)
        // Calendar.MONTH is zero-based, so January is stored as 1.
        viewModel.month = calendar.get(Calendar.MONTH) + 1
        calendar.setTimeInMillis(Date().time)
        viewModel.day = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.setTimeInMillis(Date().time)
        // HOUR_OF_DAY runs from 0 to 23, so 3 p.m. is stored as 15, matching the HH:mm text posted
        // below.
        viewModel.hour = calendar.get(Calendar.HOUR_OF_DAY)
        calendar.setTimeInMillis(Date().time)
        viewModel.minute = calendar.get(Calendar.MINUTE)

        // postValue hands the value to the main thread, so the dateText and timeText observers run
        // after this method returns, not during it.
        viewModel.dateText.postValue(formatDate(Date().time, "yyyy.MM.dd"))
        viewModel.timeText.postValue(formatDate(Date().time, "HH:mm"))

        val bottomSheetDialog = fourth
        val behavior: BottomSheetBehavior<*> = bottomSheetDialog.behavior
        // Expanded and not draggable, so the sheet cannot be dragged down to dismiss. It is shown
        // only after this is set.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = false

        bottomSheetDialog.show()
    }

    companion object {
        /**
         * Returns the exception rather than throwing it, so each lookup above can throw it after
         * the elvis operator. getResourceName gives the full package:type/name of the id for the
         * message.
         */
        private fun missingView(root: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
