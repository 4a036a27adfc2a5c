/*
 * Builds the settings screen for connected tools. Its switches run bulk actions through the
 * presenter: factory reset, disconnect and firmware install. The screen also shows an app version
 * label and hidden testing controls backed by the "TESTING" shared preferences. The action
 * switches behave like momentary buttons: onCheckedChanged runs the action, then setSwitchToOff
 * turns the switch back off after 500 ms. Presenter callbacks for errors, info and loading are
 * posted to mStateHandler and turned into dialogs there. Loading dialogs are kept in mProgress,
 * keyed by their message text, so a later hide with the same extras finds the dialog an earlier
 * show opened.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.ToolSelectOtaFileActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSettingsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSettingsView;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ToolSettingsFragment extends ViewBaseFragment<ToolSettingsPresenter> implements ToolSettingsView,
		OnCheckedChangeListener {

	public static final String TAG = "tool_settings_fragment";
	/**
	 * Open progress dialogs keyed by the text getLoadingText derives from the extras, so
	 * showLoading(true, x) and a later showLoading(false, x) pair up on the same dialog.
	 */
	private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);
	private ToolboxNavigator mToolboxNavigator;
	private TextView mTextModulesFirmwareUpToDate;
	private TextView mTextModulesPendingUpdatesBadge;
	/**
	 * These three views are bound in onCreateView, so showPendingSoftwareUpdates only works once
	 * onCreateView has run.
	 */
	private SwitchCompat mSwitchModulesInstallFirmware;

	@Override
	public String getNameToTrack() {
		return "mytools_settingsScreen";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tool_fragment_settings, container, false);

		// The application context is cast to NavigatorProvider, so an application class that does
		// not implement it fails here with a ClassCastException.
		mToolboxNavigator = ((NavigatorProvider)mContext.getApplicationContext()).provideNavigator();

		SwitchCompat _switchFactoryReset =
				(SwitchCompat)view.findViewById(R.id.tool_fragment_settings_switch_factory_reset_all_devices);

		SwitchCompat _switchSetPassword =
				(SwitchCompat)view.findViewById(R.id.tool_fragment_settings_switch_password_all_devices);

		SwitchCompat _switchLockDevices =
				(SwitchCompat)view.findViewById(R.id.tool_fragment_settings_switch_lock_all_devices);

		SwitchCompat _switchResetPassword =
				(SwitchCompat)view.findViewById(R.id.tool_fragment_settings_switch_reset_password);

		SwitchCompat _switchDisconnectAll =
				(SwitchCompat)view.findViewById(R.id.tool_fragment_settings_switch_disconnect_all_devices);

		mTextModulesFirmwareUpToDate = (TextView)view.findViewById(R.id.text_tool_fragment_settings_firmware_up_to_date);
		mTextModulesPendingUpdatesBadge = (TextView)view.findViewById(R.id.text_tool_settings_pending_updates_badge);
		mSwitchModulesInstallFirmware =
				(SwitchCompat)view.findViewById(R.id.switch_tool_fragment_settings_install_firmware);
		// The label is built by inserting the variant string into the "install firmware for all"
		// format string.
		mSwitchModulesInstallFirmware.setText(getString(R.string.mytools_install_firmware_for_all,
				getString(R.string.mytools_ble_variant_stp_fota)));
		// One listener serves every switch; onCheckedChanged tells them apart by view id.
		mSwitchModulesInstallFirmware.setOnCheckedChangeListener(this);

		_switchFactoryReset.setOnCheckedChangeListener(this);
		_switchSetPassword.setOnCheckedChangeListener(this);
		_switchLockDevices.setOnCheckedChangeListener(this);
		_switchResetPassword.setOnCheckedChangeListener(this);
		_switchDisconnectAll.setOnCheckedChangeListener(this);

		// On 720 tablets the title goes to the host activity's details pane, which requires the
		// activity to be a TabletMainContainerView. On other devices the scroll view takes window
		// insets as padding instead.
		if (getResources().getBoolean(R.bool.is_720_tablet) && getActivity() != null) {
			TabletMainContainerView _activity = (TabletMainContainerView)getActivity();
			_activity.setDetailsPaneTitle(getString(R.string.tool_activity_title_settings));
		}
		else {
			NestedScrollView _scrollView = (NestedScrollView)view.findViewById(R.id.tool_fragment_settings_container);
			EdgeToEdgeUtil.applyInsetsAsPadding(_scrollView, 2, false, false, false, true);
		}

		TextView _textView = (TextView)view.findViewById(R.id.tool_fragment_settings_textVersion);
		try {
			// Builds a label such as "v.2.1(45)" from versionName "2.1" and version code 45. If
			// the package lookup fails, the label keeps its layout text.
			PackageInfo _packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			String _versionStr = _packageInfo.versionName;

			// getLongVersionCode exists only from API 28 (P); older releases fall back to the int
			// versionCode field.
			if (VERSION.SDK_INT >= VERSION_CODES.P) {
				_versionStr += "(" + _packageInfo.getLongVersionCode() + ")";
			}
			else {
				_versionStr += "(" + _packageInfo.versionCode + ")";
			}

			_textView.setText("v." + _versionStr);
		}
		catch (NameNotFoundException e) {
			// Ah well. Just leave the fields empty.
		}

		// Import OTA Files button
		View _buttonImport = (MaterialButton)view.findViewById(R.id.button_import_ota_files);
		_buttonImport.setOnClickListener(v -> openOtaFileSelection(v));

		// Export Session Log button
		View _buttonExport = (MaterialButton)view.findViewById(R.id.button_export_session_logcat);
		_buttonExport.setOnClickListener((v) -> onExportLogClick(v));

		// MTU element
		EditText _textMtuField = (EditText)view.findViewById(R.id.mtu_edit_field);
		showExistingMtuValue(_textMtuField);

		_textMtuField.setOnEditorActionListener((v, actionId, event) -> onMtuEditorAction(v, actionId, event));

		// The proto line is appended to the version text, so the version must already be set at
		// this point. It only shows on preview build variants.
		if (shouldDisplayProtoVersion()) {
			_textView.append("\n");
			_textView.append(getProtoVersion());
		}

		// Skip Check Version Switch element
		SwitchCompat _skipVersionSwitch = (SwitchCompat)view.findViewById(R.id.switch_skip_version_check);
		// The saved flag is applied before the listener is attached, so restoring it does not
		// trigger saveSkipVersionFlag.
		boolean _skipVersionValue = getSkipVersionFlag();
		_skipVersionSwitch.setChecked(_skipVersionValue);
		_skipVersionSwitch.setOnCheckedChangeListener(this);

		// The testing options above stay hidden
		_buttonImport.setVisibility(View.GONE);
		((ViewGroup)_textMtuField.getParent()).setVisibility(View.GONE);
		// All four testing controls are built and wired but set to GONE; for the MTU field its
		// whole parent group is hidden.
		_skipVersionSwitch.setVisibility(View.GONE);
		_buttonExport.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Returns false when the flag has never been saved.
	 */
	private boolean getSkipVersionFlag() {
		SharedPreferences _prefs = mContext.getSharedPreferences("TESTING", Context.MODE_PRIVATE);
		boolean _skipVersion = _prefs.getBoolean("key_fota_version_check", false);
		return _skipVersion;
	}

	private String getProtoVersion() {
		return "DataModelVersion: 1.32.0";
	}

	/**
	 * Only the Done action is handled and consumed. Returning false for other actions leaves them
	 * to the default editor handling.
	 */
	private boolean onMtuEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			KeyboardUtility.hideKeyboard(v); // Hide the soft keyboard as user has made his input
			// Let's save it to SharedPreferences.
			String _mtuValue = v.getText().toString();
			saveMtuValue(_mtuValue);
			return true;
		}
		return false;
	}

	@Override
	public void onBleStateChanged(boolean newState) {
		super.onBleStateChanged(newState);
		// When Bluetooth comes back on, an empty message goes through showErrorDialog, which
		// clears the activity-level error.
		if (newState) {
			showError("");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Factory reset only runs after the user confirms with OK in the dialog. The switch is
		// reset either way, so it never stays on.
		if (buttonView.getId() == R.id.tool_fragment_settings_switch_factory_reset_all_devices) {
			AlertDialog.Builder _builder = new AlertDialog.Builder(mContext);
			_builder.setTitle(R.string.tool_fragment_settings_title_alerts)
					.setMessage(R.string.tool_fragment_settings_text_alert_factory_reset)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> factoryResetConfirmed(dialog, which))
					.setNegativeButton(android.R.string.cancel, null).show();
			setSwitchToOff(buttonView);
		}
		else if (buttonView.getId() == R.id.tool_fragment_settings_switch_disconnect_all_devices) {
			mPresenter.disconnectConnectedDevices();
			setSwitchToOff(buttonView);
		}
		else if (buttonView.getId() == R.id.switch_tool_fragment_settings_install_firmware) {
			installFirmware();
			setSwitchToOff(buttonView);
		}
		else if (buttonView.getId() == R.id.switch_skip_version_check) {
			saveSkipVersionFlag(isChecked);
		}
	}

	void openOtaFileSelection(View view) {
		ToolSelectOtaFileActivity.startActivity((Activity)mContext);
	}

	void onExportLogClick(View view) {
		exportSessionLog();
	}

	private void exportSessionLog() {

		final String LOG_FOLDER = mContext.getExternalFilesDir(null) + File.separator + "MyTools"
			+ File.separator + "log" + File.separator;

		Uri _fileUri;

		File _file = new File(LOG_FOLDER, "logcat.txt");
		if (!_file.exists()) {
			Toast.makeText(mContext, "No log file available", Toast.LENGTH_SHORT).show();
			return;
		}

		// The authority is the package name plus ".provider", and it must match a FileProvider
		// declared for the app, or getUriForFile throws.
		_fileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", _file);

		final Intent _i = new Intent(Intent.ACTION_SEND);
		_i.setType("text/plain");
		_i.putExtra(Intent.EXTRA_STREAM, _fileUri);
		_i.putExtra(Intent.EXTRA_SUBJECT, "Fota Session Log File");
		// Lets the receiving app read the content URI, which it otherwise could not open.
		_i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(Intent.createChooser(_i, "Send email..."));
		}
		catch (Exception ex) {
			// No email client found
		}

	}

	private void showErrorDialog(CharSequence message) {
		// Maps message codes to where the error appears. Empty clears the activity error, and
		// "error_bluetooth_not_enabled" goes to the activity. "error_invalid_pin" goes to the base
		// fragment, the transfer and firmware-install codes open dialogs, and any other text falls
		// through to the base showError.
		if (TextUtils.isEmpty(message)) {
			((de.veldalin.bosch.toolbox2.boschdevice.core.view.View)obtainActivity()).showError("");
		}
		else if ("error_bluetooth_not_enabled".equals(message.toString())) {
			((de.veldalin.bosch.toolbox2.boschdevice.core.view.View)obtainActivity())
					.showError(getString(R.string.tool_error_bluetooth_inactive));
		}
		else if ("error_invalid_pin".equals(message.toString())) {
			super.showError(getString(R.string.tool_fragment_lock_text_error_pin));
		}
		else if ("error_bluetooth_transferred".equals(message.toString())) {
			AlertDialog.Builder _builder = new AlertDialog.Builder(mContext);
			_builder.setTitle(R.string.tool_fragment_dashboard_error_title_transfer);
			FloodlightUtils.showMessageDialog(_builder, R.string.tool_fragment_dashboard_error_text_transfer, android.R.string.ok, null);
		}
		else if ("install_firmware_failed".equals(message.toString())) {
			AlertDialog.Builder _builder = new AlertDialog.Builder(mContext);
			_builder.setTitle(getString(R.string.mytools_update_firmware_title,
					getString(R.string.mytools_ble_variant_stp_fota)));
			FloodlightUtils.showMessageDialog(_builder, R.string.mytools_firmware_install_failed, android.R.string.ok, null);
		}
		else {
			super.showError(message);
		}
	}

	@Override
	public void showError(CharSequence message) {
		// Presenter calls are deferred to mStateHandler, so the dialog work runs on that handler
		// whichever thread the presenter called from.
		mStateHandler.post(() -> showErrorDialog(message));
	}

	private void showInfoDialog(int what, Object[] extras) {
		// Disconnect and reset info get their own dialogs here; every other info code goes to the
		// base implementation.
		if (what == INFO_DEVICE_DISCONNECTED) {
			AlertDialog.Builder _builder = new AlertDialog.Builder(mContext);
			_builder.setTitle(R.string.tool_fragment_dashboard_info_title_disconnected);
			FloodlightUtils.showMessageDialog(_builder, R.string.tool_fragment_dashboard_info_text_disconnected,
					android.R.string.ok, null);
		}
		else if (what == INFO_DEVICE_RESET) {
			AlertDialog.Builder _builder = new AlertDialog.Builder(mContext);
			_builder.setTitle(R.string.tool_fragment_settings_title_alert_success_factory_reset);
			FloodlightUtils.showMessageDialog(_builder, R.string.tool_fragment_settings_text_alert_success_factory_reset,
					android.R.string.ok, null);
		}
		else {
			super.showInfo(what, extras);
		}
	}

	@Override
	public void showInfo(int what, Object... extras) {
		mStateHandler.post(() -> showInfoDialog(what, extras));
	}

	/**
	 * Runs when the user cancels a loading dialog with Back: it dismisses the dialog and navigates
	 * back.
	 */
	void dismissLoadingAndGoBack(DialogInterface dialog) {
		dialog.dismiss();
		go("navigation://app.com/back");
	}

	@Override
	public void enableToolUpdates(boolean enabled) {
		// Both branches pass the same flag to the tablet master pane. Only the presenter call
		// differs: refresh starts when enabled and is cancelled when disabled.
		if (enabled) {
			mPresenter.startRefresh();
			if (getResources().getBoolean(R.bool.is_720_tablet)) {
				TabletMainContainerView _container = (TabletMainContainerView)mContext;
				_container.enableMasterPaneConnectionUpdates(enabled);
			}
		}
		else {
			mPresenter.cancelRefresh();
			if (getResources().getBoolean(R.bool.is_720_tablet)) {
				TabletMainContainerView _container = (TabletMainContainerView)mContext;
				_container.enableMasterPaneConnectionUpdates(enabled);
			}
		}
	}

	/**
	 * Example: showLoading(true, x) with text "Connecting" and no entry opens and stores a dialog.
	 * A second show with that text does nothing. showLoading(false, x) removes the entry and
	 * dismisses the dialog if it is still showing. A hide with no matching entry does nothing.
	 */
	private void updateLoadingDialog(Object[] extras, boolean visible) {
		CharSequence _message = getLoadingText(extras);
		ProgressDialog _progress = mProgress.get(_message);
		if (visible) {
			if (_progress == null) {
				// The dialog is indeterminate and cancelable; cancelling it runs
				// dismissLoadingAndGoBack.
				_progress = ProgressDialog.show(getContext(), null, _message, true, true,
						dialog -> dismissLoadingAndGoBack(dialog));
				// Touches outside the dialog are ignored, so only Back can cancel it.
				_progress.setCanceledOnTouchOutside(false);
				mProgress.put(_message, _progress);
			}
		}
		else if (_progress != null) {
			mProgress.remove(_message);
			if (_progress.isShowing()) {
				_progress.dismiss();
			}
		}
	}

	@Override
	public void showLoading(boolean visible, Object... extras) {
		mStateHandler.post(() -> updateLoadingDialog(extras, visible));
	}

	@Override
	public ToolSettingsPresenter onCreatePresenter() {
		// Requests an options menu for this fragment while the presenter is created.
		setHasOptionsMenu(true);
		return new ToolSettingsPresenter();
	}

	@Override
	public void showPendingSoftwareUpdates(int numberOfUpdates) {
		// With 0 updates, the badge and install switch are hidden and "up to date" shows. With 3
		// updates, the badge reads "3" and the switch shows while "up to date" is hidden.
		mTextModulesPendingUpdatesBadge.setText(String.valueOf(numberOfUpdates));
		mTextModulesFirmwareUpToDate.setVisibility(numberOfUpdates > 0 ? View.GONE : View.VISIBLE);
		mSwitchModulesInstallFirmware.setVisibility(numberOfUpdates > 0 ? View.VISIBLE : View.GONE);
		if (numberOfUpdates <= 0) {
			mTextModulesPendingUpdatesBadge.setVisibility(View.GONE);
		}
		else {
			mTextModulesPendingUpdatesBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void installFirmware() {
		mPresenter.updateFirmwareForAllConnectedTools();
	}

	public static ToolSettingsFragment newInstance() {
		ToolSettingsFragment _instance = new ToolSettingsFragment();
		// Sets an empty arguments bundle, so getArguments() returns a bundle rather than null.
		_instance.setArguments(new Bundle());
		return _instance;
	}

	private void showExistingMtuValue(EditText mtuEditField) {
		SharedPreferences _prefs = mContext.getSharedPreferences("TESTING", Context.MODE_PRIVATE);
		// -1 means no MTU has been saved, and the field stays empty. Otherwise the saved value is
		// shown with the cursor placed at its end.
		int _mtuValue = _prefs.getInt("key_user_mtu", -1);
		if (_mtuValue != -1) {
			mtuEditField.setText(String.valueOf(_mtuValue));
			mtuEditField.setSelection(mtuEditField.getText().length());
		}
	}

	/**
	 * Empty input removes the key, so showExistingMtuValue later reads -1. Text such as "abc", or
	 * a number beyond int range, throws NumberFormatException and leaves the stored value
	 * unchanged.
	 */
	private void saveMtuValue(String mtuValue) {
		try {

			String _field = mtuValue;
			SharedPreferences _prefs = mContext.getSharedPreferences("TESTING", Context.MODE_PRIVATE);

			if (!TextUtils.isEmpty(_field)) {
				int _user_mtu = Integer.parseInt(_field);
				_prefs.edit().putInt("key_user_mtu", _user_mtu).apply();
			}
			else {
				_prefs.edit().remove("key_user_mtu").apply();
			}

		}
		catch (NumberFormatException e) {
			// Invalid numbers are ignored
		}
	}

	private void saveSkipVersionFlag(boolean value) {
		try {
			SharedPreferences _prefs = mContext.getSharedPreferences("TESTING", Context.MODE_PRIVATE);
			_prefs.edit().putBoolean("key_fota_version_check", value).apply();
		}
		catch (NumberFormatException e) {
		}
	}

	private void setSwitchToOff(CompoundButton switchToReset) {
		// The switch stays visibly on for 500 ms before snapping back off.
		mStateHandler.postDelayed(() -> resetSwitchOff(switchToReset), 500);
	}

	void resetSwitchOff(CompoundButton switchToReset) {
		// The listener is detached first because onCheckedChanged ignores isChecked. Without this,
		// setChecked(false) would rerun the action, for example reopening the factory reset
		// dialog.
		switchToReset.setOnCheckedChangeListener(null);
		switchToReset.setChecked(false);
		switchToReset.setOnCheckedChangeListener(this);
	}

	private void factoryResetConfirmed(DialogInterface dialog, int which) {
		// Only the OK button is bound here, so which is not checked.
		mPresenter.resetConnectedTools();
	}

	private boolean shouldDisplayProtoVersion() {
		// Preview build variants show the extra data model version line under the app version.
		return mToolboxNavigator.isPreviewBuiltVariant();
	}
}
