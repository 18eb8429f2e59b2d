/*
 * Holds a single static MutableLiveData that any code can post to or observe.
 */
package ai.dordevik.anurasdk.output.livedata2;

import androidx.lifecycle.MutableLiveData;

public abstract class StatusLiveDataHolder
{
    public static final MutableLiveData
            statusLiveData = new MutableLiveData<>();
}
