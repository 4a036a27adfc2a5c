/*
 * Lets the user set a one-shot delay timer for a floodlight: a time-picker dialog stores the
 * chosen minutes in mTimeOn and the action in mSelectedAction, and sets selectedValues.
 * prepareTimeControlObject turns these into a TimeControl, or into a default 0:02 OFF delay when
 * nothing was picked, and the start/stop button sends it to the presenter. updateTimerControl
 * decides whether the label shows the picked values or the device's stored delay. The picked
 * values survive recreation through the instance-state bundle, and the hosting activity must
 * implement Callback, which is checked in onAttach.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ActionTimePickerDialog;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

public class FloodlightDeviceTimerFragment extends FloodlightDeviceTimeControlViewBaseFragment<FloodlightDeviceTimerPresenter> {

    /**
     * Host activity, set in onAttach; used to disable or hold the whole screen.
     */
    private Callback mCallback;


    private Delay.TimerAction mSelectedAction;
    /**
     * The chosen delay as total minutes, for example 1:30 is stored as 90.
     */
    private int mTimeOn = 0;

    /**
     * Static setters used by the anonymous dialog listener to write the private fields.
     */
    public static void setSelectedAction(FloodlightDeviceTimerFragment target,
            Delay.TimerAction selectedAction) {
        target.mSelectedAction = selectedAction;
    }

    public static void setTimeOn(FloodlightDeviceTimerFragment target, int timeOn) {
        target.mTimeOn = timeOn;
    }

    @Override
    public void disableScreenNonDevice() {
        super.disableScreenNonDevice();
        this.mCallback.disableWholeScreen(this, true);
    }

    @Override
    public void holdCurrentScreenTimeControlActivated(boolean isActive) {
        this.mCallback.holdCurrentScreen(this, isActive);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Attaching fails at once with a descriptive IllegalStateException if the activity does
        // not implement Callback.
        if (!(activity instanceof FloodlightDeviceTimerFragment.Callback)) {
            throw new IllegalStateException(FloodlightUtils.joinThreeStrings(activity == null ? "Activity" : activity.getClass().getSimpleName(), " should implement ", FloodlightDeviceTimerFragment.Callback.class.getName()));
        }
        this.mCallback = (FloodlightDeviceTimerFragment.Callback) activity;
    }

    @Override
    public void onIntervalControlClick() {
        // No need
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here must match the ones read back in onViewCreated.
        outState.putInt("timer_delay_value", this.mTimeOn);
        outState.putSerializable("timer_action_value", this.mSelectedAction);
        outState.putBoolean("timer_selected_value", this.selectedValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartStopClick() {
        // The device is first rebuilt with the prepared TimeControl, and its started flag then
        // decides between stop and start. Without exact-alarm permission an info prompt is shown
        // instead, and onScheduleExactAlarmsNotGranted in the base class later starts the timer
        // anyway.
        if (this.mDevice != null) {
            TimeControl timeControl = this.prepareTimeControlObject();
            this.mDevice = FloodlightDevice.builder()
                    .setFrom(this.mDevice)
                    .setTimeControl(timeControl)
                    .build();
            TimeControl mTimeControl = this.mDevice.timeControl;
            if (mTimeControl.started) {
                this.mPresenter.stopTimer(this.mDevice);
            } else {
                if (AndroidUtils.hasPermissionToScheduleExactAlarms(mContext)) {
                    this.mPresenter.startTimer(this.mDevice);
                    this.selectedValues = false;
                } else {
                    this.showInfo(View.INFO_SCHEDULE_EXACT_ALARM_PERMISSION_NEEDED);
                }
            }
        }
    }

    @Override
    public void onTimerControlClick() {
        if (this.mDevice != null) {
            // A running timer must be stopped before it can be edited.
            if (this.mDevice.timeControl.started) {
                this.showError(R.string.floodlight_fragment_timer_error_stop_timer);
                return;
            }
            String initialTimeContent = this.mDelayTextView.getText().toString();
            // The picker's starting time is parsed from the label by splitting on colons and
            // spaces, so "1:30" gives 1 and 30; this relies on the label text starting with hours
            // and minutes.
            String[] stringTokens = initialTimeContent.split("[: ]");
            ActionTimePickerDialog actionTimePickerDialog = new ActionTimePickerDialog(
                    mContext,
                    new ActionTimePickerDialog.OnActionTimeSetListener() {
                        @Override
                        public void onActionTimeSet(TimePicker view, final int action,
                                final int hour,
                                final int minute) {
                            // The action index from the dialog is taken as a Delay.TimerAction
                            // ordinal.
                            setTimeOn(FloodlightDeviceTimerFragment.this,(hour * 60) + minute);
                            setSelectedAction(FloodlightDeviceTimerFragment.this,Delay.TimerAction.values()[action]);
                            if (FloodlightDeviceTimerFragment.this.mDevice != null) {
                                TimeControl mTimeControlForModif = FloodlightDeviceTimerFragment.this.mDevice.timeControl;
                                // The new delay replaces the old one and the duration is disabled.
                                // The redraw runs before selectedValues becomes true, so the label
                                // is filled from the device's new delay.
                                FloodlightDeviceTimerFragment.this.mDevice = FloodlightDevice.builder()
                                        .setFrom(FloodlightDeviceTimerFragment.this.mDevice)
                                        .setTimeControl(TimeControl.Builder.createWith(mTimeControlForModif)
                                                .setDelay(hour, minute, Delay.TimerAction.values()[action])
                                                .setDuration(Duration.DISABLED_DURATION)
                                                .build())
                                        .build();
                                FloodlightDeviceTimerFragment.this.updateView();
                                FloodlightDeviceTimerFragment.this.selectedValues = true;
                            }
                        }

                        @Override
                        public void onTimePickerChanged(TimePicker tp, final int hour,
                                final int minute) {
                            // This keeps the picker at or above 0:02.
                            FloodlightDeviceTimerFragment.this.setMinimumValueForTimer(tp, hour, minute);
                        }
                    },
                    Delay.TimerAction.ON.ordinal(),
                    Integer.parseInt(stringTokens[0]),
                    Integer.parseInt(stringTokens[1]),
                    true,
                    this.mActionTextsPicker
            );
            actionTimePickerDialog
                    .setSuffixText(this.getString(R.string.floodlight_fragment_timer_h_suffix));
            actionTimePickerDialog.setPermanentTitle(R.string.floodlight_fragment_timer_dialog_title);
            actionTimePickerDialog.setTitle(R.string.floodlight_fragment_timer_dialog_title);
            actionTimePickerDialog.show();
        }
    }

    @Override
    public void onViewCreated(android.view.View v, Bundle savedInstanceState) {
        // Restores the picked values before the base class's first draw uses them; all three
        // default to empty values when there is no saved state.
        if (savedInstanceState != null) {
            this.mTimeOn = savedInstanceState
                    .getInt("timer_delay_value");
            this.selectedValues = savedInstanceState
                    .getBoolean("timer_selected_value");
            this.mSelectedAction = (Delay.TimerAction) savedInstanceState
                    .getSerializable("timer_action_value");
        }
        this.mTextViewCaution.setText(AndroidUtils.fromHtml(this.getString(R.string.floodlight_fragment_device_caution)));
        this.mTextViewCaution.setVisibility(android.view.View.VISIBLE);
        this.mDelayActionTextView.setMaxEms(10);
    }

    @Override
    public TimeControl prepareTimeControlObject() {
        TimeControl.Builder timeControlForModif = TimeControl.Builder.createWith(this.mDevice.timeControl);
        // With no pick, the delay defaults to 0:02 OFF. Otherwise DIM is changed to DIM_HIGH on
        // Buffalo modules and mTimeOn is split, for example 90 into 1 hour 30 minutes. The
        // interval time is set to mTimeOn in both cases.
        if (!this.selectedValues) {
            timeControlForModif.setDelay(0, FloodlightDeviceTimeControlViewBaseFragment.INITIAL_MINUTES_DELAY, Delay.TimerAction.OFF);
        } else {
            if (this.mSelectedAction == Delay.TimerAction.DIM && BleModuleUtil.isBuffaloModule(this.mDevice.bleModuleVariant)) {
                this.mSelectedAction = Delay.TimerAction.DIM_HIGH;
            }
            timeControlForModif.setDelay(this.mTimeOn / 60, this.mTimeOn % 60, this.mSelectedAction);
        }
        timeControlForModif.setDuration(Duration.DISABLED_DURATION);
        timeControlForModif.setIntervalTimeOn(this.mTimeOn);
        return timeControlForModif.build();
    }

    @Override
    public void updateTimerControl() {
        super.updateTimerControl();
        if (this.mDevice == null) {
            return;
        }
        // A pick only stays in effect while the device still has the disabled delay; once the
        // device holds a real delay, its stored values are shown instead.
        this.selectedValues =
                this.selectedValues && this.mDevice.timeControl.delay.equals(Delay.DISABLED_DELAY);
        // With the disabled delay the label shows the pick, or the 0:02 default when there is
        // none.
        if (Delay.DISABLED_DELAY.equals(this.mDevice.timeControl.delay)) {
            this.mDelayTextView.setText(this.getString(R.string.floodlight_fragment_timer_time_pattern,
                    this.selectedValues
                            ? this.mTimeOn / 60
                            : 0, this.selectedValues
                            ? this.mTimeOn % 60
                            : FloodlightDeviceTimeControlViewBaseFragment.INITIAL_MINUTES_DELAY));
        } else {
            this.mDelayTextView.setText(this.getString(R.string.floodlight_fragment_timer_time_pattern,
                    this.selectedValues
                            ? this.mTimeOn / 60
                            : this.mDevice.timeControl.delay.hours,
                    this.selectedValues
                            ? this.mTimeOn % 60
                            : this.mDevice.timeControl.delay.minutes));
        }
        if (this.selectedValues) {
            // The action label is replaced with the picked action only while a pick is in effect.
            this.mDelayActionTextView.setText(this.mActionTexts[this.mSelectedAction.ordinal()]);
        }
        // A next-day icon goes below the time when TimeHandler reports that the timer ends on the
        // following day; a running timer gets the disabled variant. Bounds are set because
        // setCompoundDrawables draws nothing without them.
        Drawable selectDrawable = this.mContext.getDrawable(this.mDevice.timeControl.started
                ? R.drawable.selector_vector_ic_next_day_disabled
                : R.drawable.selector_vector_ic_next_day);
        if (selectDrawable != null) {
            selectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(), selectDrawable.getIntrinsicHeight());
        }
        this.mDelayTextView
                .setCompoundDrawables(null, null, null,
                        !TimeHandler.isTimerNextDay(this.selectedValues, this.mTimeOn, this.mDevice.getTimeControl())
                                ? null
                                : selectDrawable);
    }

    @Override
    public FloodlightDeviceTimerPresenter onCreatePresenter() {
        return new FloodlightDeviceTimerPresenter(this.mDeviceId);
    }

    /**
     * The host activity must implement this to disable or keep the whole screen on behalf of this
     * fragment.
     */
    public interface Callback {

        void disableWholeScreen(FloodlightDeviceTimerFragment target, boolean disableAllScreen);

        void holdCurrentScreen(FloodlightDeviceTimerFragment target, boolean isActive);
    }
}
