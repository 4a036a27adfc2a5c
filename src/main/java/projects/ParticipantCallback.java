/*
 * One object answers three callbacks of the `EditParticipant` editor and keeps all its state on
 * that activity. A granted permission leads to `requestCurrentLocation`. A fix starts an address
 * lookup whose work runs on the io scheduler, with the result delivered on the main thread to a
 * `CallbackSubscriber`. `releaseResources` ends a running lookup and drops the location client and
 * provider.
 */
package projects;

import android.location.Location;

import java.util.Map;

import app.common.PermissionUtils;
import app.location.LocationRequestManager;
import app.rapport.CallbackSubscriber;
import app.report.ExportJob;
import app.result.ResultCallback;
import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;

import de.veldalin.bosch.toolbox2.constructiondocuments.EditParticipant;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.callbacks.MultiCallback;

/**
 * Location permission result, location fix and end of the location request of the phone
 * participant editor: a granted permission starts the request, a fix is turned into an address.
 */
public final class ParticipantCallback implements EventListener2, OnSuccessListener, ResultCallback {
    public final EditParticipant activity;

    public ParticipantCallback(EditParticipant activity) {
        this.activity = activity;
    }

    @Override
    public void releaseResources() {
        // Cancels the lookup first, then the client. The client is nulled so a later request
        // starts afresh, and the null check covers a release that happens when no client exists.
        activity.cancelLookup();
        LocationRequestManager locationClient = activity.locationClient;
        if (locationClient != null) {
            locationClient.cancel();
            activity.locationClient = null;
        }
        activity.locationProvider = null;
    }

    @Override
    public void onSuccess(Object object) {
        Location location = (Location) object;
        // While a lookup runs, further fixes are ignored.
        if (location != null && activity.lookupTask == null) {
            // Setting `lookupTask` before subscribing makes it the busy flag that the check above
            // reads.
            activity.lookupTask = new ExportJob(activity, 1);
            // `Observable.just` emits this single fix. The subscription is stored on the activity
            // so the lookup can be cancelled.
            activity.lookupSubscription = Observable.just(location).flatMap(new MultiCallback(4, activity.lookupTask)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber(6, activity));
        }
    }

    @Override
    public void onPermissionResult(Object object) {
        // `object` is the map of permission results; only location access is checked.
        if (PermissionUtils.isLocationGranted((Map) object)) {
            activity.requestCurrentLocation();
        } else {
            // When access is refused, a dialog describes fine location access instead of
            // requesting a fix.
            PermissionUtils.showPermissionDeniedDialog(activity, PermissionUtils.getPermissionDescription(activity, "android.permission.ACCESS_FINE_LOCATION"));
        }
    }
}
