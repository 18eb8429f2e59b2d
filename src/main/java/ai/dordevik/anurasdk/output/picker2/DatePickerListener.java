/*
 * Receives the date picked in a date dialog, stores year, month and day in the blood pressure view
 * model held by the owning sheet, and posts them as year.month.day text.
 */
package ai.dordevik.anurasdk.output.picker2;

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet;
import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final BloodPressureSheet owner;

    public DatePickerListener(final BloodPressureSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(final DatePicker picker, final int year, final int month, final int dayOfMonth) {
        // owner.second must hold a BloodPressureViewModel, or the cast throws ClassCastException.
        final BloodPressureViewModel vm = (BloodPressureViewModel) owner.second;
        // The dialog's month is zero-based, so month 0 is stored and shown as 1.
        final int monthOfYear = month + 1;
        vm.year = year;
        vm.month = monthOfYear;
        vm.day = dayOfMonth;
        // Parts are not zero-padded, so month 1 and day 9 appear as .1.9.
        vm.dateText.postValue(Integer.valueOf(year) + "." + monthOfYear + "." + dayOfMonth);
    }
}
