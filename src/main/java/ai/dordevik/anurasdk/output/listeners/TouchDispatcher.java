/*
 * Touch listener whose behavior is fixed by kind at construction. Kind 0 hands each event to a
 * DragStartHelper and returns its result. Kind 2 and the default both treat a short tap as a
 * request to hide the keyboard: they store the ACTION_DOWN time in the target activity and, on
 * ACTION_UP, call hideKeyboard if less time has passed than a threshold field of that activity.
 * These two branches always return false, so the touched view still handles the event itself.
 */
package ai.dordevik.anurasdk.output.listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity;
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity;

/**
 * 用于统一处理触摸事件。
 * 根据不同的类型，调用不同的回调方法处理触摸事件。
 * 包括拖动、搜索、相机等等。
 */
public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Selects the onTouch branch: 0 drag, 2 CameraFoodActivity, any other value
     * CameraFoodRecordActivity. The target must have the matching type or the cast throws.
     */
    public final int kind;
    public final Object target;

    public TouchDispatcher(int which, Object object) {
        this.kind = which;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            default: {
                CameraFoodRecordActivity activity = (CameraFoodRecordActivity) this.target;
                int i = CameraFoodRecordActivity.initMarker;
                // 判断是否开始按下
                boolean hit = event.getAction() == 0;
                // 如果是开始按下，记录当前时间
                if (hit) {
                    activity.lastUpdateTime = System.currentTimeMillis();
                } else {
                    // 判断是否结束按下，且按下时长小于阈值
                    hit = event.getAction() == 1 && System.currentTimeMillis() - activity.lastUpdateTime < activity.maxWeightGrams;
                    if (hit) activity.hideKeyboard();
                }
                // Moves and cancels neither reset the stored time nor hide the keyboard, so the
                // tap is always measured from the most recent ACTION_DOWN.
                return false;
            }
            // Kind 1 was Material's SearchView touch lambda, which the real SearchView holds.
            case 2: {
                CameraFoodActivity activity = (CameraFoodActivity)this.target;
                int flag = CameraFoodActivity.DEFAULT_FLAG;
                if (event.getAction() == 0) {
                    activity.startTime = System.currentTimeMillis();
                    return false;
                }
                if (event.getAction() != 1) return false;
                // An elapsed time at or above the threshold counts as a long press. With startTime
                // 1000 and maxFoodCount 200, an up at 1150 hides the keyboard, but an up at 1200
                // does not.
                if (System.currentTimeMillis() - activity.startTime >= activity.maxFoodCount) return false;
                activity.hideKeyboard();
                return false;
            }
            case 0: {
                return ((DragStartHelper)this.target).onTouch(view, event);
            }
        }
    }
}
