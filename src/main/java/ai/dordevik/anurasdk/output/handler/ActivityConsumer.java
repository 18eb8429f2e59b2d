/*
 * Consumer bound to a FragmentActivity that forwards each accepted value to a static
 * FragmentActivity helper. Mode 0 treats the value as a Configuration and calls e; any other mode
 * treats it as an Intent and calls g.
 */
package ai.dordevik.anurasdk.output.handler;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class ActivityConsumer implements Consumer {
    public final int mode;
    public final FragmentActivity activity;

    public ActivityConsumer(FragmentActivity fragmentActivity, int mode) {
        this.mode = mode;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The cast in each case means the value must match the mode, or accept throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                FragmentActivity.e(this.activity, (Configuration) obj);
                return;
            default:
                FragmentActivity.g(this.activity, (Intent) obj);
                return;
        }
    }
}
