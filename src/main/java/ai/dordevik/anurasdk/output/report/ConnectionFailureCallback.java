/*
 * Routes Play services connection failures to one ConnectionManager. Callers must store that
 * manager in manager and a ConnectionKey in accountKey before either callback runs, since both are
 * cast on use. A general failure is posted to the manager's handler, while a sign-in failure is
 * handled at once for the connection registered under that key.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.api.ApiClient;
import ai.dordevik.anurasdk.output.connection.ConnectionKey;
import ai.dordevik.anurasdk.output.connection.ConnectionManager;
import ai.dordevik.anurasdk.output.connection.TransportConnection;
import ai.dordevik.anurasdk.output.holder.ContextHolder;
import ai.dordevik.anurasdk.output.oaid.ArgumentChecks;

import com.google.android.gms.common.ConnectionResult;

/** The Play services connection callbacks that R8 merged into ConnectionFailureHandler, moved out of it. */
public final class ConnectionFailureCallback {
    public Object accountKey;
    public Object manager;

    public void onConnectionFailed(ConnectionResult result) {
        ConnectionManager manager = (ConnectionManager) this.manager;
        manager.handler.post(new ContextHolder(this, result, 13, false));
    }

    public void onSignInFailed(ConnectionResult response) {
        ConnectionManager manager = (ConnectionManager) this.manager;
        TransportConnection connection = (TransportConnection) manager.connections.get((ConnectionKey) this.accountKey);
        // No connection under the key means the sign-in failure is silently dropped.
        if (connection != null) {
            ArgumentChecks.checkHandlerThread(connection.manager.handler);
            ApiClient client = connection.client;
            String clientName = client.getClass().getName();
            client.reportFailure("onSignInFailed for " + clientName + " with " + response);
            connection.handleFailure(response, null);
        }

    }
}
