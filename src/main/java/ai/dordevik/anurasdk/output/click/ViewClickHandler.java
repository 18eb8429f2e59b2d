package ai.dordevik.anurasdk.output.click;

import ai.dordevik.anurasdk.output.exercise.ExerciseItemHolder;
import ai.dordevik.anurasdk.output.cache.BindingHolder;
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils;
import ai.dordevik.anurasdk.output.support.DeviceServices;

import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.FragmentKt;

import com.velsaren.monitor.MainActivity;
import com.velsaren.monitor.feature.bloodpressure.history.ui.fragment.BloodPressureHistoryFragment;
import com.velsaren.monitor.feature.notice.ui.activity.MsgDetailActivity;
import com.velsaren.monitor.feature.pulse.back.history.ui.fragment.PulseHistoryFragment;
import com.velsaren.monitor.feature.pulse.back.report.ui.fragment.PulseResultReportFragment;
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity;
import com.base.subscribe.module.notice.MemberNoticeActivity;

/** Click listener that runs one of several screen actions, chosen by id. */
public final class ViewClickHandler implements View.OnClickListener {
    /**
     * Selects the action in onClick. The target must be the type that case casts to, or the click
     * throws ClassCastException.
     */
    public final int id;
    public final Object target;
    public ViewClickHandler(int id, Object target) { this.id = id; this.target = target; }
    /**
     * Any id outside 0 to 7, negative ones included, is handled as a MemberNoticeActivity click
     * (its back, which closes the page). Case 5 focuses the field and puts the cursor after its last
     * character before the keyboard opens.
     */
    @Override public final void onClick(View view) { switch (this.id) { case 0: ((WebViewActivity) target).finish(); return; case 1: DeviceServices.checkAndOpenMeasure((MainActivity) target); return; case 2: ((BloodPressureHistoryFragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed(); return; case 3: ((MsgDetailActivity) target).finish(); return; case 4: KeyboardUtils.hideKeyboard((EditText) ((BindingHolder) target).getSecond()); return; case 5: { EditText editText = ((ExerciseItemHolder) target).getEditText(); editText.requestFocus(); editText.setSelection(editText.getText().length()); KeyboardUtils.showKeyboard(editText); return; } case 6: FragmentKt.findNavController((PulseHistoryFragment) target).popBackStack(); return; case 7: ((PulseResultReportFragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed(); return; default: ((MemberNoticeActivity) target).finish(); return; } }
}
