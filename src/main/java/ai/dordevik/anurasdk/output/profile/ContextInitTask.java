package ai.dordevik.anurasdk.output.profile;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Runnable that hands its stored Context to one of four static calls chosen by kind. Kinds 0 and 1
 * go to ProfileInstallerInitializer.b and .a, 2 goes to AppCompatDelegate.a, and any other value
 * goes to AppCompatDelegate.b.
 */
public final class ContextInitTask implements Runnable {
    public final int kind;
    public final Context context;

    /**
     * Context comes first and kind last in the constructor; both are stored unchanged.
     */
    public ContextInitTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ProfileInstallerInitializer.b(context);
                return;
            case 1:
                ProfileInstallerInitializer.a(context);
                return;
            case 2:
                AppCompatDelegate.a(context);
                return;
            default:
                AppCompatDelegate.b(context);

        }
    }
}
