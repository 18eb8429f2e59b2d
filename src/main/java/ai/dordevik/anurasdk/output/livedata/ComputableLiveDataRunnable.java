/*
 * Turns a ComputableLiveData and a selector into a Runnable. run passes the ComputableLiveData to
 * one of two static methods on ComputableLiveData, picked by the selector.
 */
package ai.dordevik.anurasdk.output.livedata;

import androidx.lifecycle.ComputableLiveData;

public final class ComputableLiveDataRunnable implements Runnable {
    public final int selector;
    public final ComputableLiveData liveData;

    /**
     * The selector is the second argument.
     */
    public ComputableLiveDataRunnable(ComputableLiveData computableLiveData, int i) {
        this.selector = i;
        this.liveData = computableLiveData;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                ComputableLiveData.a(this.liveData);
                return;
            // Every selector other than 0 lands here.
            default:
                ComputableLiveData.b(this.liveData);
                return;
        }
    }
}
