/*
 * A click listener bound to a fragment; it calls selectChannel with a channel fixed by mode: 1 for
 * mode 0 and 0 for any other mode.
 */
package ai.dordevik.anurasdk.output.subproducts;

import android.view.View;

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment;

public final class SubProductsClickListener implements View.OnClickListener {
    public final int mode;
    public final SubProductsFragment fragment;

    public SubProductsClickListener(SubProductsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is ignored; the result depends only on the stored fragment and mode.
        SubProductsFragment subProductsFragment = this.fragment;
        // mode 0 selects channel 1, any other mode channel 0
        switch (this.mode) {
            case 0:
                int i = SubProductsFragment.defaultChannel;
                subProductsFragment.selectChannel(1);
                return;
            default:
                int i2 = SubProductsFragment.defaultChannel;
                subProductsFragment.selectChannel(0);
                return;
        }
    }
}
