/*
 * Holds a mutable flag and a static Lazy created in synchronized mode.
 */
package ai.dordevik.anurasdk.output.phonelogin;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class LazyHolder {
    public boolean flag;

    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InternetCheck.Companion.getInstance());
}
