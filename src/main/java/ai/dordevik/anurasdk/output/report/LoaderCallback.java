package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;

import org.json.JSONObject;

/**
 * The answer to a config loader's request (BaseOaidProvider.recordRetry): the data of a ret 200
 * answer goes to the loader's parseResponse; a failure, or data the loader does not take, tries
 * again later (retryLoad).
 */
public final class LoaderCallback implements LoadCallback {
    public final BaseOaidProvider provider;

    public LoaderCallback(BaseOaidProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handleResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (response.optInt("ret") == 200 && data != null && provider.parseResponse(data)) {
            return;
        }
        provider.retryLoad(false);
    }

    @Override
    public void handleError(int errorCode) {
        provider.retryLoad(false);
    }
}
