package ai.dordevik.anurasdk.output.camera3;

import android.text.InputFilter;
import android.text.Spanned;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity;


public final class NumberInputFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        int marker = CameraFoodRecordActivity.initMarker;
        // Blocks input that would exceed four characters or be a single "0"
        if (charSequence.length() != 0) {
            // The new text replaces the selected range of the existing text. Only
            // the total length matters.
            String combined = "" + spanned.subSequence(0, i3) + charSequence.subSequence(i, i2)
                    + spanned.subSequence(i4, spanned.length());
            if (combined.length() > 4 || (combined.length() == 1 && combined.equals("0"))) {
                return "";
            }
        }
        // null keeps the edit and "" drops it. Deletions have an empty source and always pass.
        return null;
    }
}
