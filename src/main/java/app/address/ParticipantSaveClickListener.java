package app.address;

import android.content.Intent;
import android.location.Address;
import android.text.TextUtils;
import android.view.View;

import locale.LocaleUtils;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

/**
 * Action 0 validates the form and delivers the result. Any other action only calls applyTitle on
 * the owner.
 */
public final class ParticipantSaveClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ParticipantEditFragment participantEditFragment = this.owner;
                // First name is checked before last name. Only the first empty mandatory field is
                // focused and marked red, and nothing is sent.
                if (TextUtils.isEmpty(participantEditFragment.firstNameField.getText())) {
                    participantEditFragment.firstNameField.requestFocus();
                    participantEditFragment.firstNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    participantEditFragment.firstNameField.setHintTextColor(participantEditFragment.host.getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(participantEditFragment.host.getColor(R.color.colorPrimaryRed), participantEditFragment.firstNameField);
                } else if (TextUtils.isEmpty(participantEditFragment.lastNameField.getText())) {
                    participantEditFragment.lastNameField.requestFocus();
                    participantEditFragment.lastNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    participantEditFragment.lastNameField.setHintTextColor(participantEditFragment.host.getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(participantEditFragment.host.getColor(R.color.colorPrimaryRed), participantEditFragment.lastNameField);
                } else {
                    Intent data = new Intent();
                    data.putExtra("edit", true);
                    // Names are joined with one space, so "Ann" and "Lee" give "Ann Lee". The
                    // parts are also sent separately as "fName" and "lName".
                    data.putExtra("name", ((Object) participantEditFragment.firstNameField.getText()) + " " + ((Object) participantEditFragment.lastNameField.getText()));
                    data.putExtra("fName", participantEditFragment.firstNameField.getText());
                    data.putExtra("lName", participantEditFragment.lastNameField.getText());
                    if (!TextUtils.isEmpty(participantEditFragment.addressField.getText())) {
                        String address = participantEditFragment.addressField.getText().toString();
                        // Free-text address: only the thoroughfare is filled in
                        Address addr = new Address(LocaleUtils.getLocale(participantEditFragment.host));
                        addr.setThoroughfare(address);
                        // The other address parts are set to empty strings, not left null.
                        addr.setFeatureName("");
                        addr.setPostalCode("");
                        addr.setLocality("");
                        addr.setSubLocality("");
                        data.putExtra("address", addr);
                    }
                    // Optional fields become extras only when non-empty. A missing key means the
                    // field was blank.
                    if (!TextUtils.isEmpty(participantEditFragment.phoneField.getText())) {
                        data.putExtra("phone", participantEditFragment.phoneField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.emailField.getText())) {
                        data.putExtra("mail", participantEditFragment.emailField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.faxField.getText())) {
                        data.putExtra("fax", participantEditFragment.faxField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.noteField.getText())) {
                        data.putExtra("note", participantEditFragment.noteField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.companyNameField.getText())) {
                        data.putExtra("company_name", participantEditFragment.companyNameField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.contactPersonField.getText())) {
                        data.putExtra("contact_person", participantEditFragment.contactPersonField.getText());
                    }
                    if (!TextUtils.isEmpty(participantEditFragment.branchField.getText())) {
                        data.putExtra("branch", participantEditFragment.branchField.getText());
                    }
                    BaseFragment2 baseFragment2 = participantEditFragment.targetFragment;
                    if (baseFragment2 != null) {
                        // -1 is the value of Activity.RESULT_OK. Without a target fragment the
                        // data is dropped, but the title is still applied.
                        baseFragment2.handleActivityResult(participantEditFragment.requestCode, -1, data);
                    }
                    participantEditFragment.applyTitle();
                }
                return;
            }
            default:
                owner.applyTitle();
                return;
        }
    }

    public final int action;
    public final ParticipantEditFragment owner;

    public ParticipantSaveClickListener(ParticipantEditFragment f, int action) {
        this.action = action;
        owner = f;
    }
}
