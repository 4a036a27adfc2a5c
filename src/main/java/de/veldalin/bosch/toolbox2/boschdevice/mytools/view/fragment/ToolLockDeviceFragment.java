/*
 * Lets the user set or change a four-digit PIN on a tool device. update, showLoading and showError
 * only post runnables to mStateHandler. The UI work happens in the private applyDevice,
 * applyLoading and applyError methods, which the public static dispatch methods forward to.
 * applyDevice picks the mode from the device's localPin: zero asks only for a new PIN and its
 * confirmation, while a positive value also asks for the current PIN. Validation runs when the
 * confirm menu item is tapped, or when the keyboard's done or next action fires in the current-PIN
 * or confirm field. A valid new PIN is then passed to the presenter's updatePin.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.measuring.callbacks.EditorActionHandler;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FragmentDispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolLockDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolLockDeviceView;

public class ToolLockDeviceFragment extends ViewBaseFragment<ToolLockDevicePresenter> implements ToolLockDeviceView {
    private BatteryIndicatorView mItemBatteryIndicatorView;
    private TextView mItemContentTitle;
    private MenuItem mMenuItemConfirm;
    private View mProgressBarView;
    private TextView mTextViewErrorText;
    private TextView mTextViewErrorTitle;
    private TextView mTextViewCurrentPin;
    private TextView mTextViewPinNew;
    private TextView mTextViewPinCheck;
    private TextView mTextViewSetPinDescription;
    private View mViewContent;
    private View mViewErrorContent;
    /**
     * Set by applyError; while true, the confirm item navigates back instead of validating.
     */
    private boolean mHasError;
    private ToolDevice mDevice;
    /**
     * One listener instance is shared by the current-PIN and confirm fields in onCreateView.
     */
    private final TextView.OnEditorActionListener mEditorActionListener = new EditorActionHandler(7, this);

    /**
     * Returns true when the entry is invalid, so callers treat true as failure. The text must be
     * exactly four characters, and its parsed value is compared with localPin; for example, "0042"
     * parses to 42 and passes only if localPin is 42.
     */
    private boolean checkCurrentPin() {
        CharSequence pinCurrentText = this.mTextViewCurrentPin.getText();
        if (pinCurrentText == null || pinCurrentText.length() != 4 || Integer.parseInt(pinCurrentText.toString())
                != this.mDevice.localPin) {
            this.mTextViewCurrentPin.setError(this.getString(R.string.lock_input_error_pin_verification));
            this.mTextViewCurrentPin.requestFocus();
            return true;
        } else {
            this.mTextViewCurrentPin.setError(null);
            return false;
        }
    }

    /**
     * Returns false only when every check passes and the presenter accepts the PIN. Checks run in
     * order: current PIN (only if localPin > 0), new-PIN length, confirm length, then match. The
     * first failure sets the error on its field and moves focus there; for example, new "1234"
     * with confirm "1243" fails at the match step.
     */
    private boolean confirmCheckingPin() {
        if (this.mDevice.localPin > 0 && this.checkCurrentPin()) {
            return true;
        }
        this.hideKeyboard();
        CharSequence pinNewText = this.mTextViewPinNew.getText();
        CharSequence pinCheckText = this.mTextViewPinCheck.getText();
        if (pinNewText == null || pinNewText.length() != 4) {
            this.mTextViewPinNew.setError(this.getString(R.string.lock_input_error_pin_length));
            this.mTextViewPinNew.requestFocus();
            return true;
        }
        this.mTextViewPinNew.setError(null);
        int pinNew = Integer.parseInt(pinNewText.toString());
        if (pinCheckText == null || pinCheckText.length() != 4) {
            this.mTextViewPinCheck.setError(this.getString(R.string.lock_input_error_pin_length));
            this.mTextViewPinCheck.requestFocus();
            return true;
        }
        this.mTextViewPinCheck.setError(null);
        if (pinNew != Integer.parseInt(pinCheckText.toString())
                || !this.mPresenter.updatePin(this.mDevice, pinNew)) {
            this.mTextViewPinCheck.setError(this.getString(R.string.lock_input_error_pin_verification));
            this.mTextViewPinCheck.requestFocus();
            return true;
        } else {
            this.mTextViewPinCheck.setError(null);
            return false;
        }
    }

    private void hideError() {
        // mMenuItemConfirm exists only after onCreateOptionsMenu has run.
        this.mMenuItemConfirm.setEnabled(true);
        this.mViewErrorContent.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard from whichever PIN field holds focus, or from the activity when none
     * does.
     */
    private void hideKeyboard() {
        if (this.mTextViewCurrentPin.hasFocus()) {
            KeyboardUtility.hideKeyboard(this.mTextViewCurrentPin);
        } else {
            if (this.mTextViewPinNew.hasFocus()) {
                KeyboardUtility.hideKeyboard(this.mTextViewPinNew);
            } else if (this.mTextViewPinCheck.hasFocus()) {
                KeyboardUtility.hideKeyboard(this.mTextViewPinCheck);
            } else {
                KeyboardUtility.hideKeyboard(this.getActivity());
            }
        }
        this.mViewContent.requestFocus();
        this.mTextViewCurrentPin.clearFocus();
        this.mTextViewPinNew.clearFocus();
        this.mTextViewPinCheck.clearFocus();
        // Focus is requested on the content view again after the fields are cleared, so the
        // content view ends up holding it.
        this.mViewContent.requestFocus();
    }

    /**
     * Action ids 6 and 5 are IME_ACTION_DONE and IME_ACTION_NEXT. Returning true consumes the
     * action, which happens only when validation failed, so the user stays in the faulty field.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == 6 || actionId == 5) {
            int viewId = v.getId();
            if (R.id.tool_fragment_lock_input_pin_current == viewId) {
                flag = this.checkCurrentPin();
            } else {
                if (R.id.tool_fragment_lock_input_pin_new_check == viewId) {
                    flag = this.confirmCheckingPin();
                }
            }
        }
        return flag;
    }

    /**
     * Maps the sentinel strings to specific screens. Empty text goes to the activity's error
     * display, and "error_null" clears the error state and re-enables confirm. Any other text
     * falls through to the base class's showError.
     */
    private void applyError(CharSequence exception) {
        this.mHasError = true;
        this.hideKeyboard();
        if (TextUtils.isEmpty(exception)) {
            ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) this.obtainActivity()).showError("");
        } else
            if ("error_bluetooth_connection_lost".equals(exception.toString())) {
                this.showErrorConnection();
            } else
                if ("error_bluetooth_not_enabled".equals(exception.toString())) {
                    this.showBluetoothNotEnabled();
                } else
                    if ("error_invalid_pin".equals(exception.toString())) {
                        this.showErrorPin();
                    } else
                        if ("error_null".equals(exception.toString())) {
                            this.mHasError = false;
                            this.hideError();
                        } else {
                            super.showError(exception);
                        }
    }

    private void applyLoading(boolean showLoading) {
        this.hideKeyboard();
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.mProgressBarView.setVisibility(showLoading ? 0 : 8);
    }

    private void showErrorConnection() {
        this.mTextViewErrorTitle.setText(R.string.tool_fragment_lock_title_error_connection);
        this.mTextViewErrorText.setText(R.string.tool_fragment_lock_text_error_connection);
        this.mViewErrorContent.setVisibility(View.VISIBLE);
    }

    private void showErrorPin() {
        this.mViewErrorContent.setVisibility(View.GONE);
        // Hides the connection panel and posts the localized PIN message through showError.
        this.showError(this.getString(R.string.tool_fragment_lock_text_error_pin));
    }

    private void applyDevice(ToolDevice device) {
        this.mDevice = device;
        this.mItemContentTitle.setText(device.name);
        this.mItemBatteryIndicatorView.setBatteryLevel(this.mDevice.batteryLevel, this.mDevice.toolType.getCategory());
        // A positive localPin means a PIN is already set, which selects change mode (1); otherwise
        // set mode (0).
        this.setMode(this.mDevice.localPin > 0 ? 1 : 0);
        this.mViewContent.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 0 hides the current-PIN field and shows the set-PIN description; mode 1 shows the field
     * and hides the description. Each mode focuses its first field, toggles the keyboard and sets
     * a different activity title. Any other value changes nothing.
     */
    private void setMode(int mode) {
        if (mode == 0) {
            this.mTextViewCurrentPin.setVisibility(View.GONE);
            this.mTextViewSetPinDescription.setVisibility(View.VISIBLE);
            this.mTextViewPinNew.setHint(R.string.tool_fragment_lock_input_hint_pin_new);
            this.mTextViewPinCheck.setHint(R.string.tool_fragment_lock_input_hint_pin_new_check);
            this.mTextViewPinNew.requestFocus();
            KeyboardUtility.toggleKeyboard(this.mContext);
            ((Activity) this.mContext).setTitle(this.getText(R.string.tool_fragment_lock_title_set_pin_new));
        } else if (mode == 1) {
            this.mTextViewCurrentPin.setVisibility(View.VISIBLE);
            this.mTextViewSetPinDescription.setVisibility(View.GONE);
            this.mTextViewPinNew.setHint(R.string.tool_fragment_lock_input_hint_pin_new_change);
            this.mTextViewPinCheck.setHint(R.string.tool_fragment_lock_input_hint_pin_new_change_check);
            this.mTextViewCurrentPin.requestFocus();
            KeyboardUtility.toggleKeyboard(this.mContext);
            ((Activity) this.mContext).setTitle(this.getText(R.string.tool_fragment_lock_title_set_pin_individual));
        }
    }

    private void showBluetoothNotEnabled() {
        this.mViewErrorContent.setVisibility(View.GONE);
        ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) this.obtainActivity()).showError(this.getString(R.string.tool_error_bluetooth_inactive));
    }

    @Override
    public void onBleStateChanged(boolean enabled) {
        super.onBleStateChanged(enabled);
        // When Bluetooth comes back on, posts the "error_null" sentinel, which applyError treats
        // as clearing the error.
        if (enabled) {
            this.showError("error_null");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tool_device_lock, menu);
        this.mMenuItemConfirm = menu.findItem(R.id.main_action_confirm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view fields are bound here, so every apply method depends on this having run first.
        View rootView = inflater.inflate(R.layout.tool_fragment_device_lock, container, false);
        this.mViewContent = rootView.findViewById(R.id.tool_fragment_lock_content_root);
        this.mItemBatteryIndicatorView = (BatteryIndicatorView) this.mViewContent.findViewById(R.id.tool_fragment_lock_battery_indicator);
        this.mItemContentTitle = (TextView) rootView.findViewById(R.id.tool_fragment_lock_device_name);
        this.mTextViewCurrentPin = (TextView) this.mViewContent.findViewById(R.id.tool_fragment_lock_input_pin_current);
        this.mTextViewSetPinDescription = (TextView) this.mViewContent.findViewById(R.id.tool_fragment_lock_title_set_pin_description);
        this.mTextViewPinNew = (TextView) this.mViewContent.findViewById(R.id.tool_fragment_lock_input_pin_new);
        this.mTextViewPinCheck = (TextView) this.mViewContent.findViewById(R.id.tool_fragment_lock_input_pin_new_check);
        this.mTextViewCurrentPin.setOnEditorActionListener(this.mEditorActionListener);
        this.mTextViewPinCheck.setOnEditorActionListener(this.mEditorActionListener);
        this.mViewErrorContent = rootView.findViewById(R.id.tool_fragment_error_content_root);
        this.mTextViewErrorTitle = (TextView) this.mViewErrorContent.findViewById(R.id.tool_fragment_error_title);
        this.mTextViewErrorText = (TextView) this.mViewErrorContent.findViewById(R.id.tool_fragment_error_text);
        this.mProgressBarView = rootView.findViewById(R.id.layout_progress_bar_container);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_action_confirm) {
            // With no device loaded yet, or an error showing, confirm acts as a back navigation.
            if (this.mDevice == null || this.mHasError) {
                this.go("navigation://app.com/back");
            } else {
                this.confirmCheckingPin();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void showError(CharSequence exception) {
        // Defers the error to the state handler; applyError does the actual display.
        this.mStateHandler.post(new ToolFragmentRunnable(this, exception, 12));
    }

    @Override
    public void showLoading(boolean isLoading, Object ... data) {
        this.mStateHandler.post(new FragmentDispatchRunnable(6, this, isLoading));
    }

    @Override
    @SuppressLint("Range")
    public void update(ToolDevice device) {
        this.mStateHandler.post(new ToolFragmentRunnable(this, device, 11));
    }

    @Override
    public ToolLockDevicePresenter onCreatePresenter() {
        this.setHasOptionsMenu(true);
        // Reads the device id from the hosting activity's intent extra "deviceId", which requires
        // mContext to be an Activity.
        String deviceId = ((Activity)this.mContext).getIntent().getStringExtra("deviceId");
        return new ToolLockDevicePresenter(deviceId);
    }

    public static void dispatchUpdate(ToolLockDeviceFragment fragment, ToolDevice device) {
        fragment.applyDevice(device);
    }

    public static void dispatchShowError(ToolLockDeviceFragment fragment, CharSequence exception) {
        fragment.applyError(exception);
    }

    public static boolean dispatchEditorAction(ToolLockDeviceFragment fragment, TextView v, int actionId, KeyEvent event) {
        return fragment.onEditorAction(v, actionId, event);
    }

    public static void dispatchShowLoading(ToolLockDeviceFragment fragment, boolean isLoading) {
        fragment.applyLoading(isLoading);
    }
}
