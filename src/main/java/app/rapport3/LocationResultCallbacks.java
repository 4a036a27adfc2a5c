/*
 * Adapts three callback interfaces onto one EditClientFragment. A permission result either starts
 * a location request or shows a denial dialog, and releaseResources tears down the fragment's
 * location state. onSuccess turns a location fix into a background job that runs on the io
 * scheduler, and its result is delivered on the main thread to a CallbackSubscriber bound to the
 * fragment.
 */
package app.rapport3;

import android.location.Location;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.common.PermissionUtils;
import app.rapport.CallbackSubscriber;
import app.report.ExportJob;
import ui.callbacks.MultiCallback;
import app.result.ResultCallback;
import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;

public final class LocationResultCallbacks implements ResultCallback, EventListener2, OnSuccessListener {

    public final EditClientFragment owner;

    public LocationResultCallbacks(EditClientFragment editClientFragment) {
        this.owner = editClientFragment;
    }

    @Override
    public void onPermissionResult(Object permissionResultMap) {
        // The raw object is the permission-to-granted map produced by the
        // RequestMultiplePermissions contract.
        if (PermissionUtils.isLocationGranted((Map<String, Boolean>) permissionResultMap)) {
            this.owner.requestLocation();
        } else {
            String permissionDescription = PermissionUtils.getPermissionDescription(this.owner.context, "android.permission.ACCESS_FINE_LOCATION");
            PermissionUtils.showPermissionDeniedDialog(this.owner.context, permissionDescription);
        }
    }


    @Override
    public void releaseResources() {
        this.owner.unsubscribeLocation();
        if (this.owner.requestHandle != null) {
            this.owner.requestHandle.cancel();
            this.owner.requestHandle = null;
        }
        if (this.owner.clientRequestManager != null) {
            this.owner.clientRequestManager = null;
        }
        this.owner.clientRequestManager = null;
    }


    @Override
    public void onSuccess(Object location) {
        // Null fixes are ignored, and so is any fix that arrives while locationTask is still set,
        // so only one job runs at a time.
        if (location != null && this.owner.locationTask == null) {
            this.owner.locationTask = new ExportJob(this.owner.context, 1);
            final EditClientFragment editClientFragment = this.owner;
            // The subscription is kept on the fragment so unsubscribeLocation can cancel it.
            editClientFragment.locationSubscription = Observable.just((Location) location).flatMap(new MultiCallback(4, editClientFragment.locationTask)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber(11, editClientFragment));
        }
    }


}
