/*
 * Callback that receives either a parsed JSON response or an integer error code.
 */
package ai.dordevik.anurasdk.output.report;

import org.json.JSONObject;

public interface LoadCallback {
    void handleResponse(JSONObject response);
    void handleError(int errorCode);

}
