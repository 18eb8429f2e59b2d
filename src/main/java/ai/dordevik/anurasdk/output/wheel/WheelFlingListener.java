/*
 * Turns a fling on a WheelView into a repeating WheelFlingTask that receives the vertical fling
 * velocity.
 */
package ai.dordevik.anurasdk.output.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

import ai.dordevik.anurasdk.output.wheel2.WheelFlingTask;

import java.util.concurrent.TimeUnit;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        wheelView.a();
        // The task starts at once and reruns 5 ms after each run finishes. The returned handle is
        // kept in the wheel's i field, and returning true marks the fling as consumed.
        wheelView.i = wheelView.h.scheduleWithFixedDelay(
                new WheelFlingTask(wheelView, velocityY),
                0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
