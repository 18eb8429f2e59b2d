/*
 * Reacts to view-tree layout passes in one of three ways, chosen by kind. Kind 0 resizes a
 * container so it fits above whatever covers the bottom of the window. It keeps the last visible
 * height in the task, so the work runs only when that height changes. Kinds 1 and 2 hand the
 * layout pass to the verify or phone input fragment, together with a holder and this listener.
 */
package ai.dordevik.anurasdk.output.phonelogin;

import ai.dordevik.anurasdk.output.codec2.DisplayUtils;
import ai.dordevik.anurasdk.output.codec2.LogSerializationTask;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag;
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag;
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    public final Object host;

    public GlobalLayoutListener(int kind, Object target, Object host) {
        this.kind = kind;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                LogSerializationTask task = (LogSerializationTask) this.target;
                task.getClass();
                Rect itemView = new Rect();
                View target = (View) task.target;
                // Fills the rect with the part of the window still visible. Its height drops when
                // something covers the bottom of the window.
                target.getWindowVisibleDisplayFrame(itemView);
                int visibleHeight = itemView.bottom - itemView.top;
                // task.index holds the visible height from the last handled pass. Repeated layouts
                // with no change therefore skip the resize and the requestLayout call.
                if (visibleHeight != task.index) {
                    PhoneLoginWebClientActivity activity = (PhoneLoginWebClientActivity) host;
                    int screenHeight = DisplayUtils.getScreenHeight(activity);
                    // getIdentifier returns 0 when the dimen is missing, and then the status bar
                    // counts as 0 pixels.
                    int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int realHeight = (identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0) + screenHeight;
                    int statusBarIdentifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = statusBarIdentifier > 0 ? activity.getResources().getDimensionPixelSize(statusBarIdentifier) : 0;
                    // Worked example: with screen height 2000 and status bar 100, realHeight is
                    // 2100. A visible height of 1200 gives bottomHeight 2100 - 1200 - 100 = 800,
                    // which is above 2100/4 = 525, so the height becomes 1300. With a visible
                    // height of 1900, bottomHeight is 100, so the height stays 2100.
                    int bottomHeight = realHeight - visibleHeight - statusBarHeight;
                    // Shrink the layout while something covers more than a quarter of the screen
                    if (bottomHeight > realHeight / 4) {
                        ((FrameLayout.LayoutParams) task.params).height = realHeight - bottomHeight;
                    } else {
                        ((FrameLayout.LayoutParams) task.params).height = realHeight;
                    }
                    // Without this call, the new height set in the layout params would not take
                    // effect until some other layout pass.
                    target.requestLayout();
                    task.index = visibleHeight;
                }
                break;
            }
            // Kind 1 sends the verify holder and this listener to the verify fragment, and any
            // other kind sends the phone holder to the phone fragment.
            case 1:
                ((PlVerifyInputFrag) this.target).onAreaLaidOut((VerifyInputHolder) this.host, this);
                break;
            default:
                ((PlPhoneInputFrag) this.target).onAreaLaidOut((PhoneInputHolder) this.host, this);
                break;
        }
    }

    /**
     * Shortcut for kind 2, pairing a phone input holder with its fragment.
     */
    public GlobalLayoutListener(PhoneInputHolder vm, PlPhoneInputFrag frag) {
        this.kind = 2;
        this.host = vm;
        this.target = frag;
    }
}
