/*
 * Abstract base for a remote call that carries a fixed status code. Subclasses decide availability
 * and required features for an ActionClickListener, run the call, record a Status or an exception,
 * and report the result. The static helper turns a RemoteException into a Status.
 */
package app.adapters;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public abstract class RemoteCall {

    public final int statusCode;

    public RemoteCall(int statusCode) {
        this.statusCode = statusCode;
    }

    public abstract boolean isAvailable(ActionClickListener actionClickListener);

    public abstract Feature[] getRequiredFeatures(ActionClickListener actionClickListener);

    public abstract void setStatus(Status status);

    public abstract void fail(Exception exc);

    public abstract void doExecute(ActionClickListener actionClickListener) throws DeadObjectException;

    public abstract void notifyResult(DismissDialogListener dismissDialogListener, boolean flag);

    public static Status fromRemoteException(RemoteException remoteException) {
        // Uses code 19, with the exception's simple class name and localized message joined by ":
        // " as the status message.
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null, null);
    }
}
