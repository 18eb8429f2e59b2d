/*
 * A client that adds release() to the ApiClient contract.
 */
package ai.dordevik.anurasdk.output.api;

import ai.dordevik.anurasdk.output.client.ApiClient;

public interface ManagedClient extends ApiClient {
    void release();
}
