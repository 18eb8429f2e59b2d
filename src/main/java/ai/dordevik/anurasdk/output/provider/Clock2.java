package ai.dordevik.anurasdk.output.provider;

import android.content.Context;

/** One vendor's device-id service, read directly: the id, or null (or "") when the service does not answer. */
public interface Clock2 {
    String getIdentifier(Context context);
}
