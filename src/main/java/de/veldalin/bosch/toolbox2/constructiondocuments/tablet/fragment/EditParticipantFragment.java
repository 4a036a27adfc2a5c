/*
 * Tablet form for creating or editing a participant: it fills the fields from an optional Person
 * argument, requires a first and last name, and sends the entered values as Intent extras to the
 * caller fragment under the result code passed to setCallerFragment. The delete button sends a
 * result holding only a "delete" flag. The address field can be filled from the current location
 * by a GetAddressTask, which is started only once location permission is present; a denied
 * request, routed back under request code 117, shows a dialog that can open the app's system
 * settings. mAddressTask is non-null only while a lookup runs. It is cleared by each task callback
 * and cancelled on pause.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;
import de.veldalin.bosch.toolbox2.rapport.util.location.GetAddressTask;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;

public class EditParticipantFragment extends CDDefaultTabletFragment implements View.OnClickListener, GetAddressTask.GetAddressTaskCallback {

    private CDDefaultTabletFragment callerFragment;
    /**
     * Sent as the first argument of onActivityResultFragment for both save and delete, so the
     * caller can tell which of its requests this form answers.
     */
    private int m_resultCode;
    private EditText firstName, lastName;
    private EditText addressValue;
    private EditText phone, email;
    private EditText fax, note, companyName, contactPerson, branch;

    private GetAddressTask mAddressTask;
    /**
     * Window title taken from the "name" argument and kept so onFragmentVisible can set it again.
     */
    private String frName;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.construction_documents_participant_edit_tablet, container, false);

        return view;

    }

    public void setCallerFragment(CDDefaultTabletFragment frg, int resultCode) {
        callerFragment = frg;
        m_resultCode = resultCode;
    }

    void setupMenuButtons() {
        enableRightMenuItem(R.drawable.vector_ic_confirm_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the first name before the last name, so at most one field is marked per
                // tap. The empty field gets focus, the mandatory icon and a red hint and tint, and
                // the save stops here.
                if (TextUtils.isEmpty(firstName.getText())) {
                    firstName.requestFocus();
                    firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    firstName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(firstName, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    return;
                }

                if (TextUtils.isEmpty(lastName.getText())) {
                    lastName.requestFocus();
                    lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    lastName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(lastName, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    return;
                }

                // Built only after both names are present. "name" joins the two names with one
                // space: "Jo" and "Lee" give "Jo Lee". The names and the optional fields are
                // stored as CharSequence extras, not Strings.
                Intent result = new Intent();
                result.putExtra("edit", true);
                result.putExtra("name", firstName.getText() + " " + lastName.getText());
                result.putExtra("fName", firstName.getText());
                result.putExtra("lName", lastName.getText());
                // Each optional value is added only when it is not empty, so a missing extra means
                // the field was left blank. The address text is wrapped into an Address by
                // createNewAddress.
                if (!TextUtils.isEmpty(addressValue.getText())) {
                    result.putExtra("address", createNewAddress(addressValue.getText().toString()));
                }
                if (!TextUtils.isEmpty(phone.getText())) {
                    result.putExtra("phone", phone.getText());
                }
                if (!TextUtils.isEmpty(email.getText())) {
                    result.putExtra("mail", email.getText());
                }
                if (!TextUtils.isEmpty(fax.getText())) {
                    result.putExtra("fax", fax.getText());
                }
                if (!TextUtils.isEmpty(note.getText())) {
                    result.putExtra("note", note.getText());
                }
                if (!TextUtils.isEmpty(companyName.getText())) {
                    result.putExtra("company_name", companyName.getText());
                }
                if (!TextUtils.isEmpty(contactPerson.getText())) {
                    result.putExtra("contact_person", contactPerson.getText());
                }
                if (!TextUtils.isEmpty(branch.getText())) {
                    result.putExtra("branch", branch.getText());
                }
                if (callerFragment != null) {
                    callerFragment.onActivityResultFragment(EditParticipantFragment.this.m_resultCode, Activity.RESULT_OK, result);
                }
                // Closes the form whether or not a caller received the result.
                removeFragment();
            }
        });
        enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        setupMenuButtons();
        setupWindowName(frName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupMenuButtons();
        Bundle args = getArguments();
        // Requires arguments that contain a "name" entry. The getCharSequence result is
        // dereferenced directly.
        frName = args.getCharSequence("name").toString();
        setupWindowName(frName);
        firstName = (EditText) view.findViewById(R.id.first_name);
        lastName = (EditText) view.findViewById(R.id.last_name);
        addressValue = (EditText) view.findViewById(R.id.address_contact);
        phone = (EditText) view.findViewById(R.id.phone);
        email = (EditText) view.findViewById(R.id.email);
        fax = (EditText) view.findViewById(R.id.fax);
        note = (EditText) view.findViewById(R.id.note);
        companyName = (EditText) view.findViewById(R.id.company_name);
        contactPerson = (EditText) view.findViewById(R.id.contact_person);
        branch = (EditText) view.findViewById(R.id.branch);
        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(this);
        firstName.addTextChangedListener(textWatcher);
        lastName.addTextChangedListener(textWatcher);
        View deleteBtn = view.findViewById(R.id.delete_bt);
        // A missing "new_contact" flag defaults to false, so the delete button is shown and wired
        // unless the caller marks the contact as new.
        boolean isNEw = args.getBoolean("new_contact", false);
        if (isNEw) {
            deleteBtn.setVisibility(View.GONE);
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
        }
        Person psd = args.getParcelable("person");
        if (psd != null) {
            loadValues(psd);
        }
    }

    /**
     * Shared by both name fields. The callbacks do not say which view changed, so focus is used to
     * pick the field being typed in. onTextChanged resets the red error styling to blue;
     * afterTextChanged shows the mandatory icon while the field is empty and removes it once text
     * is present.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            if (firstName.hasFocus()) {
                firstName.setHintTextColor(ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(firstName, ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
            }
            if (lastName.hasFocus()){
                lastName.setHintTextColor(ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(lastName, ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                if (firstName.hasFocus()) {
                    firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else if (lastName.hasFocus()) {
                    lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                }
            } else {
                if (firstName.hasFocus()) {
                    firstName.setCompoundDrawables(null, null, null, null);
                } else if (lastName.hasFocus()) {
                    lastName.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    };

    /**
     * The names are always set. Every other field is written only when the Person value is
     * non-null, so otherwise the layout's initial text stays.
     */
    private void loadValues(Person psd) {
        firstName.setText(psd.getFirstName());
        lastName.setText(psd.getLastName());
        if (psd.getAddress() != null) {
            addressValue.setText(ProjectDetails.parseAddress(psd.getAddress()));
        }
        if (psd.getPhoneAsString() != null) {
            phone.setText(psd.getPhoneAsString());
        }
        if (psd.getEmailAsString() != null) {
            email.setText(psd.getEmailAsString());
        }
        if (psd.getFaxAsString() != null) {
            fax.setText(psd.getFaxAsString());
        }
        if (psd.getNote() != null) {
            note.setText(psd.getNote());
        }
        if (psd.getCompanyName() != null) {
            companyName.setText(psd.getCompanyName());
        }
        if (psd.getContactPerson() != null) {
            contactPerson.setText(psd.getContactPerson());
        }
        if (psd.getBranch() != null) {
            branch.setText(psd.getBranch());
        }
    }

    @Override
    public void onPauseFunction() {
        super.onPause();
        // Cancels a running lookup so its result is not written into a paused form.
        stopAddressTask();
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.buttonUseCurrentPosition:
                // With fine location permission the lookup starts at once. Otherwise permission is
                // requested under code 117, and the lookup waits for onRequestPermissionsResult.
                if (PermissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    startAddressTask();
                } else {
                    PermissionsManager.requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, getActivity(), 117, "EditParticipantFragment");
                }
                break;
            // Sends only the "delete" flag, under the same result code as a save, and then closes
            // the form.
            case R.id.delete_bt:
                Intent result = new Intent();
                result.putExtra("delete", true);
                if (callerFragment != null) {
                    callerFragment.onActivityResultFragment(m_resultCode, Activity.RESULT_OK, result);
                }
                removeFragment();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 117) {
            // Stays true when grantResults is empty, because the loop then never runs. In that
            // case the lookup is started.
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // Collects the readable name of each denied permission, one per line, for the dialog
            // message. OK opens this app's details page in system settings; cancel only dismisses
            // the dialog.
            if (!allGranted) {
                String permission = "";
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permission += PermissionsManager.getReadablePermission(getOwner(), permissions[i]) + "\n";
                    }
                }
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(i);
                    }
                };
                DialogInterface.OnClickListener onClickListenerRetry = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.permission_manager_title)).setMessage(getString(R.string.permission_manager_not_granted) + "\n" + permission + "\n" + getString(R.string.permission_manager_settings)).
                        setPositiveButton(getString(R.string.button_ok), dialogClickListener).setNegativeButton(getString(R.string.cancel_button), onClickListenerRetry).show();
                return;
            }

            // Reached only when every entry was granted.
            if (requestCode == 117) {
                startAddressTask();
            }
        }
    }

    private void startAddressTask() {
        // Skips starting a task while one is already running, so repeated taps do not start
        // parallel lookups.
        if (mAddressTask == null) {
            mAddressTask = new GetAddressTask(getOwner(), this);
            mAddressTask.execute();
        }
    }

    private void stopAddressTask() {
        if (mAddressTask != null) {
            // Cancels with interruption allowed, then clears the field so a later tap can start a
            // new task.
            mAddressTask.cancel(true);
            mAddressTask = null;
        }
    }

    /**
     * Puts the typed text into the thoroughfare only and sets the other parts to empty strings.
     * The locale comes from the app's preference locale rather than the device default.
     */
    private Address createNewAddress(String thoroughfare) {
        Address ads = new Address(LocaleDelegate.getPreferenceLocale(getOwner()));
        ads.setThoroughfare(thoroughfare);
        ads.setFeatureName("");
        ads.setPostalCode("");
        ads.setLocality("");
        ads.setSubLocality("");
        return ads;
    }

    @Override
    public void onAddressObtained(String address) {
        addressValue.setText(address);
        // Clearing the task reference in this callback, in onError and in onCancelled lets the
        // location button start a new lookup afterwards.
        mAddressTask = null;
    }

    @Override
    public void onError(int error) {
        // The error code is not inspected: every failure shows the same notification, tagged
        // "no_location".
        NotificationDialogFragment.showOne(getOwner(), getString(R.string.location_access_disabled), "no_location");
        mAddressTask = null;
    }

    @Override
    public void onCancelled() {
        mAddressTask = null;
    }
}
