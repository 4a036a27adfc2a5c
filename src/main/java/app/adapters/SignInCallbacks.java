/*
 * Handles connection failures for one client. The callback hands the ConnectionResult to the
 * manager's handler as a type-0 TaskRunnable. reportError separately forwards a result to the
 * ActionClickListener registered in the manager's clients map under this callback's key.
 */
package app.adapters;

import com.google.android.gms.common.ConnectionResult;

import app.connection.ConnectionClient;
import gms.common.AccountAccessor;
import gms.common.ConnectionReportCallbacks;

import java.util.Set;

public final class SignInCallbacks implements ConnectionReportCallbacks {

    public final AuthPositiveListener manager;
    public final ConnectionClient client;
    public final BaseFragment2 apiKey;
    public Set scopes = null;
    public AccountAccessor accountAccessor = null;
    public boolean accountResolved = false;

    public SignInCallbacks(AuthPositiveListener authPositiveListener, ConnectionClient connectionClient, BaseFragment2 baseFragment2) {
        this.manager = authPositiveListener;
        this.client = connectionClient;
        this.apiKey = baseFragment2;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Posts rather than handling inline, so the work runs on the handler's thread after this
        // callback returns.
        this.manager.handler.post(new TaskRunnable(0, this, connectionResult));
    }

    public final void reportError(ConnectionResult connectionResult) {
        // The map lookup uses apiKey; if no listener is registered under it, the failure is
        // dropped without any error.
        ActionClickListener actionClickListener = (ActionClickListener) this.manager.clients.get(this.apiKey);
        if (actionClickListener != null) {
            actionClickListener.handleSignInFailure(connectionResult);
        }
    }
}
