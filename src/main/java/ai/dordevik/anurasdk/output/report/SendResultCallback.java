package ai.dordevik.anurasdk.output.report;

import org.json.JSONObject;

/**
 * The answer to an event sent at once when it could not be stored (BehaviorEvent): nothing is
 * kept or retried either way. The load-callback roles of the R8-merged device.DeviceIdProvider and
 * convert.ConvertSession (kind 9), both empty, moved out.
 */
public final class SendResultCallback implements LoadCallback {
    @Override
    public void handleResponse(JSONObject response) {
    }

    @Override
    public void handleError(int errorCode) {
    }
}
