/*
 * Contract for a remote-service connection client. It describes the endpoint (available features,
 * minimum APK version, package name and scopes), starts and ends the connection, and says whether
 * sign-in or an account is required. Service attributes, the remote service and the account are
 * delivered through the passed accessor or callbacks.
 */
package app.connection;

import app.account.AccountAccessor;
import app.account.ButtonActionListener;
import app.adapters.ConfirmListener;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface ConnectionClient {
    Feature[] getAvailableFeatures();

    int getMinApkVersion();

    String getEndpointPackageName();

    Set getScopes();

    void dump(String prefix);

    boolean isConnected();

    void disconnect();

    void startConnect();

    boolean requiresSignIn();

    boolean requiresAccount();

    void getServiceAttributes(AccountAccessor accessor, Set attributes);

    void getRemoteService(ButtonActionListener callback);

    void fetchAccount(ConfirmListener callback);
}
