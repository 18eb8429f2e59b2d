/*
 * Hands a service binder from the connection callback to a waiting thread through a blocking
 * queue. onServiceConnected puts each delivered binder on the queue, and waitForBinder takes the
 * first one, blocking until it arrives. Both selector values behave the same in every method.
 */
package ai.dordevik.anurasdk.output.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceBinderConnection implements ServiceConnection {
  public final int selector;
  public final LinkedBlockingQueue binders;
  /**
   * Set by the first waitForBinder call, so a second call throws IllegalStateException even if the
   * first one timed out.
   */
  public boolean consumed;

  public ServiceBinderConnection(int i) {
    this.selector = i;
    switch (i) {
      case 1:
        this.consumed = false;
        this.binders = new LinkedBlockingQueue<>();
        return;
      default:
        this.consumed = false;
        this.binders = new LinkedBlockingQueue<>();
        return;
    }
  }

  private final void onBindingStarted(ComponentName componentName) {
  }

  private final void onBindingStopped(ComponentName componentName) {
  }

  /**
   * Waits up to five seconds for the connected binder; may only be called once.
   */
  public final IBinder waitForBinder() throws InterruptedException {
    switch (selector) {
      case 0:
        if (!this.consumed) {
          this.consumed = true;
          // poll returns null when no binder arrives within five seconds, so callers must handle a
          // null binder.
          return (IBinder) this.binders.poll(5L, TimeUnit.SECONDS);
        }
        throw new IllegalStateException();
      default:
        if (!this.consumed) {
          this.consumed = true;
          return (IBinder) this.binders.poll(5L, TimeUnit.SECONDS);
        }
        throw new IllegalStateException();
    }
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    switch (selector) {
      case 0:
        try {
          // An unbounded LinkedBlockingQueue does not block on put; an interrupt is swallowed and
          // that binder is dropped.
          this.binders.put(iBinder);
          return;
        } catch (InterruptedException e) {
          return;
        }
      default:
        try {
          this.binders.put(iBinder);
          return;
        } catch (InterruptedException e) {
          return;
        }
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    switch (selector) {
      case 0:
        return;
      default:
    }
  }
}
