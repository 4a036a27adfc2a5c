/*
 * Login form for warranty accounts, used under two kinds of host. onAttach picks the path: a
 * Warranty activity performs the login itself, while under the tablet landing activity the
 * activity's loginFragment presenter sends the request through AuthService with a TaskHolder
 * callback. onClick trims and checks the input in a fixed order and stops at the first failure
 * with a field error. pendingError holds a message until onCreateView has bound the views that
 * show it.
 */
package app.warranty2;

import app.tasks.TaskHolder;

import retrofit2.Call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

import app.projectui.DialogDismissListener;

import app.warranty.ErrorHideable;
import app.warranty.WarrantyFragment;

import app.actions.ActionCallback;
import app.warrantyapi.AuthService;

import java.util.regex.Pattern;

public class WarrantyLoginFragment extends Fragment implements View.OnClickListener, ErrorHideable {
    public EditText emailField;
    public TextInputLayout emailLayout;
    public LinearLayout errorLayout;
    public TextView errorMessage;
    public EditText passwordField;
    public TextInputLayout passwordLayout;
    public ConstraintLayout progressBar;
    /**
     * Message waiting for the error views to exist. showLoginError and hideError reset it to null
     * once their views are bound.
     */
    public String pendingError = null;
    /**
     * onAttach sets exactly one of warranty and presenter. onClick checks warranty first to choose
     * the login path.
     */
    public Warranty warranty = null;
    public WarrantyFragment presenter = null;

    @Override // app.warranty.ErrorHideable
    public final void hideError() {
        // Does nothing before onCreateView has bound the views, so pendingError is kept in that
        // case.
        if (this.errorMessage != null && this.errorLayout != null) {
            this.errorMessage.setText("");
            this.errorLayout.setVisibility(View.GONE);
            this.pendingError = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Warranty) {
            this.warranty = (Warranty) context;
        } else if (context instanceof LandingPageActivityTablet) {
            this.presenter = ((LandingPageActivityTablet) context).loginFragment;
        } else {
            throw new ClassCastException("Activity should be 'WarrantyResponse' or 'LandingPageActivityTablet'  instance");
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean matches;
        if (view.getId() == R.id.login) {
            // Earlier errors and icons are cleared before validating, so only the current failure
            // is shown.
            this.errorLayout.setVisibility(View.GONE);
            String email = this.emailField.getText().toString().trim();
            String password = this.passwordField.getText().toString().trim();
            // Resource id 0 removes the start, top, end and bottom drawables from both fields.
            this.emailField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            this.passwordField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            this.emailLayout.setErrorEnabled(false);
            this.passwordLayout.setErrorEnabled(false);
            // Checks run in this order: empty email, empty password, then email format. For
            // example, an empty email with an empty password shows only the email error.
            if (TextUtils.isEmpty(email)) {
                this.emailLayout.setError(getString(R.string.warranty_error_email_invalid));
                return;
            } else if (TextUtils.isEmpty(password)) {
                this.passwordLayout.setError(getString(R.string.warranty_error_password_missing));
                return;
            } else {
                if (this.warranty != null) {
                    // The pattern needs letters, digits or ._%+- before the @, a domain of
                    // letters, digits, dots or hyphens, and a final dot followed by 2 to 4
                    // letters. An ending of five letters fails and shows the invalid-email error.
                    matches = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(email).matches();
                } else {
                    this.presenter.getClass();
                    matches = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(email).matches();
                }
                if (!matches) {
                    this.emailLayout.setError(getString(R.string.warranty_error_email_invalid));
                    return;
                }
                Warranty warranty = this.warranty;
                if (warranty != null) {
                    // The host's progress holder receives this form's progress layout before login
                    // is called.
                    warranty.loginProgress.layout = this.progressBar;
                    warranty.login(email, password);
                    return;
                }
                WarrantyFragment warrantyFragment = this.presenter;
                ConstraintLayout constraintLayout = this.progressBar;
                warrantyFragment.state.layout = constraintLayout;
                // Page 0 of the presenter's pager is taken as the login form and passed to the
                // callback with the entered email and password.
                WarrantyLoginFragment warrantyLoginFragment = (WarrantyLoginFragment) warrantyFragment.pagerAdapter.getItem(0);
                // The loading state is shown before the request is queued. Retrofit's enqueue runs
                // the call asynchronously and reports the result to the TaskHolder.
                warrantyFragment.state.showLoading();
                ((Call) AuthService.login(warrantyFragment.getContext(), email, password)).enqueue(new TaskHolder(warrantyFragment, warrantyLoginFragment, email, password, 7));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.warranty_login, viewGroup, false);
        this.emailField = view.findViewById(R.id.login_email_value);
        this.emailLayout = view.findViewById(R.id.login_email_value_layout);
        this.passwordField = view.findViewById(R.id.login_password_value);
        this.passwordLayout = view.findViewById(R.id.login_password_value_layout);
        ((Button) view.findViewById(R.id.login)).setOnClickListener(this);
        this.errorLayout = view.findViewById(R.id.warranty_login_error_layout);
        this.errorMessage = view.findViewById(R.id.warranty_login_error_message);
        ((TextView) view.findViewById(R.id.forgot_password)).setOnClickListener(new ActionCallback(14, this));
        this.progressBar = view.findViewById(R.id.progress_bar_login);
        // A message stored while the view did not exist is shown now that errorMessage and
        // errorLayout are bound.
        String error = this.pendingError;
        if (error != null) {
            showLoginError(error);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        this.emailField.requestFocus();
    }

    public final void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(title).setPositiveButton(android.R.string.ok, new DialogDismissListener(7));
        builder.create().show();
    }

    public final void showErrorDialog(String message) {
        // Any colon is removed from the localized error title before it is used.
        showAlert(getActivity().getString(R.string.warranty_error).replace(":", ""), message);
    }

    public final void showLoginError(String message) {
        if (this.errorMessage != null && this.errorLayout != null) {
            // A null message falls back to the generic login-failed text.
            if (message == null) {
                message = getString(R.string.warranty_login_failed);
            }
            this.errorMessage.setText(message);
            this.errorLayout.setVisibility(View.VISIBLE);
            // Cleared because the message is now on screen. If the views are not yet bound,
            // nothing here runs, so a waiting pendingError is not lost.
            this.pendingError = null;
        }
    }
}
