/*
 * Server-side Binder base that registers itself under an interface descriptor. It routes incoming
 * transactions to a subclass handler chosen by kind. Transaction codes up to 0xFFFFFF must carry a
 * matching descriptor. Higher codes are offered to Binder's own handling first.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface {
    public final int kind;

    public ServiceStub(String descriptor, int kind) {
        this.kind = kind;
        // Registers this object for the descriptor, so a lookup from the same process can return
        // this object directly instead of a proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        switch (kind) {
            case 0:
                return this;
            case 1:
                return this;
        }
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (kind) {
            case 0:
                // Codes above 0xFFFFFF are Binder's system transactions. If Binder does not handle
                // one, it reaches the subclass handler without any descriptor check.
                if (code > 0xFFFFFF) {
                    if (super.onTransact(code, data, reply, flags)) return true;
                } else {
                    // Throws SecurityException when the interface token written by the caller
                    // differs from this stub's descriptor.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransact(code, data, reply);
            case 1:
                if (code > 0xFFFFFF) {
                    if (super.onTransact(code, data, reply, flags)) return true;
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Kind 1 uses a handler whose default returns false, meaning the transaction is
                // reported as unhandled.
                return handleTransactOptional(code, data, reply);
        }
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) return true;
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Other kinds get neither the reply Parcel nor the flags, and take their arguments in the
        // order (data, code).
        return handleTransactSimple(data, code);
    }

    public abstract boolean handleTransact(int code, Parcel data, Parcel reply);

    public boolean handleTransactOptional(int code, Parcel data, Parcel reply) {
        return false;
    }

    public abstract boolean handleTransactSimple(Parcel data, int code);
}
