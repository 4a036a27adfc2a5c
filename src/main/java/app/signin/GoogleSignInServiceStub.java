/*
 * Decodes incoming binder transactions for a sign-in callback. handleTransact reads the
 * parcelables each transaction code carries and then calls finishRead. Codes 3, 4, 6, 7 and 9 are
 * read and dropped. Code 8 posts its zak result to the handler of the ProjectFragment this object
 * is cast to. Known codes reply with no exception and return true, while unknown codes return
 * false.
 */
package app.signin;

import android.os.Parcel;

import app.adapters.ProjectFragment;
import app.adapters.TaskRunnable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import remote.ParcelUtils;
import remote.ServiceStub;

public abstract class GoogleSignInServiceStub extends ServiceStub {
    public GoogleSignInServiceStub(String str, int type) {
        super(str, type);
    }

    @Override
    public final boolean handleTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 3:
                ParcelUtils.readParcelable(data, ConnectionResult.CREATOR);
                ParcelUtils.readParcelable(data, zaa.CREATOR);
                ParcelUtils.finishRead(data);
                break;
            case 4:
                ParcelUtils.readParcelable(data, Status.CREATOR);
                ParcelUtils.finishRead(data);
                break;
            case 6:
                ParcelUtils.readParcelable(data, Status.CREATOR);
                ParcelUtils.finishRead(data);
                break;
            case 7:
                ParcelUtils.readParcelable(data, Status.CREATOR);
                ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelUtils.finishRead(data);
                break;
            case 8: {
                zak response = (zak) ParcelUtils.readParcelable(data, zak.CREATOR);
                ParcelUtils.finishRead(data);
                ((ProjectFragment)this).handler.post(new TaskRunnable(1, ((ProjectFragment)this), response));
                break;
            }
            case 9:
                ParcelUtils.readParcelable(data, zag.CREATOR);
                ParcelUtils.finishRead(data);
                break;
            default:
                return false;
        }

        reply.writeNoException();
        return true;
    }
}
