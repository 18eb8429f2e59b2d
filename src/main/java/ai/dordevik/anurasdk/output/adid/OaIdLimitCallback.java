/*
 * Records the limit-ad-tracking flag from a result bundle. A nonzero code or a null bundle leaves
 * the previous value unchanged, and that value starts as false.
 */
package ai.dordevik.anurasdk.output.adid;

import ai.dordevik.anurasdk.output.callback.IdCallbackBase;

import android.os.Bundle;

import java.util.Objects;

public final class OaIdLimitCallback extends IdCallbackBase {
    public volatile boolean limitAdTracking;

    @Override
    public final void onResult(int i, Bundle bundle) {
        Objects.toString(bundle);
        if (i != 0 || bundle == null) {
            return;
        }
        this.limitAdTracking = bundle.getBoolean("oa_id_limit_state");
    }
}
