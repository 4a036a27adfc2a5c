/*
 * Shows the warranty registration form inside an activity that must be a Warranty, checks the
 * entered data locally and passes valid input to the host's registerNewUser. Failed checks appear
 * in an inline error layout. The privacy button hands off to the host's openPrivacyProtectionPage.
 */
package de.veldalin.bosch.toolbox2.warranty.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;

public class WarrantyRegisterFragment extends Fragment implements View.OnClickListener, HasErrorLayout {
	
	private EditText emailEdit, passwordEdit, passwordRepeatEdit;
	private CompoundButton termsSwitch;
	private Warranty mWarranty;
	private LinearLayout warrantyRegisterErrorLayout;
	private TextView warrantyRegisterErrorTextView;
	
	public WarrantyRegisterFragment() { }
	
	public static WarrantyRegisterFragment getInstance() {
		WarrantyRegisterFragment fragment = new WarrantyRegisterFragment();
		return fragment;
	}

	/**
	 * Keeps the host as a Warranty for the click handlers. Any other activity causes a
	 * ClassCastException.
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
		final View view = inflater.inflate(R.layout.warranty_register, container, false);
		
		emailEdit = (EditText) view.findViewById(R.id.register_email_value);
		passwordEdit = (EditText) view.findViewById(R.id.register_password_value);
		passwordRepeatEdit = (EditText) view.findViewById(R.id.register_password_repeat_value);
		Button registerButton = (Button) view.findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		termsSwitch = (CompoundButton) view.findViewById(R.id.warranty_register_terms_switch);
		Button privacyProtectionButton = (Button) view.findViewById(R.id.privacyprotection);
		privacyProtectionButton.setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.register:
			registerUser();
			break;
		case R.id.privacyprotection:
			mWarranty.openPrivacyProtectionPage();
		default:
			break;
		}
	}
	
	/**
	 * The checks run in order and only the first failure is shown: empty email, empty password,
	 * passwords not equal after trimming, the host's email format check, then the terms switch.
	 * For example, with an empty email and the terms unchecked, only the email message appears.
	 * The old error is hidden first.
	 */
	private void registerUser() {
		warrantyRegisterErrorLayout.setVisibility(View.GONE);

		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String passwordRepeat = passwordRepeatEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(email)) {
			showError(getString(R.string.warranty_error_email_invalid));
			
		} else if (TextUtils.isEmpty(password)) {
			showError(getString(R.string.warranty_error_password_missing));
			
		} else if (!password.equals(passwordRepeat)) {
			showError(getString(R.string.warranty_error_password_mismatch));
			
		} else if (!mWarranty.validateEmail(email)) {
			showError(getString(R.string.warranty_error_email_invalid));
			
		} else if (!termsSwitch.isChecked()) {
			showError(getString(R.string.warranty_error_terms_not_accepted));
			
		} else {
			mWarranty.registerNewUser(email, password);
		}
	}
	
	/**
	 * A null error falls back to the generic registration-failed text. Unlike the login form,
	 * nothing is stored when the views do not exist yet, so such a call has no effect.
	 */
	public void showError(String error) {
		if (warrantyRegisterErrorLayout != null && warrantyRegisterErrorTextView != null) {
			warrantyRegisterErrorTextView.setText((error == null) ? getString(R.string.warranty_register_failed) : error);
			warrantyRegisterErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Clears the text as well as hiding the layout, so no old message remains in the error area.
	 */
	@Override
	public void hideError() {
		if (warrantyRegisterErrorLayout != null && warrantyRegisterErrorTextView != null) {
			warrantyRegisterErrorTextView.setText("");
			warrantyRegisterErrorLayout.setVisibility(View.GONE);
		}
	}
}
