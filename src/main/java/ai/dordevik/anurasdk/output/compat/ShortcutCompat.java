/*
 * Static pass-through helpers that each forward one call to a platform object and return its
 * result unchanged, so callers reach these Android methods through a single class. The class is
 * abstract and has only static members, so it is used without an instance.
 */
package ai.dordevik.anurasdk.output.compat;

import ai.dordevik.anurasdk.output.oaid.RemoteServiceConnection;

import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.view.Window;

import java.util.concurrent.Executor;

public abstract class ShortcutCompat {
    public static void setLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

    public static void setLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void setPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void disableStatusBarContrastEnforcement(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * The bind flags are the fixed value 4225, and the executor determines where the connection
     * callbacks run. The boolean from bindService is returned as-is, so callers must check it.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, Executor executor, RemoteServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}
