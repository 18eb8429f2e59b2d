/*
 * Supplier over a ViewConfiguration that yields the scaled maximum fling velocity for kind 0 and
 * the scaled minimum for any other kind, in pixels per second. The raw Supplier returns Object, so
 * the int comes back boxed and callers must cast.
 */
package ai.dordevik.anurasdk.output.listeners;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

/**
 * 实现了Supplier接口，根据类型提供视图的最大或最小飞跃速度
 */
public final class FlingVelocitySupplier implements Supplier {
    public final int kind;
    public final ViewConfiguration viewConfiguration;

    public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int which) {
        this.kind = which;
        this.viewConfiguration = viewConfiguration;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return this.viewConfiguration.getScaledMinimumFlingVelocity();
            }
            case 0: break;
        }
        return this.viewConfiguration.getScaledMaximumFlingVelocity();
    }
}
