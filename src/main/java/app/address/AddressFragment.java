/*
 * Lets the user type or auto-fill a postal address in five text fields on the tablet host. The GPS
 * button checks location permission first, and asks for it through a launcher registered at
 * construction when it is missing. With permission, it asks a LocationRequestManager for a fix,
 * shows a progress bar, and hands the outcome to LocationAddressResolver callbacks. fillAddress
 * writes an Address into the fields, either from the "address" argument when the view is created
 * or from a resolved location. releaseLocation tears down the request and subscription, and it
 * runs on detach.
 */
package app.address;

import androidx.activity.result.contract.ActivityResultContracts;

import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;

import app.common.PermissionUtils;
import app.location.LocationRequestManager;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;

import rx.Subscription;

public class AddressFragment extends BaseFragment2 {
    public Subscription subscription;
    public LocationRequestManager locationManager;
    public ProgressBar progressBar;
    /**
     * Registered in a field initializer so it happens while the fragment is constructed, as the
     * Activity Result API requires registration before the fragment is created; the permission
     * result goes to a LocationAddressResolver.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationAddressResolver(this));
    public EditText street;
    public EditText houseNumber;
    public EditText postalCode;
    public EditText city;
    public EditText additionalAddress;
    public Address address;
    public ProjectEditFragment callerFragment;
    /**
     * findLocation points this at the same object as locationManager, so the cancel() in
     * releaseLocation acts on that manager.
     */
    public LocationRequestManager locationRequest;

    /**
     * Each step is guarded by a null check and then clears its field, so calling this with nothing
     * started, or a second time, changes nothing.
     */
    public final void releaseLocation() {
        Subscription subscription = this.subscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

        LocationRequestManager req = this.locationRequest;
        if (req != null) {
            req.cancel();
            this.locationRequest = null;
        }

        // Dropping the manager makes the next findLocation build a fresh LocationRequestManager.
        if (this.locationManager != null) {
            this.locationManager = null;
        }

    }

    /**
     * A null address leaves every field unchanged; otherwise the city is always written and the
     * other four fields only when the permission check passes.
     */
    public final void fillAddress(Address address) {
        if (address != null) {
            String locality = address.getLocality();
            city.setText(locality);

            // Street-level details are only filled in when precise location access is granted.
            boolean granted = true;
            // Below API S granted stays true and all five fields are filled; from API S on, a user
            // who allowed only approximate location gets just the city, while street, house
            // number, postal code and sub-locality keep their old text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                granted = PermissionUtils.isPermissionGranted(this.host, "android.permission.ACCESS_FINE_LOCATION");
            }

            if (granted) {
                String thoroughfare = address.getThoroughfare();
                street.setText(thoroughfare);

                String featureName = address.getFeatureName();
                houseNumber.setText(featureName);

                String postalCodeValue = address.getPostalCode();
                postalCode.setText(postalCodeValue);

                String subLocality = address.getSubLocality();
                additionalAddress.setText(subLocality);
            }
        }

    }

    /**
     * Needs onViewCreated to have run, because it shows progressBar. With location services on, it
     * creates the manager once, reuses it on later calls, and starts a request with separate
     * success and stop resolvers. With them off, it shows a dialog about enabling location instead
     * of requesting.
     */
    public final void findLocation() {
        if (AndroidUtils.isLocationEnabled(this.host)) {
            if (this.locationManager == null) {
                this.locationManager = new LocationRequestManager(this.host);
            }

            if (this.locationRequest == null) {
                this.locationRequest = this.locationManager;
            }

            LocationAddressResolver stopResolver = new LocationAddressResolver(this);

            // The progress bar is shown before the request starts.
            this.progressBar.setVisibility(View.VISIBLE);

            LocationRequestManager mgr = this.locationManager;

            LocationAddressResolver successResolver = new LocationAddressResolver(this);

            mgr.request(successResolver, stopResolver);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
            builder.setTitle(this.getString(R.string.location_access_disabled));
            builder.setMessage(this.getString(R.string.enable_location_question));
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(8, this));
            builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(6));
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    public final void setupActions() {
        this.setRightAction(R.drawable.vector_new_checkmark, new AddressFormClickListener(this, 0));
        this.setLeftAction(R.drawable.vector_new_back, new AddressFormClickListener(this, 1));
        String title = this.getString(R.string.address);
        this.setDetailsText(title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.construction_documents_address_screen_tablet, container, false);
    }

    @Override
    public final void onDetach() {
        // Location work is torn down before the framework's own detach handling runs.
        releaseLocation();
        super.onDetach();
    }

    @Override
    public void onGPSFindClicked(View v) {
        // Without permission only the request is launched; findLocation is not called in that
        // branch, and the grant result goes to the launcher's resolver.
        if (PermissionUtils.hasLocationPermission(this.host)) {
            findLocation();
        } else {
            String[] permissions = PermissionUtils.getLocationPermissions();
            this.permissionLauncher.launch(permissions);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setDetailsText(this.getString(R.string.address));
        this.setRightAction(R.drawable.vector_new_checkmark, new AddressFormClickListener(this, 0));
        this.setLeftAction(R.drawable.vector_new_back, new AddressFormClickListener(this, 1));
        // The fields are bound before fillAddress runs below, because it writes to them directly.
        this.street = (EditText) view.findViewById(R.id.street);
        this.houseNumber = (EditText) view.findViewById(R.id.house_no);
        this.postalCode = (EditText) view.findViewById(R.id.postal_code);
        this.city = (EditText) view.findViewById(R.id.city);
        this.additionalAddress = (EditText) view.findViewById(R.id.additional_address);
        this.progressBar = (ProgressBar) view.findViewById(R.id.working_layout);
        // A missing "address" argument yields null from getParcelable, which fillAddress ignores.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String addressKey = "address";
            Address argumentAddress = (Address) arguments.getParcelable(addressKey);
            this.fillAddress(argumentAddress);
        }

    }
}
