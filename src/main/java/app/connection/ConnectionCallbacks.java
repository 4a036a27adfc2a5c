/*
 * Callback pair signalling that a connection became ready or was suspended with an integer cause.
 */
package app.connection;

public interface ConnectionCallbacks {
    void onConnected();

    void onConnectionSuspended(int cause);
}
