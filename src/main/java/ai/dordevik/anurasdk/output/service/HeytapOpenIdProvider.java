/*
 * Returns an open identifier from an external identifier service in two phases. The first call
 * checks that the service package is installed with a version of at least 1 and records the result
 * in static SdkState flags. Each call then binds to the service if no binder is held yet, waits
 * for the connection, and asks the shared binding for the identifier. It must run off the main
 * thread, because the wait blocks.
 */
package ai.dordevik.anurasdk.output.service;

import ai.dordevik.anurasdk.output.openid.CustomerServiceBinding;
import ai.dordevik.anurasdk.output.openid.OpenIdHolder;
import ai.dordevik.anurasdk.output.openid.OpenIdServiceConnection;
import ai.dordevik.anurasdk.output.codec2.SdkState;
import ai.dordevik.anurasdk.output.provider.Clock2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;

public final class HeytapOpenIdProvider implements Clock2 {

    public boolean initialized;

    @Override
    public final String getIdentifier(Context context) {
        if (context == null) return null;
        if (!initialized) {
            boolean isSupport = false;
            CustomerServiceBinding holder = OpenIdHolder.instance;
            Context gCtx = context.getApplicationContext();
            // getClass() throws NullPointerException if the shared binding instance is missing.
            holder.getClass();
            try {
                PackageInfo info = gCtx.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                // From API 28 the long version code replaces the deprecated int versionCode, hence
                // the split; a missing package is caught and leaves isSupport false.
                if (Build.VERSION.SDK_INT >= 28) {
                    isSupport = info != null && info.getLongVersionCode() >= 1L;
                } else {
                    isSupport = info != null && info.versionCode >= 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // SdkState is static, so this result is shared with every other caller and is read
            // again on each call below.
            SdkState.supported = isSupport;
            SdkState.initialized = true;

            initialized = true;
        }
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        if (!SdkState.supported) {
            return null;
        }
        if (SdkState.initialized) {
            CustomerServiceBinding aidl = OpenIdHolder.instance;
            Context appContext = context.getApplicationContext();
            // Locking on the shared binding keeps concurrent callers from binding twice or reading
            // while another thread waits for the connection.
            synchronized (aidl) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalStateException("Cannot run on MainThread");
                }
                if (aidl.service == null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                    intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                    // Waits up to three seconds for the service to connect.
                    if (appContext.bindService(intent, (OpenIdServiceConnection) aidl.connection, Context.BIND_AUTO_CREATE)) {
                        synchronized (aidl.lock) {
                            try {
                                // Returns early once aidl.lock is notified; on timeout, a rejected
                                // bind or a RemoteException the caller gets an empty string,
                                // whereas an unsupported device gets null.
                                aidl.lock.wait(3000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (aidl.service == null) {
                        return "";
                    }
                }
                try {
                    return aidl.getOpenId(appContext);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }
}
