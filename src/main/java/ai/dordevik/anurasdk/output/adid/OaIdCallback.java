/*
 * Stores the identifier string from a result bundle, reading it only when the result code is zero
 * and a bundle is present.
 */
package ai.dordevik.anurasdk.output.adid;

import ai.dordevik.anurasdk.output.callback.IdCallbackBase;

import android.os.Bundle;

public final class OaIdCallback extends IdCallbackBase {
    public volatile String oaId;

    @Override
    public final void onResult(int i, Bundle bundle) {
        if (i != 0 || bundle == null) {
            return;
        }
        this.oaId = bundle.getString("oa_id_flag");
    }
}
