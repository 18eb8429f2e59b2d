/*
 * Sets up module wiring for a context. A static map names optional modules, and each constructor
 * call prepares the context, makes sure a shared ModuleLock exists and queues two dispatch tasks.
 * A module download is requested only when the map holds the library name.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.modules.ModuleDownloader;
import ai.dordevik.anurasdk.output.navigation2.ContextInitializer;
import ai.dordevik.anurasdk.output.navigation2.TaskExecutor;
import ai.dordevik.anurasdk.output.navigation2.WxApiHolder;
import ai.dordevik.anurasdk.output.tasks.DispatchTask;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

/**
 * @Class_Name : OptionalModuleRegistry
 * @Description : OptionalModuleRegistry
 */
public final class OptionalModuleRegistry {
    public static final RegularImmutableMap OPTIONAL_MODULES;

    static {
        Object[] keysAndValues =
                {
                        "optional-module-barcode",
                        "com.google.android.gms.vision.barcode",
                };
        Objects.requireNonNull(keysAndValues[1]);
        final RegularImmutableMap prototype;
        // Size 1 with no hash table, so lookups compare directly against the single stored key.
        prototype = new RegularImmutableMap(keysAndValues, 1, null);
        OPTIONAL_MODULES = prototype;
    }

    public final String libraryName;

    public OptionalModuleRegistry(Context context, WxApiHolder wxApi) {
        new HashMap();
        new HashMap();
        String packageName = context.getPackageName();
        ContextInitializer.initialize(context);
        // The class lock makes the null check and the creation one step, so concurrent
        // constructors create only one ModuleLock.
        synchronized (ModuleLock.class) {
            if (ModuleLock.lock == null) {
                ModuleLock.lock = new ModuleLock(0);
            }
        }
        this.libraryName = "common";
        // Both tasks run later on TaskExecutor: one gets this registry with code 1, the other gets
        // wxApi with code 2.
        TaskExecutor.getInstance().post(new DispatchTask(1, this));
        TaskExecutor.getInstance().post(new DispatchTask(2, wxApi));
        // With the map built above, "common" is compared against the single key
        // "optional-module-barcode", so this lookup finds nothing.
        if (OPTIONAL_MODULES.containsKey("common")) {
            ModuleDownloader.request(context, (String) OPTIONAL_MODULES.get("common"));
        }
    }
}
