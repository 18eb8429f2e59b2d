/*
 * Adapts one lifecycle observer interface to several static handlers, so a single class can
 * observe lifecycles for different owners. The int given at construction fixes which handler every
 * event goes to, and the stored object is cast to that handler's type and passed on with the owner
 * and event.
 */
package ai.dordevik.anurasdk.output.clicks;

import ai.dordevik.anurasdk.output.analytics.AnalyticsSender;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.savedstate.internal.SavedStateRegistryImpl;

/**
 * Forwards lifecycle events to the static target picked by {@code selector}, passing
 * {@code target} along.
 */
public final class LifecycleDispatcher implements LifecycleEventObserver {
  public final int selector;
  public final Object target;

  public LifecycleDispatcher(int i, Object obj) {
    this.selector = i;
    this.target = obj;
  }

  @Override
  public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    // Any selector other than 0, 1 or 2 falls to the default branch, so target must then be a
    // SavedStateRegistryImpl or the cast throws ClassCastException.
    switch (selector) {
      case 0:
        NavController.a((NavController) target, lifecycleOwner, event);
        return;
      case 1:
        FragmentNavigator.b((FragmentNavigator) target, lifecycleOwner, event);
        return;
      case 2:
        Lifecycle.a((AnalyticsSender) target, lifecycleOwner, event);
        return;
      default:
        SavedStateRegistryImpl.a((SavedStateRegistryImpl) target, lifecycleOwner, event);
        return;
    }
  }
}
