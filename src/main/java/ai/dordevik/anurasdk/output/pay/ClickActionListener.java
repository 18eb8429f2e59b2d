/*
 * Click listener whose kind fixes its owner's type. Kind 0 treats the owner as a WebPageView and
 * routes clicks on its back and refresh views to that page's ActivityHolder callback. Any other
 * kind finishes a CameraActivity.
 */
package ai.dordevik.anurasdk.output.pay;

import ai.dordevik.anurasdk.output.adapters2.TaskRunnable;

import android.view.KeyEvent;
import android.view.View;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity;

/**
 * 视图点击时的动作监听器。
 * 调用来自WebPageView的callback
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback owner;

    public ClickActionListener(KeyEvent.Callback callback, int which) {
        this.kind = which;
        this.owner = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            default: {
                ((CameraActivity)this.owner).finish();
                break;
            }
            case 0: {
                // 从WebPageView中获取回调
                ActionCallback callback = ((WebPageView)this.owner).actionCallback;
                // With no callback set, the click is ignored and the view stays enabled.
                if (callback == null) return;
                // 禁用视图，延时执行一个Runnable对象，实现UI的更新。
                v.setEnabled(false);
                // Disabling keeps a quick second click from being handled. A TaskRunnable of kind
                // 2 for this view is queued on WebPageView's shared uiHandler for 256 ms later.
                WebPageView.uiHandler.postDelayed(new TaskRunnable(2, v), 256L);
                WebPageView page = (WebPageView)this.owner;
                if (v == page.backView) {
                    // 同步块，保证线程安全
                    ActivityHolder holder = (ActivityHolder)callback;
                    synchronized (holder) {
                        holder.onBackClicked();
                        return;
                    }
                }
                if (v != page.refreshView) return;
                synchronized ((ActivityHolder)callback) {
                    page.getWebView().reload();
                    // Visibility 4 is View.INVISIBLE, so the refresh button hides but keeps its
                    // layout space. The reload runs under the same ActivityHolder lock as
                    // onBackClicked.
                    page.getRefreshButton().setVisibility(4);
                }
            }
        }
    }
}
