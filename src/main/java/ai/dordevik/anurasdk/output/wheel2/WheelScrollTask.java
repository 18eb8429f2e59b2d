/*
 * TimerTask that eases a WheelView toward a target offset. Each run moves totalScrollY by a tenth
 * of the remaining distance, at least one pixel, and sends message 1000 to the view's handler.
 * Once one pixel or less remains, it calls wheelView.a() and sends 3000. When wheelView.z is
 * false, it also ends early with the same a() call and message 3000, undoing the last step, if the
 * move reaches either end of the item range.
 */
package ai.dordevik.anurasdk.output.wheel2;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {

    public final WheelView wheelView;
    public final int distance;
    public int remainingDistance;
    public int deltaThisTime;

    public WheelScrollTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.distance = distance;
        // Integer.MAX_VALUE marks that run has not yet executed, so the first run loads distance.
        this.remainingDistance = Integer.MAX_VALUE;
        this.deltaThisTime = 0;
    }

    @Override
    public void run() {
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = this.distance;
        }

        // Move a tenth of the remaining distance, at least one pixel
        int scrollAmount = (int) (this.remainingDistance * 0.1F);
        // Remaining 57 moves 5, then 52 moves 5, and so on; the cast truncates toward zero, so -57
        // moves -5.
        this.deltaThisTime = scrollAmount;

        // Below 10 px the tenth truncates to 0, so a single pixel in the direction of travel is
        // used instead.
        if (scrollAmount == 0) {
            this.deltaThisTime = this.remainingDistance < 0 ? -1 : 1;
        }

        // Checked after the step size is set but before moving, so a remaining 1 or -1 ends the
        // scroll with no further move.
        if (Math.abs(this.remainingDistance) <= 1) {
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }

        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + this.deltaThisTime);

        // When z is true, range limits are not checked and the move always stands.
        if (wheelView.z) {
            wheelView.getHandler().sendEmptyMessage(1000);
            this.remainingDistance -= this.deltaThisTime;
            return;
        }

        float minScroll = (-wheelView.getInitPosition()) * wheelView.getItemHeight();
        float maxScroll = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * wheelView.getItemHeight();

        // Reaching either end undoes this step and ends the scroll, leaving remainingDistance
        // unchanged.
        if (wheelView.getTotalScrollY() <= minScroll || wheelView.getTotalScrollY() >= maxScroll) {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - this.deltaThisTime);
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.getHandler().sendEmptyMessage(1000);
            this.remainingDistance -= this.deltaThisTime;
        }
    }
}
