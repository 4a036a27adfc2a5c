/*
 * Provides the warranty login form and its forgot-password dialog for both the phone Warranty
 * activity and the tablet landing page. onAttach keeps exactly one host, either the Warranty
 * activity or the loginFragment field of LandingPageActivityTablet, and the login and
 * email-validation calls go to whichever one was set. Input errors appear in an inline error
 * layout; a message given through setErrorMessage before the view exists waits in errorMessage
 * until onCreateView shows it. The forgot-password dialog sends the entered email through
 * WarrantyAPI.resetPassword and reports the server's result in an alert dialog.
 */
package de.veldalin.bosch.toolbox2.warranty.tablet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.WarrantyAPI;
import de.veldalin.bosch.toolbox2.warranty.fragment.HasErrorLayout;
import de.veldalin.bosch.toolbox2.warranty.fragment.WarrantyTablet;

/**
 * This app-fragment is the user interface for the login into the warranty
 * account.
 * <p/>
 * As soon the login button is pushed, the user input is sanity-checked and
 * handed to the hosting {@link Warranty} activity or {@link WarrantyTablet}
 * fragment, which tests the login and opens the warranty browser.
 * <p/>
 * Input errors are shown on the login layout via {@link #showError(String)}.
 * The "forgot password" link requests a password reset for an entered email.
 */
public class WarrantyLoginFragment extends Fragment implements OnClickListener,
        HasErrorLayout {

    /**
     * Hosting warranty activity (phone).
     */
    private Warranty mWarranty;

    /**
     * Warranty fragment of the tablet landing page.
     */
    private WarrantyTablet mWarrantyTablet;
    /**
     * UI-component for the email field.
     */
    private EditText emailEdit;

    /**
     * UI-component for the password field.
     */
    private EditText passwordEdit;

    /**
     * Error message on login Layout.
     */
    private LinearLayout warrantyLoginErrorLayout;

    /**
     * Part of the error message on login Layout.
     */
    private TextView warrantyLoginErrorTextView;

    /**
     * Instance of the login fragement.
     *
     * @return Instance of the class
     */
    public static WarrantyLoginFragment getInstance() {
        // A plain instance with no arguments; errors are passed in afterwards through
        // setErrorMessage.
        WarrantyLoginFragment wlf = new WarrantyLoginFragment();
        return wlf;
    }

    // error to show once the view is created
    private String errorMessage = null;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof Warranty) {
            mWarranty = (Warranty) activity;

        } else if (activity instanceof LandingPageActivityTablet) {

            // Only the value the field has at attach time is kept. mWarranty stays null, and that
            // is what the forwarding methods test to pick the tablet host.
            mWarrantyTablet = ((LandingPageActivityTablet) activity).loginFragment;

        } else {
            throw new ClassCastException("Activity should be 'Warranty' or 'LandingPageActivityTablet'  instance");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warranty_login, container, false);

        // Save the UI-components for later use.
        emailEdit = (EditText) view.findViewById(R.id.login_email_value);
        passwordEdit = (EditText) view.findViewById(R.id.login_password_value);

        Button loginButton = (Button) view.findViewById(R.id.login);
        // The fragment itself is the click listener; onClick dispatches on the view id.
        loginButton.setOnClickListener(this);

        warrantyLoginErrorLayout = ((LinearLayout) view
                .findViewById(R.id.warranty_login_error_layout));
        warrantyLoginErrorTextView = ((TextView) view
                .findViewById(R.id.warranty_login_error_message));

        TextView warrantyForgotPasswordTextView = (TextView) view
                .findViewById(R.id.forgot_password);
        warrantyForgotPasswordTextView
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                getActivity());

                        alert.setTitle(R.string.warranty_forgot_password);
                        alert.setMessage(R.string.warranty_forgot_password_message);

                        // Set an EditText view to get user input
                        final EditText input = new EditText(getActivity());
                        input.setHint(R.string.warranty_email_hint);
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                        // Set the dialogs padding
                        int paddingH = getActivity().getResources().getDimensionPixelSize(
                                R.dimen.dialog_horizontal_padding);
                        alert.setView(input, paddingH, 0, paddingH, 0);

                        // The dialog's email field is filled in with whatever was already typed in
                        // the login form.
                        input.setText(emailEdit.getText().toString());

                        alert.setPositiveButton(
                                R.string.warranty_request_password,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                        String email = input.getText()
                                                .toString();

                                        // The reply arrives asynchronously and may come after the
                                        // fragment has been detached, which is why the callback
                                        // body catches NullPointerException and
                                        // IllegalStateException.
                                        WarrantyAPI
                                                .resetPassword(
                                                        getActivity(),
                                                        email,
                                                        new FutureCallback<Response<JsonObject>>() {

                                                            @Override
                                                            public void onCompleted(
                                                                    Exception exception,
                                                                    Response<JsonObject> result) {
                                                                try {
                                                                    JsonObject res = null;

                                                                    // Outcomes: an exception gives the generic failure
                                                                    // dialog; result "success" gives the success dialog;
                                                                    // "not_authorized" gives the unknown-email message;
                                                                    // any other code is appended, as in "<failed text>
                                                                    // (expired)"; a reply with no result field gives the
                                                                    // generic failure.
                                                                    if (result != null) {
                                                                        res = result.getResult();
                                                                    }

                                                                    if (exception != null) {
                                                                        showErrorDialog(getString(R.string.warranty_register_failed));
                                                                    } else if (res != null
                                                                            && res.has("result")) {

                                                                        if (!res.get("result")
                                                                                .getAsString()
                                                                                .equals("success")) {

                                                                            String error = res
                                                                                    .get("result")
                                                                                    .getAsString();

                                                                            // Localized error message with the server's result code
                                                                            String errorString = getString(R.string.warranty_register_failed)
                                                                                    + " ("
                                                                                    + error
                                                                                    + ")";

                                                                            switch (error) {
                                                                                case "not_authorized":
                                                                                    errorString = getString(R.string.warranty_forgot_password_unknown_email);
                                                                                    break;
                                                                                default:
                                                                                    break;
                                                                            }

                                                                            showErrorDialog(errorString);
                                                                        } else {
                                                                            showSuccessDialog(getString(R.string.warranty_forgot_password_success));
                                                                        }
                                                                    } else {
                                                                        showErrorDialog(getString(R.string.warranty_register_failed));
                                                                    }

                                                                } catch (NullPointerException | IllegalStateException e) {
                                                                    // Null-pointer and illegal-state errors are caught,
                                                                    // for instance when getActivity() returns null or
                                                                    // getString fails because the fragment is detached
                                                                    // when the reply arrives.
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                    }
                                });

                        // The empty listener only adds the cancel button; AlertDialog buttons
                        // dismiss the dialog themselves.
                        alert.setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                    }
                                });

                        alert.show();
                    }
                });
        // Set the error message on login Layout
        if (errorMessage != null) {
            showError(errorMessage);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login:
                loginUser();
                break;

            default:
                break;
        }
    }

    /**
     * Validates the entered credentials and starts the login.
     */
    private void loginUser() {
        // The previous error is hidden before validation, so a submission that passes leaves no
        // stale message.
        warrantyLoginErrorLayout.setVisibility(View.GONE);

        // Both values are trimmed, so spaces alone count as empty. The email is checked before the
        // password, so an empty form shows the email error, and the email format is checked only
        // after a password is present.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showError(getString(R.string.warranty_error_email_invalid));
        } else if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.warranty_error_password_missing));
        } else if (!validateEmail(email)) {
            showError(getString(R.string.warranty_error_email_invalid));
        } else {
            testLoginAndOpenWarrantyBrowser(email, password);
        }
    }

    /**
     * Hands the credentials to the hosting warranty component, which tests the
     * login and opens the warranty browser.
     */
    private void testLoginAndOpenWarrantyBrowser(String email, String password) {
        if (mWarranty != null) {
            mWarranty.testLoginAndOpenWarrantyBrowser(email, password);
        } else {
            // Reached when no Warranty activity was attached, which means the host is the tablet
            // landing page.
            mWarrantyTablet.testLoginAndOpenWarrantyBrowser(email, password);
        }
    }

    private boolean validateEmail(String email) {
        // Validation goes to the same host that handles the login, so the form applies that host's
        // email rule.
        return mWarranty != null ?
                mWarranty.validateEmail(email) :
                mWarrantyTablet.validateEmail(email);
    }

    /**
     * To set the error message to be display on login Layout
     */

    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    public void showErrorDialog(String message) {
        // The colon is stripped from the warranty_error text so it reads as a dialog title.
        String title = getActivity().getString(R.string.warranty_error).replace(":", "");
        showDialogWithMessage(title, message);
    }

    public void showSuccessDialog(String message) {
        String title = getActivity().getString(R.string.warranty_forgot_password);
        showDialogWithMessage(title, message);
    }

    public void showDialogWithMessage(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // OK needs no action of its own, because pressing the button closes the
                    // dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        /* STUB-IMPLEMENTATION */
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * To show error message on login Layout
     */
    public void showError(String errmsg) {
        // Before onCreateView these views are null and the call does nothing; a message meant for
        // that phase has to go through setErrorMessage. A null errmsg shows the generic
        // login-failed text.
        if (warrantyLoginErrorTextView != null
                && warrantyLoginErrorLayout != null) {
            warrantyLoginErrorTextView
                    .setText(errmsg == null ? getString(R.string.warranty_login_failed)
                            : errmsg);
            warrantyLoginErrorLayout.setVisibility(View.VISIBLE);
            // Cleared so that a pending message is not shown again when the view is recreated.
            errorMessage = null;
        }

    }

    /**
     * To hide error message on login Layout
     */
    @Override
    public void hideError() {
        // Uses the same guard as showError, so the call does nothing before the layout exists.
        if (warrantyLoginErrorTextView != null
                && warrantyLoginErrorLayout != null) {
            warrantyLoginErrorTextView
                    .setText("");
            warrantyLoginErrorLayout.setVisibility(View.GONE);
            errorMessage = null;
        }

    }
}
