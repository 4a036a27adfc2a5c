/*
 * The redeemer's data step. The host sets listener and giftInsteadOfCashBack. wizardData comes
 * from the ARG_WIZARD_DATA argument or from updateWizardData, and it must be set before fillViews
 * runs. onViewCreated binds the fields, shows the bank section only for cash back, and fills the
 * fields. next validates them, builds a User, saves it as the stored profile, puts it into
 * wizardData and hands wizardData to listener.showDataConfirmation.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;

/**
 * Second credit step: the redeemer's data, filled from the wizard or the saved profile. Bank
 * details are asked for only when the coupon pays cash back, not for a gift. Next saves the data
 * and goes on to the confirmation.
 */
public class CreditProfileFragment extends Fragment {

    /**
     * next calls this listener without a null check, so the host must set it before Next is
     * tapped.
     */
    public RedeemListener listener;
    public WizardData wizardData;
    /**
     * The bank section is shown or hidden from this value when the view is created, but next reads
     * it each time it validates.
     */
    public boolean giftInsteadOfCashBack;
    private EditText firstName, lastName, email, street, zip, city, depositor, iban;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_credit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument replaces an earlier wizardData only when it is present.
        if (getArguments() != null && getArguments().getParcelable("ARG_WIZARD_DATA") != null) {
            wizardData = getArguments().getParcelable("ARG_WIZARD_DATA");
        }
        firstName = view.findViewById(R.id.credit_profile_first_name);
        lastName = view.findViewById(R.id.credit_profile_last_name);
        email = view.findViewById(R.id.credit_profile_email);
        street = view.findViewById(R.id.credit_profile_street);
        zip = view.findViewById(R.id.credit_profile_zip);
        city = view.findViewById(R.id.credit_profile_city);
        depositor = view.findViewById(R.id.credit_profile_depositor);
        iban = view.findViewById(R.id.credit_profile_iban);
        view.findViewById(R.id.credit_profile_bank).setVisibility(giftInsteadOfCashBack ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.credit_profile_next).setOnClickListener(v -> next());
        fillViews();
    }

    /**
     * Before the view exists this only stores the data; onViewCreated fills the fields later.
     */
    public void updateWizardData(WizardData data) {
        wizardData = data;
        if (getView() != null) {
            fillViews();
        }
    }

    private void fillViews() {
        // The wizard's user wins over the saved profile. If both are null, the fields keep
        // whatever they already show.
        User user = wizardData.getUser() != null ? wizardData.getUser() : UserDataHandler.loadUserData(getActivity());
        if (user != null) {
            firstName.setText(user.getFirstName());
            lastName.setText(user.getLastName());
            email.setText(user.getEmail());
            street.setText(user.getStreet());
            zip.setText(user.getZipAddress());
            city.setText(user.getCity());
            depositor.setText(user.getDipositor());
            iban.setText(user.getBankCode());
        }
    }

    private void next() {
        // Bank data is required only for cash back, and then depositor and IBAN must both be
        // non-empty. First and last name must be present and the email must match
        // Patterns.EMAIL_ADDRESS; street, zip and city are optional.
        boolean bankMissing = !giftInsteadOfCashBack && (TextUtils.isEmpty(depositor.getText()) || TextUtils.isEmpty(iban.getText()));
        if (TextUtils.isEmpty(firstName.getText()) || TextUtils.isEmpty(lastName.getText())
                || !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches() || bankMissing) {
            Toast.makeText(getActivity(), getString(R.string.coupon_credit_profile_missing), Toast.LENGTH_SHORT).show();
            return;
        }
        // All fields are copied into the new User, including the bank fields, even for a gift.
        User user = new User();
        user.setFirstName(firstName.getText().toString());
        user.setLastName(lastName.getText().toString());
        user.setEmail(email.getText().toString());
        user.setStreet(street.getText().toString());
        user.setZipAddress(zip.getText().toString());
        user.setCity(city.getText().toString());
        user.setDipositor(depositor.getText().toString());
        user.setBankCode(iban.getText().toString());
        // The profile is saved before moving on, so the next time the form opens without a wizard
        // user it is prefilled from this data.
        UserDataHandler.saveUserData(getActivity(), user);
        wizardData.setUser(user);
        listener.showDataConfirmation(wizardData);
    }
}
