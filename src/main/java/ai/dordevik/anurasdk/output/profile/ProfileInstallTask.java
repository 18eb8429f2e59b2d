package ai.dordevik.anurasdk.output.profile;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runnable that forwards a diagnostics callback, an int code and a payload to ProfileInstaller.
 * Kind 0 calls ProfileInstaller.a, and every other kind calls ProfileInstaller.b with the same
 * three arguments.
 */
public final class ProfileInstallTask implements Runnable {
    public final int kind;
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    public final Object payload;

    /**
     * Kind is the last parameter; callback, code and payload are stored as given.
     */
    public ProfileInstallTask(ProfileInstaller.DiagnosticsCallback callback, int code, Object payload, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProfileInstaller.a(callback, code, payload);
                return;
            }
            default: {
                ProfileInstaller.b(callback, code, payload);
            }
        }
    }
}
