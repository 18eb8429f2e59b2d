/*
 * Lifecycle observer that forwards every state change, with its owner and event unchanged, to one
 * of two static handlers chosen by kind. Kind 0 sends a MenuHostHelper receiver and a MenuProvider
 * argument to MenuHostHelper.b. Any other kind sends a LifecycleController receiver and a
 * CoroutineJob argument to LifecycleController.a. It keeps no state beyond the three constructor
 * values.
 */
package ai.dordevik.anurasdk.output.listeners;

import ai.dordevik.anurasdk.output.coroutine.CoroutineJob;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 监听生命周期变化
 * 重写onStateChanged接口
 * 根据类型将生命周期事件转发给不同的处理方法
 */
public final class LifecycleDispatcher2 implements LifecycleEventObserver {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public LifecycleDispatcher2(int action, Object receiver, Object argument) {
        this.kind = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            default: {
                LifecycleController.a((LifecycleController)this.receiver, (CoroutineJob)this.argument, lifecycleOwner, event);
                return;
            }
            case 0: {
                MenuHostHelper.b((MenuHostHelper)this.receiver, (MenuProvider)this.argument, lifecycleOwner, event);
                return;
            }
        }
    }
}
