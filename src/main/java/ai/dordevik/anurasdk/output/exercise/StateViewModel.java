/*
 * Holds three untyped LiveData fields for a screen's loading state, error events and success
 * events.
 */
package ai.dordevik.anurasdk.output.exercise;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {

    public final MutableLiveData isLoading = new MutableLiveData();
    public final MutableLiveData errorEvent = new MutableLiveData();
    public final MutableLiveData successEvent = new MutableLiveData();
}
