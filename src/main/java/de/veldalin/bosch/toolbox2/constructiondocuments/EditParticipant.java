/*
 * Form for adding or editing one participant: it is pre-filled from a "person" extra, checks that
 * first and last name are filled, and returns the fields as result extras. Done returns RESULT_OK
 * with "edit" and the filled fields, the delete button returns RESULT_OK with only "delete", and
 * back returns RESULT_CANCELED. The current-position button either asks for location permission
 * through permissionLauncher or requests a location through LocationRequestManager.
 * ParticipantCallback objects receive both outcomes, and onStop cancels any lookup and location
 * request still running.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import androidx.activity.result.contract.ActivityResultContracts;


import app.rapport.FieldTextWatcher;

import app.report.ExportJob;


import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;
import android.widget.EditText;
import android.widget.ProgressBar;


import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import projects.ParticipantCallback;

import locale.LocaleUtils;

import rx.Subscription;


import app.location.LocationRequestManager;


import app.common.PermissionUtils;

public class EditParticipant
extends DefaultSherlockFragmentActivity
implements View.OnClickListener {
    public EditText firstName;
    public EditText lastName;
    public EditText addressField;
    public EditText phoneField;
    public EditText emailField;
    public EditText faxField;
    public EditText noteField;
    public EditText companyNameField;
    public EditText contactPersonField;
    public EditText branchField;
    public static final int UNSET = 0;
    public ProgressBar progressBar;
    /**
     * Created on the first location request; locationClient points to the same instance so onStop
     * can cancel it.
     */
    public LocationRequestManager locationProvider;
    public LocationRequestManager locationClient;
    public ExportJob lookupTask;
    public Subscription lookupSubscription;
    /**
     * Watches the first and last name fields, the two that are checked on Done.
     */
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(5, this);
    /**
     * Registered as a field initializer because AndroidX needs result launchers registered before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ParticipantCallback(this));

    /**
     * Requires a "name" extra; without it toString is called on null and throws.
     */
    @Override
    public final String getDialogTitle() {
        return this.getIntent().getCharSequenceExtra("name").toString();
    }

    /**
     * Stops delivery from a running lookup subscription and drops the task; safe to call when
     * nothing is running.
     */
    public final void cancelLookup() {
        if (this.lookupSubscription != null && !this.lookupSubscription.isUnsubscribed()) {
            this.lookupSubscription.unsubscribe();
            this.lookupSubscription = null;
        }
        this.lookupTask = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_participant_edit;
    }

    @Override
    public final void onBackPressed() {
        // Backing out returns no data.
        this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.buttonUseCurrentPosition == viewId) {
            // With permission already granted the location is requested directly; otherwise the
            // launcher asks first and ParticipantCallback receives the answer.
            if (PermissionUtils.hasLocationPermission(this)) {
                this.requestCurrentLocation();
            } else {
                this.permissionLauncher.launch(PermissionUtils.getLocationPermissions());
            }
        } else if (R.id.delete_bt == viewId) {
            // Delete returns RESULT_OK with only the "delete" flag; none of the edited fields are
            // returned.
            Intent results = new Intent();
            results.putExtra("delete", true);
            this.setResult(Activity.RESULT_OK, results);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar();
        this.setTitle(this.getDialogTitle());
        this.setHomeAsUpEnabled(true);
        this.firstName = (EditText)this.findViewById(R.id.first_name);
        this.lastName = (EditText)this.findViewById(R.id.last_name);
        this.addressField = (EditText)this.findViewById(R.id.address_contact);
        this.phoneField = (EditText)this.findViewById(R.id.phone);
        this.emailField = (EditText)this.findViewById(R.id.email);
        this.faxField = (EditText)this.findViewById(R.id.fax);
        this.noteField = (EditText)this.findViewById(R.id.note);
        this.companyNameField = (EditText)this.findViewById(R.id.company_name);
        this.contactPersonField = (EditText)this.findViewById(R.id.contact_person);
        this.branchField = (EditText)this.findViewById(R.id.branch);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar_edit_participant);
        this.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(this);
        this.firstName.addTextChangedListener(this.textWatcher);
        this.lastName.addTextChangedListener(this.textWatcher);
        View delete_bt = this.findViewById(R.id.delete_bt);
        // New contacts get no delete button; existing ones show it and route clicks to onClick.
        boolean newContact = this.getIntent().getBooleanExtra("new_contact", false);
        if (newContact) {
            delete_bt.setVisibility(View.GONE);
        } else {
            delete_bt.setVisibility(View.VISIBLE);
            delete_bt.setOnClickListener(this);
        }
        // Only an incoming "person" pre-fills the form; without it all fields start empty.
        if (this.getIntent().hasExtra("person")) {
            Person person = (Person)this.getIntent().getParcelableExtra("person");
            this.firstName.setText((CharSequence)person.getFirstName());
            this.lastName.setText((CharSequence)person.getLastName());
            Address address = person.address;
            // Null-valued optional fields are skipped and their views stay as inflated.
            if (address != null) {
                this.addressField.setText((CharSequence)ProjectDetails.formatAddress(address));
            }
            if (person.getPhoneNumber() != null) {
                this.phoneField.setText((CharSequence)person.getPhoneNumber());
            }
            if (person.getEmailAddress() != null) {
                this.emailField.setText((CharSequence)person.getEmailAddress());
            }
            if (person.getMobileNumber() != null) {
                this.faxField.setText((CharSequence)person.getMobileNumber());
            }
            if (person.position != null) {
                this.noteField.setText((CharSequence)person.position);
            }
            if (person.street != null) {
                this.companyNameField.setText((CharSequence)person.street);
            }
            if (person.city != null) {
                this.contactPersonField.setText((CharSequence)person.city);
            }
            if (person.postalCode != null) {
                this.branchField.setText((CharSequence)person.postalCode);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_menu_item) {
            // First name is checked before last name, so one tap flags at most one field; the
            // mandatory icon goes at the end position and hint and underline turn red.
            if (TextUtils.isEmpty(this.firstName.getText())) {
                this.firstName.requestFocus();
                this.firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                this.firstName.setHintTextColor(this.getColor(R.color.colorPrimaryRed));
                ViewCompat.setBackgroundTintList(this.firstName, ColorStateList.valueOf(this.getColor(R.color.colorPrimaryRed)));
                // Returning true keeps the activity open for correction.
                return true;
            }
            if (TextUtils.isEmpty(this.lastName.getText())) {
                this.lastName.requestFocus();
                this.lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                this.lastName.setHintTextColor(this.getColor(R.color.colorPrimaryRed));
                ViewCompat.setBackgroundTintList(this.lastName, ColorStateList.valueOf(this.getColor(R.color.colorPrimaryRed)));
                // Only the last-name field also gets an error message.
                this.lastName.setError(this.getString(R.string.last_name_required));
                return true;
            }
            Intent results = new Intent();
            results.putExtra("edit", true);
            // The display name joins both parts with one space, e.g. "X" and "Y" give "X Y"; the
            // parts are also sent separately as fName and lName.
            results.putExtra("name", this.firstName.getText() + " " + this.lastName.getText());
            results.putExtra("fName", this.firstName.getText());
            results.putExtra("lName", this.lastName.getText());
            String addressValue = "";
            // The whole free-text address goes into the thoroughfare of an Address built with the
            // app locale; the other parts are set to empty strings and no "address" extra is sent
            // when the field is empty.
            if (!TextUtils.isEmpty(this.addressField.getText())) {
                addressValue = this.addressField.getText().toString();
                Address address = new Address(LocaleUtils.getLocale(this));
                address.setThoroughfare(addressValue);
                address.setFeatureName("");
                address.setPostalCode("");
                address.setLocality("");
                address.setSubLocality("");
                results.putExtra("address", address);
            }
            // Each optional field is added only when non-empty, so an empty field leaves its key
            // out of the result.
            if (!TextUtils.isEmpty(this.phoneField.getText())) {
                results.putExtra("phone", this.phoneField.getText());
            }
            if (!TextUtils.isEmpty(this.emailField.getText())) {
                results.putExtra("mail", this.emailField.getText());
            }
            if (!TextUtils.isEmpty(this.faxField.getText())) {
                results.putExtra("fax", this.faxField.getText());
            }
            if (!TextUtils.isEmpty(this.noteField.getText())) {
                results.putExtra("note", this.noteField.getText());
            }
            if (!TextUtils.isEmpty(this.companyNameField.getText())) {
                results.putExtra("company_name", this.companyNameField.getText());
            }
            if (!TextUtils.isEmpty(this.contactPersonField.getText())) {
                results.putExtra("contact_person", this.contactPersonField.getText());
            }
            if (!TextUtils.isEmpty(this.branchField.getText())) {
                results.putExtra("branch", this.branchField.getText());
            }
            this.setResult(Activity.RESULT_OK, results);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the location manager only if needed, shows the progress bar, and starts a request
     * whose two ParticipantCallback arguments receive its outcome.
     */
    public final void requestCurrentLocation() {
        if (this.locationProvider == null) {
            this.locationProvider = new LocationRequestManager(this);
        }
        if (this.locationClient == null) {
            this.locationClient = this.locationProvider;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.locationProvider.request(new ParticipantCallback(this), new ParticipantCallback(this));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both the lookup and the location request are cancelled when the screen stops, and the
        // fields are nulled so the next request builds a new manager.
        this.cancelLookup();
        if (this.locationClient != null) {
            this.locationClient.cancel();
            this.locationClient = null;
        }
        if (this.locationProvider != null) {
            this.locationProvider = null;
        }
    }
}
