/*
 * Listener that fires once the activity's context is available and forwards the activity and that
 * context to a static helper. Mode 0 uses FragmentActivity.d; any other mode uses
 * ComponentActivity.a.
 */
package ai.dordevik.anurasdk.output.handler;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final int mode;
    public final ComponentActivity activity;

    public ActivityContextListener(ComponentActivity componentActivity, int mode) {
        this.mode = mode;
        this.activity = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (this.mode) {
            case 0:
                // The constructor accepts any ComponentActivity, but mode 0 needs a
                // FragmentActivity; a mismatch fails here with ClassCastException, not at
                // construction.
                FragmentActivity.d((FragmentActivity) this.activity, context);
                return;
            default:
                ComponentActivity.a(this.activity, context);
                return;
        }
    }
}
