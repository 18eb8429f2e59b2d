/*
 * A click listener that finishes the activity hosting MeasureFinishFragment. Both selector
 * branches do the same thing, so the selector has no effect on the result.
 */
package ai.dordevik.anurasdk.output.measure;

import android.view.View;

import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasureFinishFragment;

public final class FinishClickListener implements View.OnClickListener {
    public final int selector;
    public final MeasureFinishFragment fragment;

    public FinishClickListener(MeasureFinishFragment measureFinishFragment, int i) {
        this.selector = i;
        this.fragment = measureFinishFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity when the click arrives.
                this.fragment.requireActivity().finish();
                return;
            default:
                this.fragment.requireActivity().finish();
                return;
        }
    }
}
