/*
 * Defers a call to AlipayPlatform.pay for one order, using the controller, pay method and order
 * info given at construction.
 */
package ai.dordevik.anurasdk.output.adapters2;

import ai.dordevik.anurasdk.output.payment.PaymentContext;
import com.tools.pay.platform.AlipayPlatform;

import android.app.Activity;

public final class PlatformPayTask implements Runnable {
    public final PayController owner;
    public final int payMethod;
    public final String orderInfo;

    public PlatformPayTask(PayController owner, int payMethod, String orderInfo) {
        this.owner = owner;
        this.payMethod = payMethod;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // The payment context is read when run executes, not at construction; if the controller
        // has none by then, the task does nothing.
        PayController controller = owner;
        PaymentContext o;
        if ((o = controller.paymentContext) != null) {
            String oda = orderInfo;
            Activity activity = o.activity;
            AlipayPlatform.pay(o.conduitInfo, activity, payMethod, oda, null);
        }
    }
}
