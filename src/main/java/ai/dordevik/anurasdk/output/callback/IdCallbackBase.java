package ai.dordevik.anurasdk.output.callback;

import android.os.Bundle;

/** The answer of a vendor's id service: a result code (0 is success) and its data. */
public abstract class IdCallbackBase {
    public abstract void onResult(int code, Bundle data);
}
