/*
 * Holds an AuthListener together with an Activity in final fields, so the two travel as one value.
 */
package ai.dordevik.anurasdk.output.payment;

import android.app.Activity;

import com.tools.pay.AuthListener;

public final class PaymentContext {
    public final AuthListener payment;
    public final Activity activity;

    public PaymentContext(AuthListener payment, Activity activity) {
        this.payment = payment;
        this.activity = activity;
    }
}
