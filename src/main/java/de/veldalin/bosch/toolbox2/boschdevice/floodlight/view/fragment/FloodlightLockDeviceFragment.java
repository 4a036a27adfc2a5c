/*
 * Drives a screen for locking a floodlight device with a four-digit PIN or changing an existing
 * one, next to a light switch, a battery indicator, an error panel and a progress overlay. A
 * presenter built from the hosting activity's "deviceId" extra calls back through the view
 * interface. showLoading, showError and update do not touch views directly; they post work to
 * mStateHandler. The device last applied is kept in mDevice and drives both the PIN checks and the
 * switch gestures, while mHasError, set by dispatchError, decides whether the confirm action saves
 * a PIN or just navigates back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import runnables.TaskRunnable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.measuring.callbacks.EditorActionHandler;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightLockDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightLockDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

public class FloodlightLockDeviceFragment extends ViewBaseFragment<FloodlightLockDevicePresenter> implements
        FloodlightLockDeviceView {

    private TextView mItemContentTitle;
    private BatteryIndicatorView mItemBatteryIndicatorView;
    private RelativeLayout mLayoutBatteryUnknownStatusIndicator;
    private ImageButton mLevelImageButtonItem;
    private TextView mTextViewCurrentPin;
    private TextView mTextViewSetPinDescription;
    private TextView mTextViewPinNew;
    private TextView mTextViewPinCheck;
    /**
     * Kept from onCreateOptionsMenu so connection errors can disable confirming and clearing them
     * re-enables it; it stays null until the menu is inflated, so every use checks for null.
     */
    private MenuItem mMenuItemConfirm;
    /**
     * True from any dispatched error until an "error_null" message clears it; while true, the
     * confirm action navigates back instead of validating PINs.
     */
    private boolean mHasError;
    /**
     * Null until the first update is applied; the confirm action checks it, while the PIN checks
     * and switch listeners read it without checking.
     */
    private FloodlightDevice mDevice;
    /**
     * Root of the normal content; it also takes focus whenever the keyboard is hidden, so no PIN
     * field keeps it.
     */
    private View mViewContent;
    private View mViewErrorContent;
    private TextView mTextViewErrorTitle;
    private TextView mTextViewErrorText;
    private View mProgressBarView;

    @Override
    public void showLoading(boolean show, Object... extras) {
        // The loading state is changed through mStateHandler rather than directly on the caller's
        // thread; the runnable carries the show flag along with the fragment.
        mStateHandler.post(new FragmentDispatchRunnable(1, this, show));
    }

    @Override
    public FloodlightLockDevicePresenter onCreatePresenter() {
        // Needed so the framework calls onCreateOptionsMenu and the confirm item exists.
        setHasOptionsMenu(true);
        // Assumes the host context is an Activity; the device id comes from that activity's
        // launching intent, and a missing extra passes null to the presenter.
        final Activity activity = (Activity) mContext;
        final Intent intent = activity.getIntent();
        final String mDeviceId = intent.getStringExtra("deviceId");
        return new FloodlightLockDevicePresenter(mDeviceId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.floodlight_device_lock, menu);
        mMenuItemConfirm = menu.findItem(R.id.main_action_confirm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With a device loaded and no error, confirming runs the full PIN validation and stays on
        // screen even when it fails, marking the failing field; otherwise the screen is left
        // through the back route. The item is consumed in both cases.
        if (id == R.id.main_action_confirm) {
            if (mDevice != null && !mHasError) {
                confirmCheckingPin();
            } else {
                go("navigation://app.com/back");
            }
            return true;
        } else if (id == android.R.id.home) {
            hideKeyboard();
        }
        return super.onOptionsItemSelected(item);
    }

    // inherited methods defined for fragments

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Each view reference is looked up once here, and later handlers use them without null
        // checks.
        final View layout = inflater.inflate(R.layout.floodlight_fragment_device_lock, root, false);
        mViewContent = layout.findViewById(R.id.floodlight_fragment_lock_content_root);
        mItemBatteryIndicatorView = mViewContent.findViewById(R.id.floodlight_item_control_content_battery_indicator);
        mLayoutBatteryUnknownStatusIndicator = mViewContent.findViewById(R.id.floodlight_battery_unknown_status_indicator);
        mItemContentTitle = layout.findViewById(R.id.floodlight_item_control_content_device_name);
        mLevelImageButtonItem = mViewContent.findViewById(R.id.floodlight_item_control_content_switch);
        mTextViewCurrentPin = mViewContent.findViewById(R.id.floodlight_fragment_lock_input_pin_current);
        mTextViewSetPinDescription = mViewContent.findViewById(R.id.floodlight_fragment_lock_title_set_pin_description);
        mTextViewPinNew = mViewContent.findViewById(R.id.floodlight_fragment_lock_input_pin_new);
        mTextViewPinCheck = mViewContent.findViewById(R.id.floodlight_fragment_lock_input_pin_new_check);

        // One listener pair serves the switch and dispatches on the view id.
        mLevelImageButtonItem.setOnClickListener(mClickListener);
        mLevelImageButtonItem.setOnLongClickListener(mLongClickListener);

        // Only the current-PIN and confirmation fields get this listener; the new-PIN field has
        // none, so its keyboard action keeps the default behaviour.
        mTextViewCurrentPin.setOnEditorActionListener(mEditorActionListener);
        mTextViewPinCheck.setOnEditorActionListener(mEditorActionListener);

        mViewErrorContent = layout.findViewById(R.id.floodlight_fragment_error_content_root);
        mTextViewErrorTitle = mViewErrorContent.findViewById(R.id.floodlight_fragment_error_title);
        mTextViewErrorText = mViewErrorContent.findViewById(R.id.floodlight_fragment_error_text);

        mProgressBarView = layout.findViewById(R.id.layout_progress_bar_container);

        return layout;
    }

    @Override
    public void showError(CharSequence message) {
        mStateHandler.post(new TaskRunnable(17, this, message));
    }

    @Override
    public void triggerAuthorization(String mac, Feature feature) {
        mPresenter.authorizeAppToAdjustDeviceSettings(mac, feature);
    }

    @Override
    public void cancelAuthorization() {
        // Cancelling does not leave the screen; it only asks the presenter to refresh.
        mPresenter.refreshImpl();
    }

    @SuppressLint("Range")
    @Override
    public void update(FloodlightDevice device, boolean firstTime) {
        // The lambda captures device and firstTime, so the values applied are the ones passed when
        // this call was made, even if later updates are posted after it.
        mStateHandler.post(() -> applyUpdate(this, device, firstTime));
    }

    /**
     * Returns true when the check fails, matching the editor-action convention where true consumes
     * the action. The input must be exactly four characters whose numeric value equals the
     * device's remotePin; parsing drops leading zeros, so "0042" matches a remotePin of 42. On
     * failure the field shows the verification error and takes focus; on success its error is
     * cleared.
     */
    private boolean checkCurrentPin() {
        final CharSequence currentInput = mTextViewCurrentPin.getText();
        if (currentInput == null || currentInput.length() != 4 || Integer.parseInt(currentInput.toString()) != mDevice.remotePin) {
            mTextViewCurrentPin.setError(getString(R.string.lock_input_error_pin_verification));
            mTextViewCurrentPin.requestFocus();
            return true;
        }
        mTextViewCurrentPin.setError(null);
        return false;
    }

    /**
     * Returns true when any step fails and false once the presenter accepts the new PIN. The steps
     * run in order: current PIN (only for a locked device), new-PIN length, confirmation length,
     * then equality and the presenter's updatePin result. The first failure marks its field and
     * stops.
     */
    private boolean confirmCheckingPin() {
        // For an unlocked device the current-PIN field is hidden, so it is skipped entirely.
        if (mDevice.locked && checkCurrentPin()) {
            return true;
        }

        // Hidden before the field checks, so a failing check's requestFocus below moves focus back
        // to the field that needs fixing.
        hideKeyboard();

        final CharSequence newInput = mTextViewPinNew.getText();
        final CharSequence newCheckInput = mTextViewPinCheck.getText();

        if (newInput == null || newInput.length() != 4) {
            mTextViewPinNew.setError(getString(R.string.lock_input_error_pin_length));
            mTextViewPinNew.requestFocus();
            return true;
        } else {
            mTextViewPinNew.setError(null);
        }

        // Parsed only after the length check; e.g. "1234" becomes 1234, and "0007" becomes 7,
        // which still equals a confirmation of "0007".
        final int newPin = Integer.parseInt(newInput.toString());

        if (newCheckInput == null || newCheckInput.length() != 4) {
            mTextViewPinCheck.setError(getString(R.string.lock_input_error_pin_length));
            mTextViewPinCheck.requestFocus();
            return true;
        } else {
            mTextViewPinCheck.setError(null);
        }

        // A mismatch and a refused update both show the same verification error on the
        // confirmation field, e.g. "1234" against "1243", or a false from updatePin.
        if (newPin != Integer.parseInt(newCheckInput.toString()) || !mPresenter.updatePin(newPin)) {
            mTextViewPinCheck.setError(getString(R.string.lock_input_error_pin_verification));
            mTextViewPinCheck.requestFocus();
            return true;
        }

        mTextViewPinCheck.setError(null);
        return false;
    }

    /**
     * Counterpart of showErrorConnection: re-enables confirming and hides the error panel.
     */
    private void hideError() {
        if (mMenuItemConfirm != null) {
            mMenuItemConfirm.setEnabled(true);
        }
        mViewErrorContent.setVisibility(View.GONE);
    }

    /**
     * The PIN error is shown through the base class rather than the panel, so the panel is hidden
     * first.
     */
    private void showErrorPin() {
        mViewErrorContent.setVisibility(View.GONE);
        super.showError(getString(R.string.lock_input_error_pin_verification));
    }

    /**
     * Maps error keys to screen states. Every message marks the screen as erroneous except
     * "error_null", which clears the flag and the panel. Connection-type keys disable confirming
     * and show the connection panel, and any unrecognised message is passed as is to the base
     * class.
     */
    private void dispatchError(CharSequence message) {
        mHasError = true;

        // The keyboard stays open for "error_null", so clearing an error does not interrupt
        // typing.
        if (!"error_null".equals(message.toString())) {
            hideKeyboard();
        }

        if (message.equals("error_bluetooth_transferred")) {
            showErrorConnection();
        } else if (message.equals("error_bluetooth_not_enabled")) {
            showBluetoothNotEnabled();
            showErrorConnection();
        } else if (message.equals("error_bluetooth_connection_lost")) {
            showErrorConnection();
        } else if (message.equals("error_invalid_pin")) {
            showErrorPin();
        } else if (message.equals("error_null")) {
            mHasError = false;
            hideError();
        } else {
            super.showError(message);
        }
    }

    private void showBluetoothNotEnabled() {
        mViewErrorContent.setVisibility(View.GONE);
        super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
    }

    /**
     * Confirming stays disabled while this panel is up; within this class only hideError enables
     * it again.
     */
    private void showErrorConnection() {
        if (mMenuItemConfirm != null) {
            mMenuItemConfirm.setEnabled(false);
        }

        mTextViewErrorTitle.setText(R.string.floodlight_fragment_lock_title_error_connection);
        mTextViewErrorText.setText(R.string.floodlight_fragment_lock_text_error_connection);
        mViewErrorContent.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard from whichever PIN field has focus, falling back to the activity
     * when none does, then parks focus on the content root.
     */
    private void hideKeyboard() {
        if (mTextViewCurrentPin.hasFocus()) {
            KeyboardUtility.hideKeyboard(mTextViewCurrentPin);
        } else if (mTextViewPinNew.hasFocus()) {
            KeyboardUtility.hideKeyboard(mTextViewPinNew);
        } else if (mTextViewPinCheck.hasFocus()) {
            KeyboardUtility.hideKeyboard(mTextViewPinCheck);
        } else {
            KeyboardUtility.hideKeyboard(getActivity());
        }

        // Focus is requested on the content root both before and after clearing the fields, so it
        // ends there even if clearing one field hands focus to another view.
        mViewContent.requestFocus();
        mTextViewCurrentPin.clearFocus();
        mTextViewPinNew.clearFocus();
        mTextViewPinCheck.clearFocus();
        mViewContent.requestFocus();
    }

    /**
     * The keyboard is hidden whether the overlay is being shown or removed.
     */
    private void setLoadingVisible(boolean visible) {
        hideKeyboard();
        mProgressBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateDevice(FloodlightDevice device, boolean firstTime) {
        mDevice = device;
        mItemContentTitle.setText(mDevice.name);
        mLevelImageButtonItem.setImageResource(ToolDeviceResourceProvider.getBigLightIcon(mDevice.lightMode));
        // The battery indicator is enabled only when lightMode is above zero and the device is
        // connected; e.g. lightMode 0 disables it even on a connected device.
        mItemBatteryIndicatorView.setEnabled(mDevice.lightMode > 0 && mDevice.connected);

        mDevice.updateBatteryView(mItemBatteryIndicatorView);
        // The indicator's own unknown state is always reset; the unknown case is shown by the
        // separate layout below instead.
        mItemBatteryIndicatorView.setUnknownBatteryStatus(false);

        mLayoutBatteryUnknownStatusIndicator.setVisibility(mDevice.unknownBatteryStatus ? View.VISIBLE : View.GONE);

        // The PIN mode, hints, focus and title are set only on the first update, so later device
        // updates do not reset fields the user is editing.
        if (firstTime) {
            setMode(mDevice.locked ? 0x1 : 0x0);
        }

        mViewContent.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 0x0 serves an unlocked device: the current-PIN field is hidden and a new PIN is set.
     * Mode 0x1 serves a locked device and shows the current-PIN field, so the existing PIN is
     * verified before it is changed. Other values change nothing.
     */
    private void setMode(int mode) {
        if (mode == 0x0) {
            mTextViewCurrentPin.setVisibility(View.GONE);
            mTextViewSetPinDescription.setVisibility(View.VISIBLE);
            mTextViewPinNew.setHint(R.string.action_title_menu_lock);
            mTextViewPinCheck.setHint(R.string.floodlight_fragment_lock_input_hint_pin_new_check);
            mTextViewPinNew.requestFocus();
            ((Activity) mContext).setTitle(getText(R.string.action_title_menu_lock));
        } else if (mode == 0x1) {
            mTextViewCurrentPin.setVisibility(View.VISIBLE);
            mTextViewSetPinDescription.setVisibility(View.GONE);
            mTextViewPinNew.setHint(R.string.floodlight_fragment_lock_input_hint_pin_new_change);
            mTextViewPinCheck.setHint(R.string.floodlight_fragment_lock_input_hint_pin_new_change_check);
            mTextViewCurrentPin.requestFocus();
            ((Activity) mContext).setTitle(getText(R.string.action_title_menu_lock_edit));
        }
    }

    /**
     * Only NEXT and DONE are handled; other actions return false. The current-PIN field returns
     * checkCurrentPin's result, so a wrong PIN consumes the action and keeps focus while a correct
     * one lets default handling go on; the confirmation field runs the full save flow the same
     * way.
     */
    public boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_NEXT &&
                actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        final int id = view.getId();
        if (id == R.id.floodlight_fragment_lock_input_pin_current) {
            return checkCurrentPin();
        } else if (id == R.id.floodlight_fragment_lock_input_pin_new_check) {
            return confirmCheckingPin();
        }
        return false;
    }

    // Entry points used by the posted runnables and the editor action handler.

    public static void applyError(FloodlightLockDeviceFragment fragment, CharSequence message) {
        fragment.dispatchError(message);
    }

    public static boolean applyEditorAction(FloodlightLockDeviceFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.handleEditorAction(view, actionId, event);
    }

    public static void applyUpdate(FloodlightLockDeviceFragment fragment, FloodlightDevice device, boolean firstTime) {
        fragment.updateDevice(device, firstTime);
    }

    public static void applyLoading(FloodlightLockDeviceFragment fragment, boolean visible) {
        fragment.setLoadingVisible(visible);
    }

    /**
     * A tap sends 0x0 whenever the device's lightMode is nonzero and 0x1 when it is zero.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.floodlight_item_control_content_switch) {
                if (mDevice.lightMode != 0x0) {
                    mPresenter.toggleOnOffDim(mDevice.id, 0x0);
                } else {
                    mPresenter.toggleOnOffDim(mDevice.id, 0x1);
                }
            }
        }
    };

    /**
     * A long press is always reported as consumed. The mode it sends depends on the current
     * lightMode: 0x4 sends 0x1, 0x2 sends 0x4, and any other value sends 0x2 if
     * BleModuleUtil.isBuffaloModule accepts the module variant, or 0x4 otherwise; e.g. lightMode
     * 0x1 on a module it rejects sends 0x4.
     */
    private final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean consumed = true;

            final int id = v.getId();
            if (id == R.id.floodlight_item_control_content_switch) {
                if (mDevice.lightMode == 0x4) {
                    mPresenter.toggleOnOffDim(mDevice.id, 0x1);
                } else if (mDevice.lightMode == 0x2) {
                    mPresenter.toggleOnOffDim(mDevice.id, 0x4);
                } else {
                    if (BleModuleUtil.isBuffaloModule(mDevice.bleModuleVariant)) {
                        mPresenter.toggleOnOffDim(mDevice.id, 0x2);
                    } else {
                        mPresenter.toggleOnOffDim(mDevice.id, 0x4);
                    }
                }
            }

            return consumed;
        }
    };

    /**
     * One instance per fragment, shared by the current-PIN and confirmation fields set up in
     * onCreateView.
     */
    private final TextView.OnEditorActionListener mEditorActionListener = new EditorActionHandler(6, this);

}
