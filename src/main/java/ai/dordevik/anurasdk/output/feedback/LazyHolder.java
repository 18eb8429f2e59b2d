package ai.dordevik.anurasdk.output.feedback;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHolder {
    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once.
     */
    public static final Lazy lazyValue = LazyKt.lazy(new ServiceProvider(0));
}
