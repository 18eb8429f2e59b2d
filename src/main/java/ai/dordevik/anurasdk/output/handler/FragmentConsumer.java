/*
 * Consumer bound to a FragmentManager that forwards each value to one of four static
 * FragmentManager helpers by mode. A Configuration goes to e, an Integer to a, a
 * MultiWindowModeChangedInfo to d, and, for any other mode, a PictureInPictureModeChangedInfo to
 * c.
 */
package ai.dordevik.anurasdk.output.handler;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentConsumer implements Consumer {
    public final int mode;
    public final FragmentManager manager;

    public FragmentConsumer(FragmentManager fragmentManager, int mode) {
        this.mode = mode;
        this.manager = fragmentManager;
    }

    @Override
    public final void accept(Object obj) {
        // Each case casts the value to its helper's type, so a caller pairing a mode with the
        // wrong value gets ClassCastException.
        switch (this.mode) {
            case 0:
                FragmentManager.e(this.manager, (Configuration) obj);
                return;
            case 1:
                FragmentManager.a(this.manager, (Integer) obj);
                return;
            case 2:
                FragmentManager.d(this.manager, (MultiWindowModeChangedInfo) obj);
                return;
            // Every mode from 3 up ends here.
            default:
                FragmentManager.c(this.manager, (PictureInPictureModeChangedInfo) obj);
                return;
        }
    }
}
