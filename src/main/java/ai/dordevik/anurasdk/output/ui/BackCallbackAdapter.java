/*
 * OnBackInvokedCallback in which kind picks the target's type. Kind 0 runs a Runnable, 1 notifies
 * a MaterialBackHandler, and any other value passes a Kotlin Function0 to
 * OnBackPressedDispatcher.Api33Impl.a. The target must match its kind, or the cast fails when back
 * is invoked.
 */
package ai.dordevik.anurasdk.output.ui;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
        @Override
        public final void onBackInvoked() {
            switch (this.kind) {
                case 0:
                    ((Runnable) this.target).run();
                    return;
                case 1:
                    ((MaterialBackHandler) this.target).handleBackInvoked();
                    return;
                // Every kind other than 0 and 1 takes this branch.
                default:
                    OnBackPressedDispatcher.Api33Impl.a((Function0) this.target);
                    return;
            }
        }
    }
