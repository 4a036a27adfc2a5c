/*
 * Client-side base for a Binder interface that sends Parcels to a remote IBinder. Each transaction
 * helper takes ownership of the data Parcel and always recycles it. The helpers turn an exception
 * written by the remote side into a thrown exception through readException. The two
 * reply-returning helpers hand the reply to the caller, who must recycle it. The two unchecked
 * variants let RemoteException escape without declaring it.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    /**
     * Stored only; asBinder returns remote for every value.
     */
    public final int kind;

    public ServiceProxy(IBinder binder, String descriptor, int kind) {
        this.kind = kind;
        remote = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        switch (kind) {
            case 0:
                return remote;
            case 1:
                return remote;
        }
        return remote;
    }

    /**
     * Returns the reply positioned just past its exception header. On failure the reply is
     * recycled and the exception propagates; the data Parcel is recycled in every case.
     */
    public Parcel transactWithReply(Parcel data, int code) throws RemoteException {
        final Parcel out = Parcel.obtain();
        try {
            remote.transact(code, data, out, 0);
            out.readException();
        } catch (RuntimeException | RemoteException e) {
            out.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return out;
    }

    /**
     * Behaves like transactWithReply, but checked exceptions are rethrown undeclared through
     * sneakyThrow.
     */
    public Parcel transactWithReplyUnchecked(Parcel data, int code) {
        try {
            Parcel out = Parcel.obtain();
            try {
                remote.transact(code, data, out, 0);
                out.readException();
            } catch (RuntimeException | RemoteException e) {
                out.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return out;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The reply is read for an exception before finally recycles both Parcels, so nothing is
     * returned to the caller.
     */
    public void transactVoid(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
