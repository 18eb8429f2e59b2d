package ai.dordevik.anurasdk.output.openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Keeps the OpenID service's binder on the binding and wakes the reader waiting for it. */
public final class OpenIdServiceConnection implements ServiceConnection {
    private final CustomerServiceBinding binding;

    public OpenIdServiceConnection(CustomerServiceBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binding.service = service;
        synchronized (binding.lock) {
            binding.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binding.service = null;
    }
}
