/*
 * Validates the registration form locally and, once every check passes, sends email, password and
 * the locale string to the server. The Warranty host activity is taken in onAttach, and the views
 * in onCreateView. onClick shows the first failed check in the inline error row, or starts the
 * loading indicator and enqueues the call.
 */
package app.warranty2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.warranty.ErrorHideable;
import app.warrantyapi.AuthService;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;

import locale.LocaleUtils;

import app.tasks.TaskHolder;
import retrofit2.Call;

import java.util.regex.Pattern;

/**
 * Registration page of the Warranty pager: checks the form, then registers the account at the
 * warranty server; TaskHolder (kind 5) shows the answer.
 */
public class RegisterView extends Fragment implements View.OnClickListener, ErrorHideable {
    public EditText emailField;
    public EditText passwordField;
    public EditText passwordRepeatField;
    public CompoundButton termsSwitch;
    public LinearLayout errorLayout;
    public TextView errorMessage;
    public Warranty warranty;

    /**
     * warranty stays null when the host is not a Warranty, and the final branch of onClick
     * dereferences it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Warranty) {
            this.warranty = (Warranty) context;
        }
    }

    /**
     * errorLayout and errorMessage are only set here, so before the view exists showError and
     * hideError do nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warranty_register, container, false);
        this.emailField = (EditText) view.findViewById(R.id.register_email_value);
        this.passwordField = (EditText) view.findViewById(R.id.register_password_value);
        this.passwordRepeatField = (EditText) view.findViewById(R.id.register_password_repeat_value);
        ((Button) view.findViewById(R.id.register)).setOnClickListener(this);
        this.termsSwitch = (CompoundButton) view.findViewById(R.id.warranty_register_terms_switch);
        this.errorMessage = (TextView) view.findViewById(R.id.warranty_register_error_message);
        this.errorLayout = (LinearLayout) view.findViewById(R.id.warranty_register_error_layout);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the register button is handled, although this is registered as a click listener.
        if (view.getId() != R.id.register) {
            return;
        }
        // Clears a message from an earlier attempt so that a now-valid form shows no stale error.
        hideError();
        // Trimming makes whitespace-only input count as empty. It also means " abc" and "abc"
        // compare as equal passwords.
        String email = this.emailField.getText().toString().trim();
        String password = this.passwordField.getText().toString().trim();
        String passwordRepeat = this.passwordRepeatField.getText().toString().trim();
        // Only the first failing check is shown.
        if (TextUtils.isEmpty(email)) {
            // An empty address gets the same message as one that fails the pattern below.
            showError(getString(R.string.warranty_error_email_invalid));
        } else if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.warranty_error_password_missing));
        } else if (!password.equals(passwordRepeat)) {
            showError(getString(R.string.warranty_error_password_mismatch));
        } else if (!Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(email).matches()) {
            showError(getString(R.string.warranty_error_email_invalid));
        } else if (!this.termsSwitch.isChecked()) {
            showError(getString(R.string.warranty_error_terms_not_accepted));
        } else {
            // Loading is shown before the call is enqueued. TaskHolder kind 5 receives the
            // credentials and this view to handle the answer. Locale.toString gives strings like
            // "de_DE".
            this.warranty.loginProgress.showLoading();
            ((Call) AuthService.getServices(this.warranty)
                    .registerWarranty(email, password, LocaleUtils.getLocale(this.warranty).toString()))
                    .enqueue(new TaskHolder(this.warranty, email, password, this, 5));
        }
    }

    public void showError(String error) {
        if (this.errorLayout != null && this.errorMessage != null) {
            // A null message falls back to the generic registration-failed text.
            this.errorMessage.setText(error == null ? getString(R.string.warranty_register_failed) : error);
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideError() {
        if (this.errorLayout != null && this.errorMessage != null) {
            this.errorMessage.setText("");
            this.errorLayout.setVisibility(View.GONE);
        }
    }
}
