/*
 * Edits one participant's contact data and reports it back to a target fragment as an Intent with
 * RESULT_OK and the stored request code. onViewCreated binds the fields and fills them from the
 * "person" argument, ParticipantSaveClickListener validates and sends the data, and onClick
 * handles the delete and current-position buttons. The position button either calls
 * requestLocation directly or first asks for permission through permissionLauncher, whose results
 * reach LocationPermissionCallback. That callback and onStop share the location fields and tear
 * them down through cancelLocationUpdates.
 */
package app.address;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;


import app.common.PermissionUtils;
import app.location.LocationRequestManager;
import app.rapport.FieldTextWatcher;
import app.report.ExportJob;
import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import rx.Subscription;

public class ParticipantEditFragment extends BaseFragment2 implements View.OnClickListener {

    public EditText firstNameField;
    public EditText lastNameField;
    public EditText addressField;
    public EditText phoneField;
    public EditText emailField;
    public EditText faxField;
    public EditText noteField;
    /**
     * Echoed unchanged to the target fragment with every result, so the receiver can tell which
     * request it answers.
     */
    public int requestCode;
    public EditText companyNameField;
    public EditText contactPersonField;
    public EditText branchField;
    public String participantName;
    public BaseFragment2 targetFragment;
    /**
     * Attached only to the first and last name fields.
     */
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(7, this);
    public ProgressBar progressBar;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationPermissionCallback(this));
    /**
     * locationRequest is set to this same instance and is the reference through which the request
     * is cancelled.
     */
    public LocationRequestManager locationProvider;
    public LocationRequestManager locationRequest;
    /**
     * Set only while a background job for a received location is running.
     */
    public Subscription locationSubscription;
    public ExportJob locationLoader;

    @Override
    public final void setupActions() {
        setRightAction(R.drawable.vector_new_checkmark, new ParticipantSaveClickListener(this, 0));
        setLeftAction(R.drawable.vector_new_back, new ParticipantSaveClickListener(this, 1));
        setDetailsText(participantName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_participant_edit_tablet, container, false);
    }

    /**
     * Clearing locationLoader lets the next location fix start a new job, since onSuccess starts
     * one only when the loader is null.
     */
    public final void cancelLocationUpdates() {
        if (this.locationSubscription != null && !this.locationSubscription.isUnsubscribed()) {
            this.locationSubscription.unsubscribe();
            this.locationSubscription = null;
        }
        locationLoader = null;
    }

    /**
     * The provider is reused across calls; each call replaces the success and stop listeners.
     */
    public final void requestLocation() {
        if (this.locationProvider == null) {
            this.locationProvider = new LocationRequestManager(this.host);
        }

        // Both references point at one object, so cancelling through locationRequest stops the
        // provider used here.
        if (this.locationRequest == null) {
            this.locationRequest = this.locationProvider;
        }

        // The progress bar is shown as soon as the request starts.
        this.progressBar.setVisibility(View.VISIBLE);
        // Two fresh callbacks bound to this fragment are passed as the request's listeners.
        this.locationProvider.request(new LocationPermissionCallback(this), new LocationPermissionCallback(this));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping ends any job and pending request and forgets the provider, so requestLocation
        // after a restart builds a new one.
        cancelLocationUpdates();
        if (this.locationRequest != null) {
            this.locationRequest.cancel();
            this.locationRequest = null;
        }
        if (this.locationProvider != null) {
            this.locationProvider = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRightAction(R.drawable.vector_new_checkmark, new ParticipantSaveClickListener(this, 0));
        setLeftAction(R.drawable.vector_new_back, new ParticipantSaveClickListener(this, 1));

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // When arguments exist they must carry "name", or toString throws a
            // NullPointerException.
            this.participantName = arguments.getCharSequence("name").toString();
            setDetailsText(new StringBuilder().append(this.participantName).toString());
        }

        this.firstNameField = view.findViewById(R.id.first_name);
        this.lastNameField = view.findViewById(R.id.last_name);
        this.addressField = view.findViewById(R.id.address_contact);
        this.phoneField = view.findViewById(R.id.phone);
        this.emailField = view.findViewById(R.id.email);
        this.faxField = view.findViewById(R.id.fax);
        this.noteField = view.findViewById(R.id.note);
        this.companyNameField = view.findViewById(R.id.company_name);
        this.contactPersonField = view.findViewById(R.id.contact_person);
        this.branchField = view.findViewById(R.id.branch);
        this.progressBar = view.findViewById(R.id.progress_bar_edit_participant);
        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(this);

        this.firstNameField.addTextChangedListener(this.textWatcher);
        this.lastNameField.addTextChangedListener(this.textWatcher);

        View deleteButton = view.findViewById(R.id.delete_bt);

        // New contacts have nothing to delete, so the delete button is hidden and gets no click
        // listener.
        if (arguments != null && arguments.getBoolean("new_contact", false)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }

        if (arguments != null) {
            Person person = arguments.getParcelable("person");
            // Optional values that are null leave their field as inflated. The address is turned
            // into display text by ProjectDetails.formatAddress.
            if (person != null) {
                this.firstNameField.setText(person.getFirstName());
                this.lastNameField.setText(person.getLastName());
                if (person.address != null) {
                    this.addressField.setText(ProjectDetails.formatAddress(person.address));
                }

                if (person.getPhoneNumber() != null) {
                    this.phoneField.setText(person.getPhoneNumber());
                }

                if (person.getEmailAddress() != null) {
                    this.emailField.setText(person.getEmailAddress());
                }

                if (person.getMobileNumber() != null) {
                    this.faxField.setText(person.getMobileNumber());
                }

                if (person.position != null) {
                    this.noteField.setText(person.position);
                }

                if (person.street != null) {
                    this.companyNameField.setText(person.street);
                }

                if (person.city != null) {
                    this.contactPersonField.setText(person.city);
                }

                if (person.postalCode != null) {
                    this.branchField.setText(person.postalCode);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.buttonUseCurrentPosition == id) {
            // With permission already held the location is requested at once. Otherwise the grant
            // result decides in LocationPermissionCallback.
            if (PermissionUtils.hasLocationPermission(this.host)) {
                requestLocation();
            } else {
                this.permissionLauncher.launch(PermissionUtils.getLocationPermissions());
            }
        } else if (R.id.delete_bt == id) {
            // A delete result carries only "delete" set to true, with the same request code and
            // RESULT_OK.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("delete", true);
            // Without a target fragment the delete is not reported, but the title is still
            // applied.
            if (this.targetFragment != null) {
                this.targetFragment.handleActivityResult(this.requestCode, Activity.RESULT_OK, resultIntent);
            }
            applyTitle();
        }
    }

}
