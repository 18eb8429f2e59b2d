/*
 * Holds two lazily built values whose initializers are ServiceProvider objects made with codes 27
 * and 28; each runs at most once, on first access.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.feedback.ServiceProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Lazily initialized values. */
public abstract class LazyDefaults {
    public static final Lazy first$delegate = LazyKt.lazy(new ServiceProvider(27));
    public static final Lazy second$delegate = LazyKt.lazy(new ServiceProvider(28));
}
