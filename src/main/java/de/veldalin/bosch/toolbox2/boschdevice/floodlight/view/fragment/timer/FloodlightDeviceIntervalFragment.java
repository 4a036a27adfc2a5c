/*
 * Lets the user set a daily on time and off time for a floodlight, then starts or stops that
 * interval on the device. The two times are kept as minutes after midnight in mTimeOn and
 * mTimeOff. updateView fills them from the device's time control unless the user has just picked
 * values, flagged by selectedValues. updateTimerControl shows them, with a next-day icon when a
 * time lands after midnight. The two picker dialogs write the fields back, and onStartStopClick
 * turns them through prepareTimeControlObject into a delay from now and a duration from on to off
 * before handing the device to the presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ActionTimePickerDialog;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceIntervalPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

import java.util.Calendar;

public class FloodlightDeviceIntervalFragment extends FloodlightDeviceTimeControlViewBaseFragment<FloodlightDeviceIntervalPresenter> {

    /**
     * Bundle keys for state kept across recreation; INTERVAL_DELAY_VALUE holds the on time and
     * INTERVAL_DURATION_VALUE the off time, not a delay or a duration.
     */
    private static final String INTERVAL_DELAY_VALUE = "interval_delay_value";
    private static final String INTERVAL_DURATION_VALUE = "interval_duration_value";
    private static final String TIMER_SELECTED_VALUES = "timer_selected_value";

    private Callback mCallback;
    /**
     * On and off times as hour*60+minute, so 07:30 is 450; they stay 0 until restored, derived in
     * updateView or set by a picker.
     */
    private int mTimeOn = 0;
    private int mTimeOff = 0;

    /**
     * Minutes used in place of a disabled delay or duration when updateView derives default times.
     */
    private static final int INITIAL_MINUTES_DURATION = 2;
    /**
     * True only when the device delay is exactly zero and its duration is non-zero; the on field
     * then shows a check mark instead of a time and loses its next-day icon.
     */
    private boolean timerActive = false; // Attribute used to control view when interval with timer is selected

    /**
     * Static accessors over the time fields; the picker listeners below read and write the fields
     * through them with FloodlightDeviceIntervalFragment.this.
     */
    public static int getTimeOff(FloodlightDeviceIntervalFragment fragment) {
        return fragment.mTimeOff;
    }

    public static int getTimeOn(FloodlightDeviceIntervalFragment fragment) {
        return fragment.mTimeOn;
    }

    public static void setTimeOff(FloodlightDeviceIntervalFragment fragment, int timeOff) {
        fragment.mTimeOff = timeOff;
    }

    public static void setTimeOn(FloodlightDeviceIntervalFragment fragment, int timeOn) {
        fragment.mTimeOn = timeOn;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();
        // Disable and hold requests go to the activity through Callback, so any other host fails
        // at attach time; the message names the activity class, or "Activity" when none is
        // attached.
        if (activity instanceof Callback) {
            mCallback = ((Callback) activity);
        } else {
            throw new IllegalStateException(
                    FloodlightUtils.joinThreeStrings((activity == null) ? "Activity" : activity.getClass().getSimpleName(),
                            " should implement ", Callback.class.getName()));
        }

        // Labels indexed by Delay.TimerAction ordinal in updateTimerControl.
        mActionTexts = getResources().getStringArray(R.array.time_interval_sections);
    }

    @Override
    public void disableScreenNonDevice() {
        super.disableScreenNonDevice();
        mCallback.disableWholeScreen(this, true);
    }

    @Override
    public void holdCurrentScreenTimeControlActivated(boolean keepScreenOn) {
        mCallback.holdCurrentScreen(this, keepScreenOn);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the picked times and the user-picked flag, so a recreated fragment keeps picker
        // choices that were not sent yet; onViewCreated reads them back.
        outState.putInt(INTERVAL_DELAY_VALUE, mTimeOn);
        outState.putInt(INTERVAL_DURATION_VALUE, mTimeOff);
        outState.putBoolean(TIMER_SELECTED_VALUES, selectedValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {

        // On first creation nothing is restored and both times stay 0 until updateView derives
        // them.
        if (savedInstanceState != null) {
            mTimeOn = savedInstanceState.getInt(INTERVAL_DELAY_VALUE);
            mTimeOff = savedInstanceState.getInt(INTERVAL_DURATION_VALUE);
            selectedValues = savedInstanceState.getBoolean(TIMER_SELECTED_VALUES);
        }

        // Initial caution text
        mTextViewCaution.setText(AndroidUtils.fromHtml(getString(R.string.floodlight_fragment_device_caution)));
        mTextViewCaution.setVisibility(android.view.View.VISIBLE);

        mIntervalContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void updateView() {
        if (mDevice != null) {
            Calendar now = Calendar.getInstance();
            // Current time as minutes after midnight; at 14:05 this is 14*60+5 = 845.
            int currentTimeMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);

            // A disabled delay adds 2 minutes instead of its own minutes, so with 0 hours the
            // default delay is 2; a disabled duration gets the same substitution below.
            int delay = ((mDevice.timeControl.delay.hours * 60) + (mDevice.timeControl.delay.equals(Delay.DISABLED_DELAY)
                    ? INITIAL_MINUTES_DURATION : mDevice.timeControl.delay.minutes));
            int duration = ((mDevice.timeControl.duration.hours * 60) + (!mDevice.timeControl.duration.equals(Duration.DISABLED_DURATION)
                    ? mDevice.timeControl.duration.minutes : INITIAL_MINUTES_DURATION));

            // Attribute used to control view when interval with timer is selected
            timerActive = (mDevice.timeControl.delay.hours == 0 && mDevice.timeControl.delay.minutes == 0 &&
                    (mDevice.timeControl.duration.hours > 0 || mDevice.timeControl.duration.minutes > 0));

            // View forced to the selected interval values (off->on)
            selectedValues = mDevice.timeControl.delay.equals(Delay.DISABLED_DELAY) && mDevice.timeControl.duration.equals(Duration.DISABLED_DURATION) && selectedValues;

            // selectedValues survives only while the device has both delay and duration disabled;
            // in any other case the device values replace the user's picks here.
            if (!selectedValues) {
                // A stored interval time of 0 counts as unset, so midnight is recomputed from the
                // delay and now; the off time is then derived from the duration counted from the
                // on time, with 1440 minutes in a day.
                mTimeOn = mDevice.timeControl.intervalTimeOn > 0 ?
                        mDevice.timeControl.intervalTimeOn : TimeHandler.getTimeFromValue(delay, currentTimeMinutes, 1440);

                mTimeOff = mDevice.timeControl.intervalTimeOff > 0 ? mDevice.timeControl.intervalTimeOff :
                        (TimeHandler.getTimeFromValue(duration, mTimeOn, 1440));
            }
        }

        super.updateView();
    }

    @Override
    public void updateTimerControl() {
        super.updateTimerControl();

        if (mDevice == null) {
            // Without a device nothing can be edited, so the container is disabled and no labels
            // or icons are touched.
            mIntervalContainer.setEnabled(false);
            return;
        }

        mDelayActionTextView.setText(mActionTexts[Delay.TimerAction.ON.ordinal()]);
        mDurationActionTextView.setText(mActionTexts[Delay.TimerAction.OFF.ordinal()]);

        // The pattern gets hours and minutes split from the minute count; 450 gives 7 and 30.
        mDelayTextView.setText(timerActive ? AndroidUtils.fromHtml("&check;") :
                getString(R.string.floodlight_fragment_interval_time_pattern, mTimeOn / 60, mTimeOn % 60));
        mDurationTextView.setText(getString(R.string.floodlight_fragment_interval_time_pattern, mTimeOff / 60, mTimeOff % 60));

        boolean nextDayOff = isIntervalOffInNextDay();
        boolean nextDayOn = isIntervalOnInNextDay();

        boolean hasAtLeastOneNextDayIcon = nextDayOff || nextDayOn;
        Drawable iconNextDay = null;
        if (hasAtLeastOneNextDayIcon) {
            // The disabled variant is used while running, matching the container being disabled
            // then.
            iconNextDay = mContext.getDrawable(mDevice.timeControl.started ?
                    R.drawable.selector_vector_ic_next_day_disabled : R.drawable.selector_vector_ic_next_day);
            if (iconNextDay != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
                // is applied first.
                iconNextDay.setBounds(0, 0, iconNextDay.getIntrinsicWidth(), iconNextDay.getIntrinsicHeight());
            }
        }

        // The on icon is hidden while the check mark stands in for the on time; the off icon
        // depends only on its own check.
        Drawable nextDayOnDrawable = nextDayOn && !timerActive ? iconNextDay : null;
        Drawable nextDayOffDrawable = nextDayOff ? iconNextDay : null;

        mDelayTextView.setCompoundDrawables(null, null, null, nextDayOnDrawable);
        mDurationTextView.setCompoundDrawables(null, null, null, nextDayOffDrawable);

        mIntervalContainer.setEnabled(!mDevice.timeControl.started);
    }

    // Whether the "off" time of the interval falls on a later day than today
    private boolean isIntervalOffInNextDay() {
        Calendar now = Calendar.getInstance();
        int currentTimeMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        TimeControl timeControl = mDevice.timeControl;

        int delayHours;
        int delayMinutes;
        int durationHours;
        int durationMinutes;
        // While running with a delay under 2 minutes, the device's own duration is added to now
        // with no delay; otherwise both values are recomputed from the picked times.
        if (timeControl.started && timeControl.delay.hours == 0 && timeControl.delay.minutes < 2) {
            durationHours = timeControl.duration.hours;
            durationMinutes = timeControl.duration.minutes;
            delayHours = 0;
            delayMinutes = 0;
        } else {
            int delay = TimeHandler.getValueFromTime(mTimeOn, currentTimeMinutes, 1440);
            int duration = TimeHandler.getValueFromTime(mTimeOff, mTimeOn, 1440);
            delayHours = delay / 60;
            delayMinutes = delay % 60;
            durationHours = duration / 60;
            durationMinutes = duration % 60;
        }

        // Moves now forward by delay and duration; at 22:00 with a 60-minute delay and 180-minute
        // duration the result is 02:00, not today, so the icon appears.
        now.add(Calendar.HOUR, delayHours);
        now.add(Calendar.MINUTE, delayMinutes);
        now.add(Calendar.HOUR, durationHours);
        now.add(Calendar.MINUTE, durationMinutes);
        return !DateUtils.isToday(now.getTimeInMillis());
    }

    // Whether the "on" time of the interval falls on a later day than today
    private boolean isIntervalOnInNextDay() {
        Calendar now = Calendar.getInstance();
        int currentTimeMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        TimeControl timeControl = mDevice.timeControl;

        int delay;
        // Same running case as the off check, but the on delay is computed with TimeHandler's ON
        // variant.
        if (timeControl.started && timeControl.delay.hours == 0 && timeControl.delay.minutes < 2) {
            delay = TimeHandler.getValueFromTimeON(mTimeOn, currentTimeMinutes, 1440);
        } else {
            delay = TimeHandler.getValueFromTime(mTimeOn, currentTimeMinutes, 1440);
        }

        // Only the delay is added, since the on time needs no duration.
        now.add(Calendar.HOUR, delay / 60);
        now.add(Calendar.MINUTE, delay % 60);
        return !DateUtils.isToday(now.getTimeInMillis());
    }

    @Override
    public void onTimerControlClick() {
        if (mDevice != null) {
            // Times can't change while the interval runs; the user has to stop it first.
            if (mDevice.timeControl.started) {
                showError(R.string.floodlight_fragment_timer_error_stop_timer);
            } else {
                String time = mDelayTextView.getText().toString();
                // "07:30" splits into "07" and "30". Text that isn't numeric here throws
                // NumberFormatException, so the check mark shown while timerActive is not parsed.
                String[] separated = time.split(":| ");

                final int hour = timerActive ? mTimeOn / 60 : Integer.parseInt(separated[0]);
                final int minute = timerActive ? mTimeOn % 60 : Integer.parseInt(separated[1]);

                ActionTimePickerDialog timePickerDialog = new ActionTimePickerDialog(mContext, new ActionTimePickerDialog.OnActionTimeSetListener() {
                    @Override
                    public void onActionTimeSet(TimePicker view, int actionId, int selectedHour, int selectedMin) {

                        // Picked time as minutes; the off time is split into hours and minutes to
                        // compare against it.
                        final int minSelected = (selectedHour * 60) + selectedMin;
                        final int maxDurationValue = getTimeOff(FloodlightDeviceIntervalFragment.this) / 60;
                        final int minDurationValue = getTimeOff(FloodlightDeviceIntervalFragment.this) % 60;

                        setTimeOn(FloodlightDeviceIntervalFragment.this, minSelected);

                        // If the pick is one minute before the off time in the same hour, the off
                        // time is pushed so the interval lasts two minutes; off 08:31 (511) and
                        // pick 08:30 give 8*60+32 = 512, 08:32.
                        if (selectedHour == maxDurationValue && minDurationValue - selectedMin == 1) {
                            // two minutes duration
                            final int twoMinutesDuration = ((maxDurationValue * 60) + (selectedMin + 2));
                            setTimeOff(FloodlightDeviceIntervalFragment.this, twoMinutesDuration);
                        }

                        updateTimerControl();
                        // Marks the times as user-picked so the next updateView keeps them instead
                        // of the device values.
                        selectedValues = true;
                    }

                    @Override
                    public void onTimePickerChanged(TimePicker view, int hourOfDay, int minute) {
                        // no timer control action
                    }
                }, Delay.TimerAction.ON.ordinal(), hour, minute, true);
                timePickerDialog.setPermanentTitle(R.string.floodlight_fragment_interval_dialog_title);
                timePickerDialog.setTitle(R.string.floodlight_fragment_interval_dialog_title);
                timePickerDialog.show();
            }
        }
    }

    @Override
    public void onIntervalControlClick() {
        if (mDevice != null) {
            if (mDevice.timeControl.started) {
                showError(R.string.floodlight_fragment_timer_error_stop_timer);
            } else {
                String time = mDurationTextView.getText().toString();
                String[] separated = time.split(":| ");
                // The off field always shows a time, never the check mark, so both parts parse.
                int hour = Integer.parseInt(separated[0]);
                int minute = Integer.parseInt(separated[1]);

                ActionTimePickerDialog timePickerDialog = new ActionTimePickerDialog(mContext, new ActionTimePickerDialog.OnActionTimeSetListener() {
                    @Override
                    public void onActionTimeSet(TimePicker view, int actionId, int selectedHour, int selectedMin) {
                        int selected = (selectedHour * 60) + selectedMin;
                        setTimeOff(FloodlightDeviceIntervalFragment.this, selected);
                        updateTimerControl();
                        selectedValues = true;
                    }

                    @Override
                    public void onTimePickerChanged(TimePicker view, int selectedHour, int selectedMin) {
                        // Hands the base class the on time, split into hour and minute, with the
                        // picker's current value on each change.
                        setMinimumValueForInterval(view, getTimeOn(FloodlightDeviceIntervalFragment.this) / 60,
                                getTimeOn(FloodlightDeviceIntervalFragment.this) % 60, selectedHour, selectedMin);
                    }
                }, Delay.TimerAction.ON.ordinal(), hour, minute, true);
                timePickerDialog.setPermanentTitle(R.string.floodlight_fragment_interval_dialog_title);
                timePickerDialog.setTitle(R.string.floodlight_fragment_interval_dialog_title);
                timePickerDialog.show();
            }
        }
    }

    @Override
    public void onStartStopClick() {
        if (mDevice != null) {
            // The time control is rebuilt from the current picks before stop and start alike, so
            // the device copy sent to the presenter carries them either way.
            TimeControl timeControl = prepareTimeControlObject();
            mDevice = FloodlightDevice.builder().setFrom(mDevice).setTimeControl(timeControl).build();
            if (mDevice.timeControl.started) {
                mPresenter.stopTimer(mDevice);
                return;
            }
            // Starting needs exact-alarm permission; without it only an info message is shown and
            // nothing starts.
            if (AndroidUtils.hasPermissionToScheduleExactAlarms(mContext)) {
                mPresenter.startTimer(mDevice);
                // Cleared after a start so later updateView calls follow the device's values.
                selectedValues = false;
            } else {
                showInfo(View.INFO_SCHEDULE_EXACT_ALARM_PERMISSION_NEEDED);
            }
        }
    }

    @Override
    public TimeControl prepareTimeControlObject() {
        Calendar now = Calendar.getInstance();
        int currentTimeMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        // Delay is taken from now to the on time with a 1440-minute day; a result of 55 goes into
        // the builder as 0 hours and 55 minutes.
        int delay = TimeHandler.getValueFromTime(mTimeOn, currentTimeMinutes, 1440);

        // Duration is the time difference between the "off time" and the "on time"
        int duration = TimeHandler.getValueFromTime(mTimeOff, mTimeOn, 1440);

        // Builds from the device's current time control so the fields not set here carry over; the
        // raw interval times are stored too so updateView can take them back.
        TimeControl.Builder timeControlBuilder = TimeControl.Builder.createWith(mDevice.timeControl);
        timeControlBuilder.setDelay(delay / 60, delay % 60, Delay.TimerAction.ON)
                .setDuration((duration / 60), duration % 60)
                .setIntervalTimeOn(mTimeOn)
                .setIntervalTimeOff(mTimeOff);
        return timeControlBuilder.build();
    }

    @Override
    public FloodlightDeviceIntervalPresenter onCreatePresenter() {
        // The presenter is bound to this fragment's device id.
        return new FloodlightDeviceIntervalPresenter(mDeviceId);
    }

    /**
     * Must be implemented by the hosting activity; each call passes this fragment and a flag.
     */
    public interface Callback {
        void disableWholeScreen(@NonNull FloodlightDeviceIntervalFragment caller, boolean enable);

        void holdCurrentScreen(@NonNull FloodlightDeviceIntervalFragment caller, boolean enable);
    }
}
