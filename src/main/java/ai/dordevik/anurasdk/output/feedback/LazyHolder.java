/*
 * Shares one SharedPreferences instance, built on first access from a ServiceProvider of kind 0 by
 * Kotlin's synchronized lazy.
 */
package ai.dordevik.anurasdk.output.feedback;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHolder {
    public static final Lazy<SharedPreferences> lazyValue = LazyKt.lazy(new ServiceProvider<SharedPreferences>(0));
}
