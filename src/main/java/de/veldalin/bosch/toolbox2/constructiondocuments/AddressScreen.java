/*
 * Lets the user edit one address and return it to the caller. onCreate binds the five text fields,
 * takes the Address from the "address" extra or creates an empty one in the app locale, and copies
 * its fields into the form. onSaveClicked writes the form back into that same Address object and
 * returns it with RESULT_OK. The house number lives in featureName and the extra line in
 * subLocality, which are the same fields that ProjectDetails.formatAddress reads.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;

import locale.LocaleUtils;

/**
 * Address form of a project. It starts with the "address" extra and returns the edited address in
 * the same extra.
 */
public class AddressScreen extends DefaultSherlockFragmentActivity {
    public static final int REQUEST_CODE = 101;
    public static int classInitMarker;
    public Address address;
    public ProgressBar progressBar;
    public EditText street;
    public EditText houseNumber;
    public EditText postalCode;
    public EditText city;
    public EditText additionalAddress;

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_address_screen;
    }

    @Override
    public final String getDialogTitle() {
        return getString(R.string.address);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        street = (EditText) findViewById(R.id.street);
        houseNumber = (EditText) findViewById(R.id.house_no);
        postalCode = (EditText) findViewById(R.id.postal_code);
        city = (EditText) findViewById(R.id.city);
        additionalAddress = (EditText) findViewById(R.id.additional_address);
        progressBar = (ProgressBar) findViewById(R.id.working_layout);
        // Without the extra, an empty Address in the app's locale is created, so the form starts
        // blank and save still has an object to fill.
        address = getIntent().getParcelableExtra("address");
        if (address == null) {
            address = new Address(LocaleUtils.getLocale(this));
        }
        applyAddress(address);
    }

    /**
     * Fills the form from the address.
     */
    public final void applyAddress(Address address) {
        // Address getters may return null; setText accepts that and shows an empty field.
        street.setText(address.getThoroughfare());
        houseNumber.setText(address.getFeatureName());
        postalCode.setText(address.getPostalCode());
        city.setText(address.getLocality());
        additionalAddress.setText(address.getSubLocality());
    }

    public void onSaveClicked(View view) {
        // getText().toString() gives "" for a blank field, so saved fields are empty strings
        // rather than null. formatAddress checks them with isEmpty for that reason.
        address.setThoroughfare(street.getText().toString());
        address.setFeatureName(houseNumber.getText().toString());
        address.setPostalCode(postalCode.getText().toString());
        address.setLocality(city.getText().toString());
        address.setSubLocality(additionalAddress.getText().toString());
        Intent result = new Intent();
        result.putExtra("address", address);
        // Only this path sets RESULT_OK. Leaving any other way keeps the activity default,
        // RESULT_CANCELED.
        setResult(RESULT_OK, result);
        finish();
    }
}
