/*
 * Sets a non-null Bundle's class loader to the loader of BundleUtils, so classes from this code
 * parcelled into it can be read back. A null bundle is ignored.
 */
package ai.dordevik.anurasdk.output.session2;

import android.os.Bundle;

public abstract class BundleUtils {
    public static void ensureClassLoader(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(BundleUtils.class.getClassLoader());
        }
    }
}
