/*
 * Turns a device location into an address and handles the answer to the location permission
 * request. onPermissionResult either starts a lookup through findLocation or shows a denial
 * dialog. onSuccess takes a found location, shows the progress bar and runs a new resolver as the
 * flatMap function on the io scheduler, observing on the main thread. There, call does the reverse
 * geocoding and stores the result in the fragment's address field. releaseResources calls
 * releaseLocation and then drops the fragment's locationManager reference.
 */
package app.address;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;

import app.common.PermissionUtils;
import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;
import app.rapport.CallbackSubscriber;
import app.result.ResultCallback;
import locale.LocaleUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class LocationAddressResolver
        implements ResultCallback,
        EventListener2,
        OnSuccessListener,
        Func1 {

    public final AddressFragment owner;

    public LocationAddressResolver(AddressFragment owner) {
        this.owner = owner;
    }

    // permission request result
    @Override
    public void onPermissionResult(Object permissions) {
        // The permission map arrives untyped; only the location entry decides which branch runs.
        boolean granted = PermissionUtils.isLocationGranted((Map) permissions);
        AddressFragment fragment = owner;

        if (granted) {
            fragment.findLocation();
        } else {
            // The dialog text is the description of the fine-location permission, looked up
            // through the fragment's host.
            String description = PermissionUtils.getPermissionDescription(
                    fragment.host,
                    "android.permission.ACCESS_FINE_LOCATION"
            );
            PermissionUtils.showPermissionDeniedDialog(fragment.host, description);
        }
    }

    // Func1 : location -> Address
    @Override
    public Object call(Object locationObj) {
        Location location = (Location) locationObj;
        AddressFragment fragment = owner;

        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            Geocoder geocoder = new Geocoder(
                    fragment.host,
                    LocaleUtils.getLocale(fragment.host)
            );

            // Asks for at most one result. On a null or empty list fragment.address keeps whatever
            // it already held, and that value is emitted.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                List<Address> second = geocoder.getFromLocation(latitude, longitude, 1);
                fragment.address = second.get(0);
            }

            // Returns an Observable because this function is used with flatMap. A geocoder
            // IOException becomes an error emission carrying only the message, instead of a thrown
            // exception.
            return Observable.just(fragment.address);
        } catch (IOException e) {
            return Observable.error(new Throwable(e.getMessage()));
        }
    }

    @Override
    public void releaseResources() {
        AddressFragment fragment = owner;
        fragment.releaseLocation();
        fragment.locationManager = null;
    }

    // resolves a found location to an address in the background
    @Override
    public void onSuccess(Object locationObj) {
        Location location = (Location) locationObj;
        // A null location ends here, without showing the progress bar or starting a lookup.
        if (location == null) {
            return;
        }

        AddressFragment fragment = owner;
        fragment.progressBar.setVisibility(View.VISIBLE);

        // Geocoding blocks, so call runs on the io scheduler, and results are delivered on the
        // main thread, where the subscriber can update views.
        Observable addressStream = Observable.just(location)
                .flatMap(new LocationAddressResolver(fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The handle is stored on the fragment and overwrites any handle held there before.
        fragment.subscription = addressStream.subscribe(new CallbackSubscriber(8, fragment));
    }
}
