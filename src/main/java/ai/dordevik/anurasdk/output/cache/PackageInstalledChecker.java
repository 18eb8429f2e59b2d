/*
 * Package check used by BaseOaidProvider.isSupported. It reports as a Boolean whether the package
 * named by the owner's handler field is installed.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.task.CheckTask;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInstalledChecker extends CheckTask {
    public final BaseOaidProvider owner;
    public PackageInstalledChecker(BaseOaidProvider outer) {
            this.owner = outer;
        }

        @Override // ai.dordevik.anurasdk.output.task.CheckTask
        public final Object execute(Object[] args) {
            // getPackageInfo throws when the package is missing. Any throwable is swallowed and
            // leaves found false.
            boolean found = false;
            Context context = (Context) args[0];
            // handler is cast to String, so the owner must have been built with a package name,
            // and args[0] must be a Context.
            String pkg = (String) this.owner.handler;
    
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.getPackageInfo(pkg, 128) != null) found = true;
        } catch (Throwable ignored) {
        }
            return found;
        }
    }
