/*
 * Per-activity loading-dialog state: the activity and label, a main-looper DialogMessageHandler
 * that hides the dialog on timeout, and the LoadingDialog that DialogTask creates on first use.
 */
package ai.dordevik.anurasdk.output.pay;

import android.app.Activity;
import android.os.Looper;

/**
 * 对话框持有者
 *
 * 持有对话框及其相关的界面处理逻辑
 */
public final class DialogHolder {
    public final Activity activity;
    public final String label;
    public final DialogMessageHandler handler = new DialogMessageHandler(this, Looper.getMainLooper());
    public LoadingDialog dialog;
    public DialogHolder(Activity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
}
