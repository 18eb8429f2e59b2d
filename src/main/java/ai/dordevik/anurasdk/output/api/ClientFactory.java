/*
 * An abstract DetectionBase subclass whose concrete versions build an ApiClient. They receive an
 * Android context, the Looper passed in, a binding holder, an options object, and the connected
 * and connection-failed callbacks.
 */
package ai.dordevik.anurasdk.output.api;

import ai.dordevik.anurasdk.output.cache.BindingHolder;
import ai.dordevik.anurasdk.output.codec2.DetectionBase;
import ai.dordevik.anurasdk.output.client.ApiClient;
import ai.dordevik.anurasdk.output.client.ConnectionCallbacks;
import ai.dordevik.anurasdk.output.client.ConnectionFailedListener;

import android.content.Context;
import android.os.Looper;

public abstract class ClientFactory extends DetectionBase {

    public abstract ApiClient buildClient(Context context, Looper looper, BindingHolder bindingHolder, Object options,
                                          ConnectionCallbacks connectedClient, ConnectionFailedListener failedClient);
}
