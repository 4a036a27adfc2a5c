/*
 * Handles the two toolbar buttons of ParticipantEditFragment, chosen by the action code given at
 * construction: 0 saves, and any other value only applies the title. Saving requires a first and a
 * last name, builds an Intent from the form and hands it to the target fragment with RESULT_OK and
 * the fragment's request code.
 */
package app.address;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.text.TextUtils;
import android.view.View;

import locale.LocaleUtils;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

public final class ParticipantSaveClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Only the first empty mandatory field is marked, checking the first name before
                // the last name. The marking is a mandatory icon, a red hint and a red background
                // tint, and nothing is sent.
                if (TextUtils.isEmpty(owner.firstNameField.getText())) {
                    owner.firstNameField.requestFocus();
                    owner.firstNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    owner.firstNameField.setHintTextColor(owner.host.getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(owner.host.getColor(R.color.colorPrimaryRed), owner.firstNameField);
                } else if (TextUtils.isEmpty(owner.lastNameField.getText())) {
                    owner.lastNameField.requestFocus();
                    owner.lastNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    owner.lastNameField.setHintTextColor(owner.host.getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(owner.host.getColor(R.color.colorPrimaryRed), owner.lastNameField);
                } else {
                    Intent data = new Intent();
                    // A save result always carries "edit" as true, while the delete result from
                    // ParticipantEditFragment carries "delete" instead.
                    data.putExtra("edit", true);
                    // The display name joins both fields with one space, so "Ada" and "Lee" give
                    // "Ada Lee".
                    data.putExtra("name", owner.firstNameField.getText() + " " + owner.lastNameField.getText());
                    // The Editable values are stored as CharSequence extras, not as String.
                    data.putExtra("fName", owner.firstNameField.getText());
                    data.putExtra("lName", owner.lastNameField.getText());
                    // Optional fields are added only when non-empty, so the receiver finds no
                    // extra for a blank field.
                    if (!TextUtils.isEmpty(owner.addressField.getText())) {
                        String address = owner.addressField.getText().toString();
                        // Free-text address: only the thoroughfare is filled in
                        Address addr = new Address(LocaleUtils.getLocale(owner.host));
                        // The whole text goes in as the thoroughfare. The other parts are set to
                        // empty strings rather than left null.
                        addr.setThoroughfare(address);
                        addr.setFeatureName("");
                        addr.setPostalCode("");
                        addr.setLocality("");
                        addr.setSubLocality("");
                        data.putExtra("address", addr);
                    }
                    if (!TextUtils.isEmpty(owner.phoneField.getText())) {
                        data.putExtra("phone", owner.phoneField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.emailField.getText())) {
                        data.putExtra("mail", owner.emailField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.faxField.getText())) {
                        data.putExtra("fax", owner.faxField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.noteField.getText())) {
                        data.putExtra("note", owner.noteField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.companyNameField.getText())) {
                        data.putExtra("company_name", owner.companyNameField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.contactPersonField.getText())) {
                        data.putExtra("contact_person", owner.contactPersonField.getText());
                    }
                    if (!TextUtils.isEmpty(owner.branchField.getText())) {
                        data.putExtra("branch", owner.branchField.getText());
                    }
                    BaseFragment2 targetFragment = owner.targetFragment;
                    if (targetFragment != null) {
                        // Without a target fragment the data is dropped, but the title is still
                        // applied.
                        targetFragment.handleActivityResult(owner.requestCode, Activity.RESULT_OK, data);
                    }
                    owner.applyTitle();
                }
                return;
            }
            // Back leaves the form: no result is sent to the target fragment.
            default:
                owner.applyTitle();
                return;
        }
    }

    /**
     * 0 for the save button; any other value acts as back.
     */
    public final int action;
    public final ParticipantEditFragment owner;

    public ParticipantSaveClickListener(ParticipantEditFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }
}
