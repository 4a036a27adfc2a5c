/*
 * Serves ParticipantEditFragment as permission-result handler, location success listener and stop
 * listener, acting on that fragment's location fields. A granted permission leads to
 * requestLocation, and a received location starts one background job.
 */
package app.address;

import android.location.Location;

import java.util.Map;

import app.location.LocationRequestManager;
import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;
import app.common.PermissionUtils;
import app.rapport.CallbackSubscriber;
import app.report.ExportJob;
import app.result.ResultCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.callbacks.MultiCallback;

public final class LocationPermissionCallback implements EventListener2, OnSuccessListener, ResultCallback {

    /**
     * Undoes requestLocation: it stops any running job, cancels the pending request and drops the
     * provider, so the next request builds a new one.
     */
    @Override
    public void releaseResources() {
        ParticipantEditFragment participantEditFragment = this.fragment;
        participantEditFragment.cancelLocationUpdates();
        LocationRequestManager locationRequest = participantEditFragment.locationRequest;
        if (locationRequest != null) {
            locationRequest.cancel();
            participantEditFragment.locationRequest = null;
        }
        if (participantEditFragment.locationProvider != null) {
            participantEditFragment.locationProvider = null;
        }
        participantEditFragment.locationProvider = null;
    }

    @Override
    public void onSuccess(Object object) {
        Location location = (Location) object;
        // A null location is ignored. A non-null locationLoader means a job is already running, so
        // a second fix does not start another.
        if (location != null && this.fragment.locationLoader == null) {
            ParticipantEditFragment participantEditFragment = this.fragment;
            participantEditFragment.locationLoader = new ExportJob(participantEditFragment.host, 1);
            // The work runs on the io scheduler and its result reaches the fragment on the main
            // thread. The subscription is kept so cancelLocationUpdates can end it.
            participantEditFragment.locationSubscription = Observable.just(location).flatMap(new MultiCallback(4, participantEditFragment.locationLoader)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber(9, participantEditFragment));
        }
    }

    @Override
    public final void onPermissionResult(Object object) {
        // The map comes from the RequestMultiplePermissions contract and is keyed by permission
        // name.
        boolean allGranted = PermissionUtils.isLocationGranted((Map) object);
        ParticipantEditFragment fragment = this.fragment;
        if (allGranted) {
            fragment.requestLocation();
        } else {
            PermissionUtils.showPermissionDeniedDialog(fragment.host, PermissionUtils.getPermissionDescription(fragment.host, "android.permission.ACCESS_FINE_LOCATION"));
        }
    }

    public final ParticipantEditFragment fragment;

    public LocationPermissionCallback(ParticipantEditFragment fragment) {
        this.fragment = fragment;
    }
}
