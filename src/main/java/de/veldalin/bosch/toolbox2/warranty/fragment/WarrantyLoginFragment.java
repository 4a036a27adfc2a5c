/*
 * Shows the warranty login form and a forgot-password dialog inside an activity that must be a
 * Warranty. A login click trims and checks the email and password locally, shows the first failing
 * check in the inline error layout, and hands valid input to the host's
 * testLoginAndOpenWarrantyBrowser. The forgot-password link opens an alert that sends the entered
 * address through WarrantyAPI.resetPassword and turns the asynchronous JSON reply into an error or
 * success dialog. An error message set before the views exist is kept in errorMessage and shown
 * once onCreateView has built the layout.
 */
package de.veldalin.bosch.toolbox2.warranty.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class WarrantyLoginFragment extends Fragment implements View.OnClickListener, HasErrorLayout {

	private EditText emailEdit, passwordEdit;
	private Warranty mWarranty;
	private LinearLayout warrantyLoginErrorLayout;
	private TextView warrantyLoginErrorTextView;

	/**
	 * Pending message for the inline error area. It is set by setErrorMessage, shown at the end of
	 * onCreateView, and cleared by showError or hideError once the views exist.
	 */
	private String errorMessage = null;

	public WarrantyLoginFragment() { }

	public static WarrantyLoginFragment getInstance() {
		WarrantyLoginFragment fragment = new WarrantyLoginFragment();
		return fragment;
	}

	/**
	 * Keeps the host as a Warranty for loginUser. Attaching to any other activity fails at once
	 * with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Warranty){
			mWarranty = (Warranty) activity;
		} else {
			throw new ClassCastException("Activity should be 'Warranty' instance");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.warranty_login, container, false);

		emailEdit = (EditText) view.findViewById(R.id.login_email_value);
		passwordEdit = (EditText) view.findViewById(R.id.login_password_value);
		Button loginButton = (Button) view.findViewById(R.id.login); 
		loginButton.setOnClickListener(this);

		warrantyLoginErrorLayout = (LinearLayout) view.findViewById(R.id.warranty_login_error_layout);
		warrantyLoginErrorTextView = (TextView) view.findViewById(R.id.warranty_login_error_message);

		TextView warrantyForgotPasswordTextView = (TextView) view.findViewById(R.id.forgot_password);
		warrantyForgotPasswordTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

						final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setTitle(R.string.warranty_forgot_password);
						alert.setMessage(R.string.warranty_forgot_password_message);

						final EditText input = new EditText(getActivity());
						input.setHint(R.string.warranty_email_hint);
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						alert.setView(input);
						// The dialog's field is pre-filled with whatever is typed in the login
						// email field. The address is sent exactly as entered, without the trim or
						// format check that loginUser applies.
						input.setText(emailEdit.getText().toString());

						alert.setPositiveButton(R.string.warranty_request_password, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								final String email = input.getText().toString();
								WarrantyAPI.resetPassword(getActivity(), email, new FutureCallback<Response<JsonObject>>() {

									@Override
									public void onCompleted(Exception e, Response<JsonObject> response) {
										// A transport exception, or a reply without a "result"
										// key, gives the generic failure text. The code "success"
										// gives the success dialog and "not_authorized" gives the
										// unknown-email text. Any other code is appended, so a
										// code "xyz" yields the failure text followed by " (xyz)".
										// Only a NullPointerException thrown in this block is
										// caught and printed; other exceptions propagate.
										try {
											JsonObject jsonObject = null;
											if (response != null) {
												jsonObject = response.getResult();
											}
											if (e != null) {
												Log.e("Warranty.registerNewUser", e.getMessage(), e);
												showErrorDialog(getString(R.string.warranty_register_failed));
											}
											else if (jsonObject != null && jsonObject.has("result")) {
												if (!jsonObject.get("result").getAsString().equals("success")) {
													String resultCode = jsonObject.get("result").getAsString();
													String errorMessage = getString(R.string.warranty_register_failed) + " " + "(" + resultCode + ")";
													switch (resultCode) {
													case "not_authorized":
														errorMessage = getString(R.string.warranty_forgot_password_unknown_email);
													default:
														break;
													}
													showErrorDialog(errorMessage);
												} else {
													showSuccessDialog(getString(R.string.warranty_forgot_password_success));
												}
											} else {
												showErrorDialog(getString(R.string.warranty_register_failed));
											}
										} catch (NullPointerException exception) {
											exception.printStackTrace();
										}
									}
								});
							}
						});

						alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// canceled
							}
						});

						alert.show();
			}
		});

		// Shows a message that was handed to setErrorMessage before this view existed.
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
	 * The checks run in order and only the first failure is shown: empty email, then empty
	 * password, then the host's format check. An empty email and a malformed one share the same
	 * message. The previous error is hidden first, so an attempt that passes leaves no stale text.
	 */
	private void loginUser() {

		warrantyLoginErrorLayout.setVisibility(View.GONE);

		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			showError(getString(R.string.warranty_error_email_invalid));

		} else if (TextUtils.isEmpty(password)) {
			showError(getString(R.string.warranty_error_password_missing));

		} else if (!mWarranty.validateEmail(email)) {
			showError(getString(R.string.warranty_error_email_invalid));

		} else {
			mWarranty.testLoginAndOpenWarrantyBrowser(email, password);
		}
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage  = errorMessage;
	}

	public void showErrorDialog(String message) {
		// Removes every colon from the error title string, so a title such as "Error:" becomes
		// "Error".
		showDialogWithMessage(getActivity().getString(R.string.warranty_error).replace(":", ""), message);
	}

	public void showSuccessDialog(String message) {
		showDialogWithMessage(getActivity().getString(R.string.warranty_forgot_password), message);
	}
	
	public void showDialogWithMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setTitle(title).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do nothing.
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A null error falls back to the generic login-failed text. If the views are not built yet,
	 * nothing happens and the argument is not stored; setErrorMessage covers that case.
	 */
	public void showError(String error) {
		if (warrantyLoginErrorTextView != null && warrantyLoginErrorLayout != null) {
			warrantyLoginErrorTextView.setText((error == null) ? getString(R.string.warranty_login_failed) : error);
			warrantyLoginErrorLayout.setVisibility(View.VISIBLE);

			errorMessage = null;
		}
	}

	@Override
	public void hideError() {
		if (warrantyLoginErrorTextView != null && warrantyLoginErrorLayout != null) {
			warrantyLoginErrorTextView.setText("");
			warrantyLoginErrorLayout.setVisibility(View.GONE);
			errorMessage = null;
		}
	}
}
