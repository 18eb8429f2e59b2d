/*
 * Dialog click handler that refuses a page with an SSL error, whichever button triggers it. It
 * cancels the SslErrorHandler kept in the NetworkTask, records a net SSLDenied event, resets
 * PayStateStore.currentResult to its default and finishes the H5PayActivity. The NetworkTask
 * fields must therefore hold exactly those types.
 */
package ai.dordevik.anurasdk.output.pay;

import ai.dordevik.anurasdk.output.adapters2.NetworkTask;
import ai.dordevik.anurasdk.output.codec2.PayStateStore;
import ai.dordevik.anurasdk.output.stats.EventRecorder;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.app.H5PayActivity;

public final class SslDeniedClickListener implements DialogInterface.OnClickListener {
    public final NetworkTask holder;

    public SslDeniedClickListener(NetworkTask networkTask) {
        this.holder = networkTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NetworkTask holder = this.holder;
        ((SslErrorHandler)holder.arg).cancel();
        EventRecorder.record(((ActivityHolder)holder.extra).logContext, "net", "SSLDenied", "2");
        PayStateStore.currentResult = PayStateStore.defaultResult();
        ((H5PayActivity)holder.target).finish();
    }
}
