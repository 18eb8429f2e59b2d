/*
 * TimerTask that animates a WheelView fling one tick per run. Each tick shifts totalScrollY by
 * velocity/100 pixels. When wheelView.z is false it also clamps to the item range with a ±40
 * bounce. The speed then moves 20 closer to zero, and the tick sends message 1000 to the view's
 * handler. Once the speed is 20 or less, the task instead calls wheelView.a() and sends 2000.
 * currentVelocity carries state between runs, so each instance serves a single fling.
 */
package ai.dordevik.anurasdk.output.wheel2;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {

    public final WheelView wheelView;
    public final float initialVelocity;
    public float currentVelocity;

    public WheelFlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks that run has not yet executed, so the first run loads and clamps
        // initialVelocity.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public void run() {
        float MIN_VELOCITY = 20.0F;
        float MAX_VELOCITY = 2000.0F;
        float SPEED_LIMIT = 100.0F;
        float BOUNCE_VELOCITY = 40.0F;
        float DECELERATION = 20.0F;
        float MARGIN_FACTOR = 0.25F;

        // First run: clamp the starting velocity
        if (currentVelocity == Integer.MAX_VALUE) {
            float proposedVelocity = this.initialVelocity;
            float absProposedVelocity = Math.abs(proposedVelocity);
            // Clamps to ±2000 keeping the sign: -3500 becomes -2000, while 1500 stays 1500.
            currentVelocity = absProposedVelocity > MAX_VELOCITY ? (proposedVelocity > 0 ? MAX_VELOCITY : -MAX_VELOCITY) : proposedVelocity;
        }

        float absCurrentVelocity = Math.abs(currentVelocity);
        // Speeds of 20 or less end the fling without moving the wheel.
        if (absCurrentVelocity >= 0.0F && absCurrentVelocity <= MIN_VELOCITY) {
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // Integer division by 100 truncates: velocity 1500 moves 15 px, and a positive velocity
        // lowers totalScrollY.
        int scrollDistance = (int) (currentVelocity / SPEED_LIMIT);
        float newTotalScrollY = wheelView.getTotalScrollY() - scrollDistance;

        wheelView.setTotalScrollY(newTotalScrollY);

        if (!wheelView.z) {
            float itemHeight = wheelView.getItemHeight();
            // With initPosition 2, item height 50 and 10 items, the range is -100 to 350, with a
            // margin of 12.5.
            float lowerBound = (-wheelView.getInitPosition()) * itemHeight;
            float upperBound = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            double marginBoundary = MARGIN_FACTOR * (double) itemHeight;

            // Within a quarter item of an end, that bound becomes the position before this tick,
            // so a move that keeps going outward is undone by the bounce below.
            if (wheelView.getTotalScrollY() - marginBoundary < lowerBound) {
                lowerBound = wheelView.getTotalScrollY() + scrollDistance;
            } else if (wheelView.getTotalScrollY() + marginBoundary > upperBound) {
                upperBound = wheelView.getTotalScrollY() + scrollDistance;
            }

            // Bounce back when scrolled past either end
            if (wheelView.getTotalScrollY() <= lowerBound) {
                currentVelocity = BOUNCE_VELOCITY;
                wheelView.setTotalScrollY((int) lowerBound);
            } else if (wheelView.getTotalScrollY() >= upperBound) {
                wheelView.setTotalScrollY((int) upperBound);
                currentVelocity = -BOUNCE_VELOCITY;
            }
        }

        // Decays toward zero. A bounce of 40 falls to 20 here, which the stop check ends on the
        // next run.
        if (currentVelocity < 0.0F) {
            currentVelocity += DECELERATION;
        } else {
            currentVelocity -= DECELERATION;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
