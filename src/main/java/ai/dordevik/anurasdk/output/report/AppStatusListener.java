/*
 * Declares callbacks for a status response, an extra config string, a loaded plan and a paid user
 * being identified.
 */
package ai.dordevik.anurasdk.output.report;

import org.json.JSONObject;

public interface AppStatusListener {
    public boolean handleAppStatus(JSONObject response);

    void onExtraConfigLoad(String config);

    void onPromotionPlanLoaded(Counter plan);

    void onPaidUserIdentified();

}
