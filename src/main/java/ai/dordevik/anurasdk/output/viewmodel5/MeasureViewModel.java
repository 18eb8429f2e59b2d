/*
 * Holds one untyped MutableLiveData that, like this ViewModel, outlives configuration changes.
 */
package ai.dordevik.anurasdk.output.viewmodel5;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MeasureViewModel extends ViewModel {
    public final MutableLiveData dataLiveData = new MutableLiveData<>();
}
