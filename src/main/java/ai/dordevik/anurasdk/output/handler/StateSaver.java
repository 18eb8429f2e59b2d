/*
 * SavedStateProvider whose saveState returns the Bundle built by a static helper on the owner's
 * class, chosen by mode. Mode 0 uses FragmentActivity.f, 1 uses FragmentManager.b, 2 uses
 * SavedStateHandleImpl.a, and any other mode uses ComponentActivity.b.
 */
package ai.dordevik.anurasdk.output.handler;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int mode;
    /**
     * Held as Object so one class serves four owner types; the owner must be of the type its mode
     * casts to, or saveState throws ClassCastException.
     */
    public final Object owner;

    public StateSaver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.mode) {
            case 0:
                return FragmentActivity.f((FragmentActivity) this.owner);
            case 1:
                return FragmentManager.b((FragmentManager) this.owner);
            case 2:
                return SavedStateHandleImpl.a((SavedStateHandleImpl) this.owner);
            default:
                return ComponentActivity.b((ComponentActivity) this.owner);
        }
    }
}
