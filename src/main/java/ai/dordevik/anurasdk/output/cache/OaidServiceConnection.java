/*
 * ServiceConnection that converts the bound binder with an IdConnector and counts down a
 * CountDownLatch. A thread waiting on the latch can then read the service field.
 */
package ai.dordevik.anurasdk.output.cache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class OaidServiceConnection implements ServiceConnection {
    public final CountDownLatch latch;
    public final IdConnector connector;
    /**
     * Stays null when toInterface throws or when the connection has not happened yet.
     */
    public Object service=null;

    public OaidServiceConnection(CountDownLatch latch, IdConnector connector) {
        this.latch = latch;
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Objects.toString(name);
        // The latch is counted down in finally, so a waiter is released even when toInterface
        // throws. In that case service stays null.
        try {
            service = this.connector.toInterface(binder);
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            try {
                this.latch.countDown();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Objects.toString(name);
        // A disconnect also releases the latch and leaves service as it was.
        try {
            this.latch.countDown();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Neither binding death nor a null binding counts down the latch.
     */
    @Override
    public void onBindingDied(ComponentName name) {
    }

    @Override
    public void onNullBinding(ComponentName name) {
    }
}
