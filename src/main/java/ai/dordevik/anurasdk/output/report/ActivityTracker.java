package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The report SDK's record of the app's live activities (registered by XHLifecycleProvider): the
 * one in front, a launch waiting for the next resume, and the loaders that retry when the app
 * comes to the front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final ArrayList<Activity> activities = new ArrayList<>();
    public final ArrayList pendingHolders = new ArrayList();
    public Class resumedClass;
    public Runnable pendingOnResume;

    /** Finishes every live activity, newest first. */
    public void finishActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedClass = activity.getClass();
        // The loaders' retries wait for the app to be in front; those kept meanwhile run now.
        BaseOaidProvider.sdkReady = true;
        for (Object holder : new ArrayList<Object>(pendingHolders)) {
            BaseOaidProvider loader = ((LoaderHolder) holder).loader;
            Runnable task = loader.pendingTask;
            loader.pendingTask = null;
            if (task != null) {
                task.run();
            }
        }
        Runnable pending = pendingOnResume;
        if (pending != null) {
            pendingOnResume = null;
            pending.run();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedClass = null;
        BaseOaidProvider.sdkReady = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
