/*
 * Runnable that shows or hides a holder's loading dialog: kind 0 shows it, any other kind hides
 * it. Showing creates a non-cancelable LoadingDialog on first use and sends message 1 with a
 * 10-second delay through the holder's handler, which turns it into a hide task. Hiding removes
 * that pending message first. Exceptions from show or dismiss are passed to ErrorReporter instead
 * of being thrown.
 */
package ai.dordevik.anurasdk.output.pay;

import ai.dordevik.anurasdk.output.codec2.ErrorReporter;

import android.app.Dialog;

/**
 * 实现了Runnable接口，用于处理对话框的显示和隐藏。
 * 管理显示对话框和隐藏对话框的操作。
 */
public final class DialogTask
        implements Runnable {
    public final int kind;
    public final DialogHolder holder;

    public DialogTask(DialogHolder holder, int which) {
        this.kind = which;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DialogHolder loadingDialogHolder = this.holder;
                Dialog dialog = loadingDialogHolder.dialog;
                // 如果对话框为空，则创建
                if (dialog == null) {
                    // 创建一个新的 LoadingDialog 实例，并传入当前的 DialogHolder 实例和 Activity 实例
                    loadingDialogHolder.dialog = new LoadingDialog(loadingDialogHolder, loadingDialogHolder.activity);
                    // 设置对话框不可取消
                    loadingDialogHolder.dialog.setCancelable(false);
                }
                // Because of the isShowing check, a second show request neither re-sends message 1
                // nor restarts the timeout. The dialog still closes 10 s after it first appeared.
                try {
                    // 如果对话框未显示
                    if (!loadingDialogHolder.dialog.isShowing()) {
                        // 显示对话框
                        loadingDialogHolder.dialog.show();
                        // 发送消息，延迟10秒后取消对话框
                        loadingDialogHolder.handler.sendEmptyMessageDelayed(1, 10000L);
                    }
                } catch (Exception e) {
                    // 输出异常信息
                    ErrorReporter.report(e);
                    return;
                }
                break;
            }
            default: {
                DialogHolder loadingDialogHolder = this.holder;
                Dialog dialog = loadingDialogHolder.dialog;
                // 如果对话框不为空 && 对话框正在显示
                if (dialog == null) return;
                if (!dialog.isShowing()) return;
                try {
                    // 取消对话框
                    loadingDialogHolder.handler.removeMessages(1);
                    loadingDialogHolder.dialog.dismiss();
                } catch (Exception e) {
                    // 输出异常信息
                    ErrorReporter.report(e);
                }
            }
        }
    }
}
