/*
 * Shows one floodlight's battery, name, light mode and timer state, and turns taps into presenter
 * calls; concrete timer and interval screens subclass it and supply the layout-specific click
 * handling and TimeControl building. The presenter delivers a device or an error through
 * updateView(device) and showError, which only post to mStateHandler; the static dispatch methods
 * then reach the private handlers. handleUpdateView stores the device and calls updateView, which
 * redraws the device info and then the timer controls, and finally reports the device to the
 * hosting activity's TimerControlRefreshListener. mDevice is shared state: every button handler
 * reads it, and a null device disables or hides the controls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import runnables.TaskRunnable;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Refreshable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Savable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimerControlRefreshListener;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDeviceTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

/**
 * The Floodlight Timer base View.
 */
public abstract class FloodlightDeviceTimeControlViewBaseFragment<T extends FloodlightDeviceTimeControlBasePresenter>
        extends ViewBaseFragment<T>
        implements FloodlightDeviceTimerView, Refreshable, Savable,
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Two minutes is the default delay when the user has picked nothing, and also the smallest
     * value the timer picker may show at hour zero.
     */
    static final int INITIAL_MINUTES_DELAY = 2;
    TextView mDelayActionTextView;
    TextView mDelayTextView;
    TextView mDurationActionTextView;
    TextView mDurationTextView;
    TextView mTextViewCaution;
    ViewGroup mIntervalContainer;
    String[] mActionTexts;
    String[] mActionTextsPicker;
    /**
     * True once the user has confirmed a time and action in the picker dialog; starting the timer
     * or calling resetValues clears it, and subclasses use it to choose between the picked values
     * and the device's values.
     */
    boolean selectedValues = false;
    protected FloodlightDevice mDevice;
    protected String mDeviceId;
    private ImageButton mLevelImageButtonItem;
    private BatteryIndicatorView mItemBatteryIndicatorView;
    private RelativeLayout mLayoutBatteryUnknownStatusIndicator;
    private TextView mItemContentTitle;
    private Button mStartStopButton;
    private TimerControlRefreshListener mRefreshCallback;
    private ViewGroup mTimerContainer;
    /**
     * Last refresh state told to the listener, so enableRefresh only notifies on an actual change.
     */
    private boolean onRefreshEnabled;
    private ViewGroup mContentContainer;
    private View mProgressBarView;

    /**
     * Calling this repeatedly with the same value sends the listener at most one callback.
     */
    private void enableRefresh(boolean enable) {
        if (this.onRefreshEnabled != enable) {
            this.mRefreshCallback.onRefreshEnabled(enable);
        }
        this.onRefreshEnabled = enable;
    }

    /**
     * Three known error keys are swapped for localized messages; any other text is shown
     * unchanged.
     */
    private void handleShowError(CharSequence errorMessage) {
        if ("error_bluetooth_not_enabled".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
        } else if ("error_invalid_pin".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
        } else if ("error_bluetooth_transferred".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_not_active_device));
        } else {
            super.showError(errorMessage);
        }
    }

    /**
     * The view is redrawn before the listener is told, so the activity gets the device only after
     * the screen already reflects it.
     */
    private void handleUpdateView(FloodlightDevice device) {
        this.mDevice = device;
        updateView();
        this.mRefreshCallback.onDeviceRefreshed(this.mDevice);
    }

    /**
     * With no device the switch is hidden and the title and battery are disabled, but old text and
     * icons are left as they were.
     */
    @SuppressLint("Range")
    private void updateDeviceInfo() {
        if (this.mDevice == null) {
            this.mLevelImageButtonItem.setVisibility(View.INVISIBLE);
            this.mItemContentTitle.setEnabled(false);
            this.mItemBatteryIndicatorView.setEnabled(false);
            return;
        }
        // The battery looks active only when the light is in a nonzero mode and connected; for
        // example mode 0 or a disconnected device greys it out.
        this.mItemBatteryIndicatorView.setEnabled(this.mDevice.lightMode > 0 && this.mDevice.connected);
        this.mItemBatteryIndicatorView.setUnknownBatteryStatus(false);
        this.mLayoutBatteryUnknownStatusIndicator.setVisibility(this.mDevice.unknownBatteryStatus ? View.VISIBLE : View.GONE);
        this.mDevice.updateBatteryView(this.mItemBatteryIndicatorView);
        this.mItemContentTitle.setText(this.mDevice.name);
        this.mItemContentTitle.setEnabled(true);
        this.mLevelImageButtonItem.setVisibility(View.VISIBLE);
        this.mLevelImageButtonItem.setImageResource(ToolDeviceResourceProvider.getBigLightIcon(this.mDevice.lightMode));
    }

    @Override
    public void cancelAuthorization() {
        // Closing the PIN prompt falls back to a plain refresh without authorizing.
        this.mPresenter.refreshImpl();
    }

    @Override
    public void cancelRefresh() {
        this.enableRefresh(false);
    }

    @Override
    public void disableScreenNonDevice() {
        this.mDevice = null;
        this.updateView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be an Activity whose intent carries the "deviceId" extra; the
        // presenter is built from this id.
        this.mDeviceId = ((Activity) this.mContext).getIntent().getStringExtra("deviceId");
        this.mActionTexts = getResources().getStringArray(R.array.time_sections);
        this.mActionTextsPicker = getResources().getStringArray(R.array.time_sections);

        // Labels longer than 10 characters become their first 8 characters plus an ellipsis, so a
        // 12-character label ends up 9 characters long. The interval screen shortens the on-screen
        // labels, and every other subclass shortens the picker labels instead.
        if (this instanceof FloodlightDeviceIntervalFragment) {
            for (int i = 0; i < this.mActionTexts.length; i++) {
                this.mActionTexts[i] =
                        this.mActionTexts[i].length() > 10 ? this.mActionTexts[i].substring(0, 8) + "\u2026" : this
                                .mActionTexts[i];
            }
        } else {
            for (int i = 0; i < this.mActionTextsPicker.length; i++) {
                this.mActionTextsPicker[i] =
                        this.mActionTextsPicker[i].length() > 10 ? this.mActionTextsPicker[i]
                                .substring(0, 8) + "\u2026" : this.mActionTextsPicker[i];
            }
        }
        // A host that does not implement TimerControlRefreshListener fails here with a
        // ClassCastException.
        this.mRefreshCallback = (TimerControlRefreshListener) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floodlight_fragment_timer_container) {
            this.onTimerControlClick();
        } else if (id == R.id.floodlight_fragment_timer_button_start_stop) {
            this.onStartStopClick();
        } else if (id == R.id.floodlight_item_control_content_switch) {
            // Tapping the switch sends mode 0 for any nonzero light mode and mode 1 when the mode
            // is 0.
            if (this.mDevice.lightMode != 0) {
                this.mPresenter.toggleOnOffDim(this.mDevice, 0);
            } else {
                this.mPresenter.toggleOnOffDim(this.mDevice, 1);
            }
        }  else if (id == R.id.floodlight_fragment_timer_interval_container) {
            this.onIntervalControlClick();
        }
    }

    public abstract void onIntervalControlClick();

    public abstract void onStartStopClick();

    public abstract void onTimerControlClick();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View inflatedView;
        // Only the timer subclass gets the timer layout; every other subclass gets the interval
        // layout, so both layouts must contain all the view ids looked up below.
        if (this instanceof FloodlightDeviceTimerFragment) {
            inflatedView = inflater.inflate(R.layout.floodlight_fragment_device_timer, container, false);
        } else {
            inflatedView = inflater.inflate(R.layout.floodlight_fragment_device_interval, container, false);
        }
        this.mContentContainer = inflatedView.findViewById(R.id.floodlight_fragment_timer_content_root);
        // Content stays invisible until updateView runs with a device; only the progress bar can
        // show before that.
        this.mContentContainer.setVisibility(View.INVISIBLE);
        this.mProgressBarView = inflatedView.findViewById(R.id.layout_progress_bar_container);
        this.mTimerContainer = inflatedView.findViewById(R.id.floodlight_fragment_timer_container);

        this.mDelayActionTextView = inflatedView.findViewById(R.id.floodlight_fragment_timer_delay_action_text);
        this.mDelayTextView = inflatedView.findViewById(R.id.floodlight_fragment_timer_delay_text);

        this.mIntervalContainer = inflatedView.findViewById(R.id.floodlight_fragment_timer_interval_container);
        this.mDurationActionTextView = inflatedView.findViewById(R.id.floodlight_fragment_timer_duration_action_text);
        this.mDurationTextView = inflatedView.findViewById(R.id.floodlight_fragment_timer_duration_text);
        this.mStartStopButton = inflatedView.findViewById(R.id.floodlight_fragment_timer_button_start_stop);
        this.mItemBatteryIndicatorView = inflatedView.findViewById(R.id.floodlight_item_control_content_battery_indicator);
        this.mLayoutBatteryUnknownStatusIndicator = inflatedView.findViewById(R.id.floodlight_battery_unknown_status_indicator);
        this.mItemContentTitle = inflatedView.findViewById(R.id.floodlight_item_control_content_device_name);
        this.mLevelImageButtonItem = inflatedView.findViewById(R.id.floodlight_item_control_content_switch);
        this.mTextViewCaution = inflatedView.findViewById(R.id.floodlight_fragment_timer_caution);
        this.mTimerContainer.setOnClickListener(this);
        this.mIntervalContainer.setOnClickListener(this);
        this.mStartStopButton.setOnClickListener(this);
        this.mLevelImageButtonItem.setOnClickListener(this);
        this.mLevelImageButtonItem.setOnLongClickListener(this);
        resetValues();
        return inflatedView;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        // A long press cycles the modes: 4 goes to 1 and 2 goes to 4. Any other mode goes to 4 on
        // non-Buffalo modules and to 2 on Buffalo modules. The press is always consumed, so no
        // normal click follows.
        if (v.getId() == R.id.floodlight_item_control_content_switch) {
            if (this.mDevice.lightMode == 4) {
                this.mPresenter.toggleOnOffDim(this.mDevice, 1);
            } else if (this.mDevice.lightMode == 2) {
                this.mPresenter.toggleOnOffDim(this.mDevice, 4);
            } else if (!BleModuleUtil.isBuffaloModule(this.mDevice.bleModuleVariant)) {
                this.mPresenter.toggleOnOffDim(this.mDevice, 4);
            } else {
                this.mPresenter.toggleOnOffDim(this.mDevice, 2);
            }
        }
        return true;
    }

    /**
     * The timer is still started with the prepared values when exact-alarm permission is refused,
     * and the picked values are then cleared.
     */
    @Override
    public void onScheduleExactAlarmsNotGranted() {
        TimeControl timeControl = this.prepareTimeControlObject();
        this.mDevice = FloodlightDevice.builder()
                .setFrom(this.mDevice)
                .setTimeControl(timeControl).build();
        this.mPresenter.startTimer(this.mDevice);
        this.selectedValues = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mProgressBarView.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // The flag is set directly without notifying the listener, so a later cancelRefresh still
        // sends its disable callback.
        this.onRefreshEnabled = true;
        this.mPresenter.refresh(this.mDevice);
    }

    @Override
    public void resetValues() {
        this.selectedValues = false;
    }

    @Override
    public void save() {
        if (this.mDevice != null) {
            this.mPresenter.updateTimeControl(this.mDevice);
        }
    }

    /**
     * This only acts when the picker sits exactly one minute before the minimum in the same hour;
     * it then jumps two minutes past the current value. For example, picker 14:29 with minimum
     * 14:30 gives 14:31, and 23:58 with minimum 23:59 gives minute 60, which becomes 00:00.
     */
    public void setMinimumValueForInterval(TimePicker timePicker, final int currentHour,
            final int currentMinute, int minHour, int minMinute) {
        int difference = minMinute - currentMinute;
        if (currentHour == minHour && difference == 1) {
            int delayedMinute = currentMinute + INITIAL_MINUTES_DELAY;
            timePicker.setHour((minHour + delayedMinute / 60) % 24);
            timePicker.setMinute(delayedMinute % 60);
        }
    }

    /**
     * At hour 0 any minute below 2 snaps to 0:02, so a zero-length delay cannot be picked; other
     * hours are left alone.
     */
    public void setMinimumValueForTimer(TimePicker timePicker, final int currentHour,
            final int currentMinute) {
        if (currentHour == 0 && currentMinute < INITIAL_MINUTES_DELAY) {
            timePicker.setHour(currentHour);
            timePicker.setMinute(INITIAL_MINUTES_DELAY);
        }
    }

    @Override
    public void showError(CharSequence mErrorResources) {
        this.mStateHandler.post(new TaskRunnable(22,this,mErrorResources));
    }

    @Override
    public void showLoading(boolean show, Object... args) {
        // The progress bar is left untouched once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.mProgressBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void triggerAuthorization(String pin, Feature featureType) {
        this.mPresenter.authorizeAppToAdjustDeviceSettings(pin, featureType);
    }

    public abstract TimeControl prepareTimeControlObject();

    public void updateTimerControl() {
        if (this.mDevice == null) {
            this.mStartStopButton.setEnabled(false);
            this.mTimerContainer.setEnabled(false);
            return;
        }
        TimeControl timeControl = this.mDevice.timeControl;
        // DIM_HIGH is shown with the DIM label, and the label is looked up by enum ordinal, so the
        // time_sections array order must match Delay.TimerAction.
        int delayActionIndex = timeControl.delay.action.ordinal();
        if (delayActionIndex == Delay.TimerAction.DIM_HIGH.ordinal()) {
            delayActionIndex = Delay.TimerAction.DIM.ordinal();
        }
        this.mDelayActionTextView.setText(this.mActionTexts[delayActionIndex]);
        this.mStartStopButton.setEnabled(true);
        // While a timer runs its settings are locked and the button offers stop; otherwise the
        // settings are editable and the button offers start.
        if (timeControl.started) {
            this.mTimerContainer.setEnabled(false);
            this.mStartStopButton.setText(R.string.floodlight_fragment_timer_action_stop);
        } else {
            this.mTimerContainer.setEnabled(true);
            this.mStartStopButton.setText(R.string.floodlight_fragment_timer_action_start);
        }
    }

    @Override
    public void updateView(FloodlightDevice device) {
        this.mStateHandler.post(new TaskRunnable(21,this,device));
    }

    /**
     * These static entry points let code outside the instance reach the private handlers.
     */
    public static void dispatchUpdateView(FloodlightDeviceTimeControlViewBaseFragment target,
            FloodlightDevice device) {
        target.handleUpdateView(device);
    }

    public static void dispatchShowError(FloodlightDeviceTimeControlViewBaseFragment target,
            CharSequence message) {
        target.handleShowError(message);
    }

    public void updateView() {
        // Content is only ever made visible here, so it stays visible even after a later null
        // device.
        if (this.mDevice != null) {
            this.mContentContainer.setVisibility(View.VISIBLE);
        }
        this.updateDeviceInfo();
        this.updateTimerControl();
    }
}
