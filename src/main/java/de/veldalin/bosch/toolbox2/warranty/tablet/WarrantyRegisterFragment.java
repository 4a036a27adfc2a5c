/*
 * Collects an email, a password, its repeat and a terms switch, checks them in a fixed order and
 * passes a valid registration to the host collaborator found at attach time. onAttach picks either
 * the activity itself as a Warranty or the tablet landing page's login fragment as a
 * WarrantyTablet. Every later action, such as the privacy page, the email check and registration,
 * prefers the Warranty and otherwise uses the other. Errors share one layout, shown through
 * showError and hidden through hideError.
 */
package de.veldalin.bosch.toolbox2.warranty.tablet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.fragment.HasErrorLayout;
import de.veldalin.bosch.toolbox2.warranty.fragment.WarrantyTablet;

/**
 * This class implements the tablet version for warranty registration
 */
public class WarrantyRegisterFragment extends Fragment implements View.OnClickListener, HasErrorLayout {

    /**
     * Set in onAttach when the host is a Warranty; when non-null it takes precedence over
     * mWarrantyTablet in every delegating method.
     */
    private Warranty mWarranty;
    /**
     * Set only when the host is a LandingPageActivityTablet, to whatever that activity's
     * loginFragment holds at attach time.
     */
    private WarrantyTablet mWarrantyTablet;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText passwordRepeatEdit;
    private SwitchCompat termsSwitch;
    private TextView warrantyRegisterErrorTextView;
    private LinearLayout warrantyRegisterErrorLayout;

    public static WarrantyRegisterFragment getInstance() {
        return new WarrantyRegisterFragment();
    }

    @Override
    public void onAttach(Context activity) {
        // If the context is both a Warranty and a LandingPageActivityTablet, the Warranty branch
        // wins; any other host fails at once with ClassCastException.
        super.onAttach(activity);
        if (activity instanceof Warranty) {
            mWarranty = (Warranty) activity;
        } else if (activity instanceof LandingPageActivityTablet) {
            mWarrantyTablet = ((LandingPageActivityTablet) activity).loginFragment;
        } else {
            throw new ClassCastException("Activity should be 'Warranty' or 'LandingPageActivityTablet'  instance");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * register views
         */
        View view = inflater.inflate(R.layout.warranty_register, container, false);
        // The input and error views are cached in fields here. registerUser reads them without
        // null checks, while showError and hideError do nothing until these fields are set.
        emailEdit = (EditText) view.findViewById(R.id.register_email_value);
        passwordEdit = (EditText) view.findViewById(R.id.register_password_value);
        passwordRepeatEdit = (EditText) view.findViewById(R.id.register_password_repeat_value);

        Button register = (Button) view.findViewById(R.id.register);
        register.setOnClickListener(this);

        termsSwitch = (SwitchCompat) view.findViewById(R.id.warranty_register_terms_switch);
        Button privacyProtection = (Button) view.findViewById(R.id.privacyprotection);
        privacyProtection.setOnClickListener(this);
        warrantyRegisterErrorTextView = (TextView) view.findViewById(R.id.warranty_register_error_message);
        warrantyRegisterErrorLayout = (LinearLayout) view.findViewById(R.id.warranty_register_error_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the register and privacy buttons use this listener; any other id falls through and
        // is ignored.
        switch (v.getId()) {
            case R.id.register:
                registerUser();
                break;

            case R.id.privacyprotection:
                openPrivacyProtectionPage();
                break;
        }
    }

    private void openPrivacyProtectionPage() {
        if(mWarranty != null){
            mWarranty.openPrivacyProtectionPage();
        } else {
            mWarrantyTablet.openPrivacyProtectionPage();
        }
    }

    private void registerUser() {
        // Clears the previous message first, so a stale error does not stay visible after a later
        // check passes.
        warrantyRegisterErrorLayout.setVisibility(View.GONE);

        // Because of trimming, a password made only of spaces counts as missing, and leading or
        // trailing spaces are not sent.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordRepeat = passwordRepeatEdit.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showError(getString(R.string.warranty_error_email_invalid));
        } else if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.warranty_error_password_missing));
        } else if (!password.equals(passwordRepeat)) {
            showError(getString(R.string.warranty_error_password_mismatch));
        } else if (!validateEmail(email)) {
            showError(getString(R.string.warranty_error_email_invalid));
        } else if (!termsSwitch.isChecked()) {
            showError(getString(R.string.warranty_error_terms_not_accepted));
        } else {
            registerNewUser(email, password);
        }
    }

    /**
     * This function is used to register the new user
     *
     * @param email
     * @param password
     */
    public void registerNewUser(final String email, final String password) {
        // Does no validation itself; registerUser calls it only after every check passes.
        if(mWarranty != null){
            mWarranty.registerNewUser(email, password);
        } else {
            mWarrantyTablet.registerNewUser(email, password);
        }
    }

    private boolean validateEmail(String email) {
        if(mWarranty !=null){
            return mWarranty.validateEmail(email);
        } else {
            return mWarrantyTablet.validateEmail(email);
        }
    }

    /**
     * In case any error to be shown, pass the error to this function
     *
     * @param error
     */
    public void showError(String error) {
        // A null error is replaced by the generic registration-failed text.
        if (warrantyRegisterErrorLayout != null && warrantyRegisterErrorTextView != null) {
            warrantyRegisterErrorTextView.setText(error == null ? getString(R.string.warranty_register_failed) : error);
            warrantyRegisterErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This function will be called to hide the error while starting login process again
     */
    @Override
    public void hideError() {
        if (warrantyRegisterErrorLayout != null && warrantyRegisterErrorTextView != null) {
            warrantyRegisterErrorTextView.setText("");
            warrantyRegisterErrorLayout.setVisibility(View.GONE);
        }
    }
}
