/*
 * A ViewModel that keeps one LiveData, starting at null, along with plain flags and a step counter
 * that starts at 1.
 */
package ai.dordevik.anurasdk.output.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SharedStateViewModel extends ViewModel {
    public final MutableLiveData liveData = new MutableLiveData(null);
    public final MutableLiveData visibleState;

    public SharedStateViewModel() {
        // This is the same object as liveData, not a copy.
        visibleState = liveData;
    }

    public boolean pendingRefresh;
    public int step = 1;
    public boolean dismissed;
}
