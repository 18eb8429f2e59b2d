/*
 * Receives the time picked in a time dialog, stores hour and minute in the view model held by the
 * owning sheet, and posts them as hour:minute text.
 */
package ai.dordevik.anurasdk.output.picker2;

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet;
import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final BloodPressureSheet owner;

    public TimePickerListener(final BloodPressureSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(final TimePicker picker, final int hourOfDay, final int minute) {
        final BloodPressureViewModel vm = (BloodPressureViewModel) owner.second;
        vm.hour = hourOfDay;
        vm.minute = minute;
        // Minutes are not zero-padded, so hour 9 and minute 5 show as 9:5.
        vm.timeText.postValue(Integer.valueOf(hourOfDay) + ":" + minute);
    }
}
