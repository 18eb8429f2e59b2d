/*
 * Wraps one H5 payment so it can be handed to a thread as a Runnable. run builds an IntentCache
 * from PayTask.a of the pay task, the URL and the tag "payInterceptorWithUrl", then calls h5Pay
 * with it. It passes the tag "mspl" and the result status to ErrorReporter.log and gives the
 * PayResult to the callback. h5Pay blocks the thread that runs the task, and the callback is
 * called on that same thread after the payment finishes.
 */
package ai.dordevik.anurasdk.output.adapters2;

import ai.dordevik.anurasdk.output.codec2.ErrorReporter;
import ai.dordevik.anurasdk.output.intent.IntentCache;
import ai.dordevik.anurasdk.output.payresult.PayResult;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

public final class H5PayTask implements Runnable {
    public final PayTask payTask;
    public final String url;
    public final boolean showLoading;
    public final H5PayCallback callback;
    public H5PayTask(PayTask payTask, String url, boolean showLoading, H5PayCallback callback) {
        this.payTask = payTask;
        this.url = url;
        this.showLoading = showLoading;
        this.callback = callback;
    }
    @Override
    public final void run() {
        IntentCache message = new IntentCache(PayTask.a(this.payTask), this.url, "payInterceptorWithUrl");
        PayResult payResult = payTask.h5Pay(message, this.url, this.showLoading);
        ErrorReporter.log("mspl", "inc finished: " + payResult.resultStatus);
        this.callback.onPayResult(payResult);
    }
}
