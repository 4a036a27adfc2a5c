/*
 * Callback that drives an EditClientFragment's location lookup: a permission result either starts
 * loading or shows a denial dialog, a received location starts a background job whose result goes
 * back to the host, and releaseResources cancels the pending request and drops loader state. All
 * state lives on the host, which this object reads and writes directly.
 */
package app.rapport;

import android.location.Location;

import app.common.PermissionUtils;
import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;
import app.report.ExportJob;
import app.result.ResultCallback;
import ui.callbacks.MultiCallback;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LocationRequestCallback implements ResultCallback, EventListener2, OnSuccessListener {

    public final EditClientFragment host;

    public LocationRequestCallback(EditClientFragment host) {
        this.host = host;
    }

    @Override
    public void onPermissionResult(Object object) {
        final boolean locationGranted = PermissionUtils.isLocationGranted((Map) object);

        if (locationGranted) {
            host.startLocationLoad();
        } else {
            // Without location permission the user sees a dialog built from the fine location
            // permission's description.
            final String desc = PermissionUtils.getPermissionDescription(host.context, "android.permission.ACCESS_FINE_LOCATION");
            PermissionUtils.showPermissionDeniedDialog(host.context, desc);
        }
    }

    @Override
    public void releaseResources() {
        host.clearSubscription();

        // The pending request is cancelled before its reference is cleared.
        if (host.locationRequest != null) {
            host.locationRequest.cancel();
            host.locationRequest = null;
        }

        if (host.dataLoader != null) {
            host.dataLoader = null;
        }

        host.dataLoader = null;
    }

    @Override
    public void onSuccess(Object o) {
        Location location = (Location) o;

        if (location != null) {
            // A job starts only while clientPresenter is null, so once one exists later locations
            // are ignored; null locations are skipped too.
            if (host.clientPresenter == null) {
                host.clientPresenter = new ExportJob(host.context, 1);

                // The flatMap step is subscribed on the io scheduler and results are observed on
                // the main thread, where CallbackSubscriber variant 0 receives them with the host;
                // the subscription is stored on the host.
                host.subscription = Observable.just(location)
                        .flatMap(new MultiCallback(4, host.clientPresenter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackSubscriber(0, host));
            }
        }
    }

}
