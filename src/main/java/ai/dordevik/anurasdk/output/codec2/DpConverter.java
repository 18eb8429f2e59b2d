/*
 * Converts dp to whole pixels using TypedValue's dip unit and the display metrics of
 * SubInitManager's app context, dropping any fraction.
 */
package ai.dordevik.anurasdk.output.codec2;

import android.util.TypedValue;

import com.base.subscribe.SubInitManager;

public abstract class DpConverter {
    public static final int dpToPx(int i) {
        return (int) TypedValue.applyDimension(1, i, SubInitManager.INSTANCE.getAppContext().getResources().getDisplayMetrics());
    }
}
