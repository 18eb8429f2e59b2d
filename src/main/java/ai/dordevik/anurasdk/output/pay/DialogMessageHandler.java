/*
 * Handler with two modes fixed by the constructor. Built with a DialogHolder, it runs on the given
 * looper and turns any message, whatever its what, into a hide DialogTask run on the holder
 * activity's UI thread. Built with a WheelView, it reacts in handleMessage to what codes 1000,
 * 2000 and 3000.
 */
package ai.dordevik.anurasdk.output.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ai.dordevik.anurasdk.output.adapters2.TaskRunnable;
import ai.dordevik.anurasdk.output.wheel.WheelScrollState;

import com.contrarywind.view.WheelView;

/**
 * 根据类型处理加载对话框的超时消息，或WheelView的刷新、滚动和选中消息
 */
public final class DialogMessageHandler
        extends Handler {
    public final int type;
    public final Object holder;

    public DialogMessageHandler(DialogHolder dialogHolder, Looper looper) {
        super(looper);
        type = 0;
        holder = dialogHolder;
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper and throws if that
     * thread has none, so this must be built on a looper thread.
     */
    public DialogMessageHandler(WheelView wheelView) {
        super();
        type = 1;
        holder = wheelView;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (type) {
            default: {
                super.dispatchMessage(message);
                return;
            }
            case 0: break;
        }
        // dispatchMessage skips super in mode 0, so handleMessage and posted Runnables never run
        // for that mode. Every message lands here.
        DialogHolder dialogHolder = (DialogHolder)holder;
        Activity activity = dialogHolder.activity;
        if (activity == null) return;
        activity.runOnUiThread(new DialogTask(dialogHolder, 1));
    }

    @Override
    public void handleMessage(Message message) {
        switch (type) {
            default: {
                super.handleMessage(message);
                return;
            }
            case 1: break;
        }
        // 获取消息的类型
        int what = message.what;
        if (what == 1000) {
            // 直接刷新
            ((WheelView)holder).invalidate();
            return;
        }
        if (what == 2000) {
            ((WheelView)holder).f(WheelScrollState.FLING);
            return;
        }
        if (what != 3000) return;
        WheelView wheelView = (WheelView)holder;
        if (wheelView.e != null) {
            // 延时200ms执行
            wheelView.postDelayed(new TaskRunnable(3, wheelView), 200L);
        }
    }
}
