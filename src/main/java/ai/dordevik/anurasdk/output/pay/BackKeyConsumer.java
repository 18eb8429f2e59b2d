/*
 * Key listener that returns true for every back key event, press and release alike, so back cannot
 * close the dialog; other keys pass through.
 */
package ai.dordevik.anurasdk.output.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键监听器
 */
public final class BackKeyConsumer implements DialogInterface.OnKeyListener {
    public BackKeyConsumer() {
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
